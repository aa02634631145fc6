package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Compatibility;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.RelationDescription;
import com.bea.wls.ejbgen.RelationRole;
import com.bea.wls.ejbgen.Relations;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

/**
 * A generator for weblogic-cmp-rdbms-jar.xml
 */
public class CMPDDGenerator extends DeploymentDescriptorGenerator {
	private static final I18N m_res = I18N.getInstance("generators.ejbgen");

	private Relations m_relations = new Relations();

	private String m_createDefaultDbmsTables = null;
	private String m_databaseType = null;

	private XMLStringBuffer m_xsb = new XMLStringBuffer("");
	private PrintWriter m_pw = null;

	private String m_validateDbSchemaWith;
	private String m_defaultDBMSTablesDDL;
	private String m_orderDatabaseOperations;
	private String m_enableBatchOperations;
	private Compatibility m_compatibility;

	public CMPDDGenerator() {
		// The file actually written is named in initializeFile; this string is only what getName
		// returns.
		super("weblogic-ejb-jar.xml");
	}

	/**
	 * a helper that opens and initializes the output stream. 
	 */
	private PrintWriter initializeFile() throws IOException {
		PrintWriter result = getContext().getPrintWriter(
				Options.getDescriptorDir(), "weblogic-cmp-rdbms-jar.xml", true,
				m_res.getString("cmp-description"), Options.getXMLEncoding());
		result.print("<?xml version=\"1.0\" encoding=\"" +
				Options.getXMLEncoding() + "\"?>\n");
		// 8.1 is checked before 7, so a run that counts as both gets the 8.1 DTD.
		if (Options.isWLS81()) {
			result
					.print("<!DOCTYPE weblogic-rdbms-jar PUBLIC '-//BEA Systems, Inc.//DTD WebLogic 8.1.0 EJB RDBMS Persistence//EN' 'http://www.bea.com/servers/wls810/dtd/weblogic-rdbms20-persistence-810.dtd'>"
							+ "\n\n");
		} else if (Options.isWLS7()) {
			result
					.print("<!DOCTYPE weblogic-rdbms-jar PUBLIC '-//BEA Systems, Inc.//DTD WebLogic 7.0.0 EJB RDBMS Persistence//EN' 'http://www.bea.com/servers/wls700/dtd/weblogic-rdbms20-persistence-700.dtd'>"
							+ "\n\n");
		} else {
			result
					.print("<!DOCTYPE weblogic-rdbms-jar PUBLIC '-//BEA Systems, Inc.//DTD WebLogic 6.0.0 EJB RDBMS Persistence//EN' 'http://www.bea.com/servers/wls600/dtd/weblogic-rdbms20-persistence-600.dtd'>"
							+ "\n\n");
		}
		result.print(Utils.generateXMLBanner());
		// The root element opened here is closed in afterGenerateCode.
		m_xsb.push("weblogic-rdbms-jar");
		return result;
	} // initializeFile.

	/**
	 * generate the CMP DD elements for the given beans.
	 * This generates the entries for the weblogic cmp descriptors.
	 */
	public void generateCode(Bean[] beans) throws IOException {
		for (int i = 0; i < beans.length; i++) {
			Bean bean = beans[i];
			if (bean instanceof EntityBean) {
				// The file is opened lazily, so a run without entity beans creates no file.
				if (null == m_pw) {
					m_pw = initializeFile();
				}
				EntityBean entityBean = (EntityBean) beans[i];
				if (!entityBean.isBMP()) {
					m_xsb.push("weblogic-rdbms-bean");
					entityBean.generateCMPDD(m_xsb);
					m_xsb.pop("weblogic-rdbms-bean");
					// These settings are one per file. A later bean's non-null value overrides an
					// earlier one, so the last bean wins.
					if (null != entityBean.getOrderDatabaseOperations())
						m_orderDatabaseOperations = entityBean
								.getOrderDatabaseOperations();
					if (null != entityBean.getEnableBatchOperations())
						m_enableBatchOperations = entityBean
								.getEnableBatchOperations();
					if (null != entityBean.getCreateDefaultDbmsTables())
						m_createDefaultDbmsTables = entityBean
								.getCreateDefaultDbmsTables();
					if (null != entityBean.getDatabaseType())
						m_databaseType = entityBean.getDatabaseType();
					if (null != entityBean.getValidateDbSchemaWith())
						m_validateDbSchemaWith = entityBean
								.getValidateDbSchemaWith();
					if (null != entityBean.getDefaultDBMSTablesDDL())
						m_defaultDBMSTablesDDL = entityBean
								.getDefaultDBMSTablesDDL();
					if (null != entityBean.getCompatibility()) {
						// Only one bean should carry a compatibility tag. Later ones warn and
						// replace the earlier value.
						if (null != m_compatibility) {
							Utils.warning(entityBean.getEJBName(), entityBean
									.getSourcePosition(), m_res
									.getString("several-compatibility-tags"));
						}
						m_compatibility = entityBean.getCompatibility();
					}
				}
				// Relations are collected for BMP beans too; only the rdbms-bean entry is limited
				// to CMP beans.
				Iterator it = entityBean.getRelations().iterator();
				while (it.hasNext()) {
					RelationRole r = (RelationRole) it.next();
					m_relations.add(r);
				}
			}
		}
	}

	/**
	 * cleans up after code generation by closing the stream
	 */
	public void afterGenerateCode() {
		if (null != m_pw) {
			Collection descriptions = m_relations.createDescriptions();
			if (descriptions.size() > 0) {
				Iterator it = descriptions.iterator();
				while (it.hasNext()) {
					RelationDescription rd = (RelationDescription) it.next();
					rd.toCMPDDXML(m_xsb);
				}
			}

			// Pairs of value and element name. Only the pairs are passed; how null values are
			// written is up to generateDescriptorPairs.
			String[] otherTags = { 
					m_orderDatabaseOperations, "order-database-operations",
					m_enableBatchOperations, "enable-batch-operations",
					m_createDefaultDbmsTables, "create-default-dbms-tables",
					m_validateDbSchemaWith, "validate-db-schema-with",
					m_databaseType, "database-type", m_defaultDBMSTablesDDL,
					"default-dbms-tables-ddl" };
			Utils.generateDescriptorPairs(m_xsb, otherTags);
			if (null != m_compatibility)
				m_compatibility.toXML(m_xsb);
			m_xsb.pop("weblogic-rdbms-jar");
			m_pw.print(m_xsb.getStringBuffer().toString());
			m_pw.close();
			// Reset so the next generateCode call opens the file again.
			m_pw = null;
		}
	}
}
