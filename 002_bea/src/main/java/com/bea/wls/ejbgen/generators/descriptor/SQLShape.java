package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JAnnotationValue;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.Utils15;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.HashMap;
import java.util.Map;

import weblogic.ejbgen.SqlShapeTable;

/**
 * Builds one sql-shape element of the CMP descriptor from a SqlShape annotation. Tables, relation
 * names and plain string members are captured at construction and written later.
 */
public class SQLShape implements CMPXMLElementGenerator {

	public static final String SQL_SHAPE = "sql-shape";
	public static final String PASS_THROUGH_COLUMNS = "pass-through-columns";
	public static final String RELATION_NAMES = "relation-names";
	public static final String TABLES = "tables";
	
	private JAnnotation [] m_sqlShapeTables = new JAnnotation[0];
	private Map m_sqlShapeAtt = new HashMap();
	private static final String EJB_RELATION_NAME = "ejb-relation-name";
	private String []	m_relationNames = new String [0];
	
	private static final String TABLE_NAME  = "table-name";
	private static final String TABLE  		= "table";
	private static final String COLUMN  	= "dbms-column";
	private static final String EJB_RELATION_ROLENAME = "ejb-relationship-role-name";
	public static final String COLUMNS 	= "columns";
	// A member left at its default is not written.
	private static final String UNSPECIFIED = "UNSPECIFIED";
	
	public SQLShape (JAnnotation at) {
		processValues(at.getValues());
	}
	
	/**
	 * Sorts annotation members by kind. An annotation array whose type name contains SqlShapeTable
	 * becomes the table list, any string array becomes the relation names, and any single string
	 * is stored under its member name, unless it is left unspecified. A later member of the same
	 * kind replaces an earlier one.
	 */
	private void processValues (JAnnotationValue [] values) {
		for (int i = 0; i < values.length; ++i) {
			if (values[i].asAnnotationArray() != null) {
				// check to see if its an array of sql shape tables
				if (values[i].getType().getQualifiedName().indexOf(SqlShapeTable.class.getName()) > -1) {
					m_sqlShapeTables = values[i].asAnnotationArray();
				}
			}
			else if (values[i].asStringArray() != null) {
				m_relationNames = values[i].asStringArray();
			}
			else if (values[i].asString() != null && !UNSPECIFIED.equalsIgnoreCase(values[i].asString())) {
				m_sqlShapeAtt.put(values[i].getName(), values[i].asString());
			}
		}
	}

	public void generateCMPDD (XMLStringBuffer xsb) {
		xsb.push(SQL_SHAPE);
		// The name member is required; if the annotation had none, addRequired receives null.
		xsb.addRequired("sql-shape-name", 	(String)m_sqlShapeAtt.get("name"));
		
		for (int i =0; i  < m_sqlShapeTables.length; ++i) {
			xsb.push(TABLE);
			if (m_sqlShapeTables[i].getValue("name") != null)
				xsb.addOptional(TABLE_NAME, m_sqlShapeTables[i].getValue("name").asString());
			// Member names are looked up through convertCase. Each column becomes its own
			// dbms-column element.
			if (m_sqlShapeTables[i].getValue(Utils15.convertCase(COLUMNS,false)) != null) {	
				String [] columns = m_sqlShapeTables[i].getValue(Utils15.convertCase(COLUMNS,false)).asStringArray();
				for (int j = 0; j < columns.length; ++j) 
					xsb.addOptional(COLUMN, columns[j]);
			}
			if (m_sqlShapeTables[i].getValue(Utils15.convertCase(EJB_RELATION_ROLENAME,false)) != null
				&& !UNSPECIFIED.equalsIgnoreCase(m_sqlShapeTables[i].getValue(Utils15.convertCase(EJB_RELATION_ROLENAME,false)).asString())) {	
				xsb.addOptional(EJB_RELATION_ROLENAME, m_sqlShapeTables[i].getValue(Utils15.convertCase(EJB_RELATION_ROLENAME,false)).asString());
			}			
			xsb.pop(TABLE);
		}
		// Looked up through convertCase because string members were stored by annotation member
		// name.
		xsb.addOptional(PASS_THROUGH_COLUMNS, (String)m_sqlShapeAtt.get(Utils.convertCase(PASS_THROUGH_COLUMNS,false)));
		// has optional tag elements
			for (int i = 0; i < m_relationNames.length; ++i) {
				xsb.addOptional(EJB_RELATION_NAME, m_relationNames[i]);
			}
		xsb.pop(SQL_SHAPE);
	}

}
