/*
 * Turns one SQL finder annotation into a weblogic-query element of the CMP descriptor. The
 * constructor reads the annotation's values once. The signature string becomes the method whose
 * name and parameter types are written, nested DBSpecificSQL annotations are kept as an array, and
 * string values go into a map under their member names. generateCMPDD and the public getters read
 * that map through getAttValue, which treats UNSPECIFIED as no value.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JAnnotationValue;
import com.bea.wls.ejbgen.Method;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.Utils15;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.HashMap;
import java.util.Map;

import weblogic.ejbgen.DBSpecificSQL;

/**
 *
 * WebLogic tag for named finder queries for an entity bean.
 */
public class SQLFinder
    implements CMPXMLElementGenerator
{
    public static final String SQL_FINDER = "sql-finder";
    public static final String MAX_ELEMENTS = "max-elements";
    public static final String SIGNATURE = "signature";
    public static final String INCLUDE_UPDATES = "include-updates";
    public static final String ISOLATION_LEVEL = "isolation-level";
    public static final String SQL_SHAPE_NAME = "sql-shape-name";

    /**
     * Starts empty so that generateCMPDD writes no database-specific-sql element when the
     * annotation has no such array.
     */
    private JAnnotation[] m_dbSpecificSQL = new JAnnotation[0];
    /**
     * Keyed by annotation member name; getAttValue passes descriptor element names through
     * Utils.convertCase before looking them up.
     */
    private Map m_sqlFinderAtt = new HashMap();

    // node names
    private static final String SQL_QUERY = "sql-query";
    private static final String DB_SPECIFIC_SQL = "database-specific-sql";
    private static final String SQL = "sql";
    private static final String GENERATE_ON = "generate-on";
    private static final String RETRY_COUNT = "retry-count";
    private static final String SQL_SELECT_DISTINCT = "sql-select-distinct";
    private static final String ENABLE_QUERY_CACHING = "enable-query-caching";
    private static final String TRANSACTION_ATTRIBUTE = "transaction-attribute";
    // handy reference to data
    private Method m_method;

    public SQLFinder(JAnnotation ann)
    {
        processValues(ann.getValues());
    }

    private void processValues(JAnnotationValue[] anns)
    {
        for (int i = 0; i < anns.length; i++) {
            if (anns[i].asAnnotationArray() != null) {
                // An array member counts as database-specific SQL only when its type's qualified
                // name contains the DBSpecificSQL class name; other annotation arrays are ignored.
                if (anns[i].getType().getQualifiedName().
                    indexOf(DBSpecificSQL.class.getName()) >-1)
                {
                    m_dbSpecificSQL = anns[i].asAnnotationArray();
                }

            } else if (anns[i].asString() != null) {
                // The signature is parsed into m_method and also stored as a plain string in the
                // map, because it falls through to the else branch below.
                if (anns[i].getName().equals("signature")) {
                	m_method = Utils.parseMethodSignature(anns[i].asString());
                }
                if (anns[i].getName().equals("isolationLevel"))
                {
                	String isolationLevel = null;
                	// The isolation level is lowercased and run through convertCaseNew with an
                	// underscore separator before it is stored, so getIsolationLevel returns the
                	// converted form, not the raw string.
                	isolationLevel = Utils.convertCaseNew(anns[i].asString().toLowerCase(), true, '_');
                	m_sqlFinderAtt.put(anns[i].getName(), isolationLevel);
                }
                else
                	m_sqlFinderAtt.put(anns[i].getName(), anns[i].asString());
            }
        }
    }

    //for WL generation
	public void generateCMPDD(XMLStringBuffer xb) {
		xb.push("weblogic-query");
		
		xb.push("query-method");
        // m_method is set only from a signature value, so this element needs the annotation to
        // carry one.
        xb.addRequired("method-name", m_method.getName());
		
        xb.push("method-params");
		
		//write out parameter info
        Parameter params[] = m_method.getParams();
        for (int i = 0 ; i < params.length; i++) {
            xb.addOptional("method-param", params[i].getType());
        }
        xb.pop("method-params");
        
		xb.pop("query-method");
		
		xb.push("sql-query");
		xb.addOptional("sql-shape-name",getAttValue(SQL_SHAPE_NAME)); 
		xb.addOptional("sql",getAttValue(SQL)); 

		//write out db specific sql
		for (int i = 0; i < m_dbSpecificSQL.length; i++) {
			
			// Writes one database-specific-sql element per nested annotation, with each member
			// written under the name that Utils15.convertAttributeName gives it.
			xb.push(DB_SPECIFIC_SQL);
			JAnnotationValue[] sqlAttr = m_dbSpecificSQL[i].getValues();
			for (int j=0; j < sqlAttr.length; j++) {
				xb.addOptional(Utils15.convertAttributeName(sqlAttr[j].getName()), sqlAttr[j].asString()); 
			}
			xb.pop(DB_SPECIFIC_SQL);
		}
    
		xb.pop("sql-query");

		xb.addOptional("max-elements",getAttValue(MAX_ELEMENTS)); 
		xb.addOptional("include-updates",getAttValue(INCLUDE_UPDATES)); 
		xb.addOptional("sql-select-distinct",getAttValue(SQL_SELECT_DISTINCT)); 
		xb.addOptional("enable-query-caching",getAttValue(ENABLE_QUERY_CACHING));
		xb.pop("weblogic-query");
	}
	
	private String getAttValue(String key)
	{
		key = Utils.convertCase(key, false);
		String attVal = (String)m_sqlFinderAtt.get(key);
		// A value of UNSPECIFIED, in any letter case, is read the same as an absent one: null.
		if ("UNSPECIFIED".equalsIgnoreCase(attVal))
			attVal = null;
		attVal = Utils15.convertSpecialCase(attVal);
		return attVal;
	}
    
    public String getIsolationLevel()
    {        
        return getAttValue(ISOLATION_LEVEL);
    }
    
    public String getGenerateOn()
    {
        return getAttValue(GENERATE_ON);
    }

    public String getTransactionAttribute()
    {
        return getAttValue(TRANSACTION_ATTRIBUTE);
    }
}
