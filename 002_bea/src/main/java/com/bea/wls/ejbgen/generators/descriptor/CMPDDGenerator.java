/*
 * Builds weblogic-cmp-rdbms-jar.xml. generateCode opens the file when it meets the first entity
 * bean, then appends a weblogic-rdbms-bean entry for each CMP entity bean while recording jar-wide
 * settings and relation roles from entity beans. afterGenerateCode acts only if the file was
 * opened: it appends relationship entries, the jar-wide settings and compatibility element, closes
 * the root, writes and closes the file, then resets the writer, buffer and relations. An input
 * with no entity beans produces no file.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.RelationRole;
import com.bea.wls.ejbgen.Relations;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * A generator for weblogic-cmp-rdbms-jar.xml
 */
public class CMPDDGenerator extends DeploymentDescriptorGenerator {
	private static final I18N m_res = I18N.getInstance("generators.ejbgen");

	private Relations m_relations = new Relations();

	/**
	 * Jar-wide settings: for each one, the last CMP bean that sets it wins, and null means no bean
	 * set it.
	 */
	private String m_createDefaultDbmsTables = null;
	private String m_databaseType = null;

	private XMLStringBuffer m_xsb = new XMLStringBuffer("");
	/**
	 * Stays null until the first entity bean and tells afterGenerateCode whether there is anything
	 * to write.
	 */
	private Writer m_pw = null;

	private String m_validateDbSchemaWith;
	private String m_defaultDBMSTablesDDL;
	private String m_orderDatabaseOperations;
	private String m_enableBatchOperations;
	/**
	 * Only one compatibility element is written; a later bean's value replaces an earlier one
	 * after a warning.
	 */
	private Compatibility m_compatibility;

	public CMPDDGenerator() {
		super("weblogic-ejb-jar.xml");
	}

	/**
	 * a helper that opens and initializes the output stream. 
	 */
	private Writer initializeFile() throws IOException {
		Writer result = getEJBGenContext().getPrintWriter(
				getEJBGenOptions().getDescriptorDir(), "weblogic-cmp-rdbms-jar.xml", true,
				m_res.getString("cmp-description"), getEJBGenOptions().getXMLEncoding());
		result.write("<?xml version=\"1.0\" encoding=\"" +
				getEJBGenOptions().getXMLEncoding() + "\"?>\n");
		// WLS 9 declares the schema namespace on the root element instead of a DOCTYPE.
		if (getEJBGenOptions().isWLS9()) {
			result.write(Utils.generateXMLBanner());
			// The root element carries the namespace and schema location attributes, so this
			// branch writes the banner first and returns without a DOCTYPE.
			m_xsb.push("weblogic-rdbms-jar", "\n  xmlns=\"http://www.bea.com/ns/weblogic/90\" "
					+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
					+ "xsi:schemaLocation=\"http://www.bea.com/ns/weblogic/90 http://www.bea.com/ns/weblogic/90/weblogic-rdbms20-persistence.xsd\"");
			return result;
		}
		// Checks run newest first: the 9 check has already returned, then 8.1, then 7, else the
		// 6.0 DOCTYPE, so when several flags are set the newest wins.
		if (getEJBGenOptions().isWLS81()) {
			result
					.write("<!DOCTYPE weblogic-rdbms-jar PUBLIC '-//BEA Systems, Inc.//DTD WebLogic 8.1.0 EJB RDBMS Persistence//EN' 'http://www.bea.com/servers/wls810/dtd/weblogic-rdbms20-persistence-810.dtd'>"
							+ "\n\n");
		} else if (getEJBGenOptions().isWLS7()) {
			result
					.write("<!DOCTYPE weblogic-rdbms-jar PUBLIC '-//BEA Systems, Inc.//DTD WebLogic 7.0.0 EJB RDBMS Persistence//EN' 'http://www.bea.com/servers/wls700/dtd/weblogic-rdbms20-persistence-700.dtd'>"
							+ "\n\n");
		} else {
			result
					.write("<!DOCTYPE weblogic-rdbms-jar PUBLIC '-//BEA Systems, Inc.//DTD WebLogic 6.0.0 EJB RDBMS Persistence//EN' 'http://www.bea.com/servers/wls600/dtd/weblogic-rdbms20-persistence-600.dtd'>"
							+ "\n\n");
		}
		result.write(Utils.generateXMLBanner());
		m_xsb.push("weblogic-rdbms-jar");
		return result;
	} // initializeFile.

	/**
	 * generate the CMP DD elements for the given beans.
	 * This generates the entries for the weblogic cmp descriptors.
	 */
	public void generateCode(JClass[] classes) throws IOException {
		for (int i = 0; i < classes.length; i++) {
			Bean bean = getBean(classes[i]);
			if (bean instanceof EntityBean) {
				// Lazy open: if no class maps to an entity bean, m_pw stays null and nothing is
				// written.
				if (null == m_pw) {
					m_pw = initializeFile();
				}
				EntityBean entityBean = (EntityBean) bean;
				// BMP beans get no rdbms-bean entry and set no jar-wide values, but their relation
				// roles are still collected below.
				if (!entityBean.isBMP()) {
					m_xsb.push("weblogic-rdbms-bean");
					entityBean.generateCMPDD(m_xsb);
					m_xsb.pop("weblogic-rdbms-bean");
					// Example: if bean A sets database-type X and bean B later sets Y, only Y is
					// written.
					if (null != entityBean.getBeanAttribute("order-database-operations"))
						m_orderDatabaseOperations = entityBean
								.getBeanAttribute("order-database-operations");
					if (null != entityBean.getBeanAttribute("enable-batch-operations"))
						m_enableBatchOperations = entityBean
								.getBeanAttribute("enable-batch-operations");
					if (null != entityBean.getCreateDefaultDbmsTables())
						m_createDefaultDbmsTables = entityBean
								.getCreateDefaultDbmsTables();
					if (null != entityBean.getBeanAttribute("database-type"))
						m_databaseType = entityBean.getBeanAttribute("database-type");
					if (null != entityBean.getBeanAttribute("validate-db-schema-with"))
						m_validateDbSchemaWith = entityBean
								.getBeanAttribute("validate-db-schema-with");
					if (null != entityBean.getBeanAttribute("default-dbms-tables-ddl"))
						m_defaultDBMSTablesDDL = entityBean
								.getBeanAttribute("default-dbms-tables-ddl");
					if (null != entityBean.getCompatibility()) {
						if (null != m_compatibility) {
							Utils.warning(entityBean.getEJBName(), entityBean
									.getSourcePosition(), m_res
									.getString("several-compatibility-tags"));
						}
						m_compatibility = entityBean.getCompatibility();
					}
				}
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
			// Built only after every bean's roles have been added.
			Collection descriptions = m_relations.createDescriptions();
			if (descriptions.size() > 0) {
				Iterator it = descriptions.iterator();
				while (it.hasNext()) {
					RelationDescription rd = (RelationDescription) it.next();
					rd.generateCMPDD(m_xsb);
				}
			}

			// Six pairs laid out as value first, then element name; this array order is the order
			// handed to generateDescriptorPairs.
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
			// The inner finally closes the writer even when the write fails, and an IOException
			// from either step is wrapped because afterGenerateCode declares no checked
			// exceptions.
			try {
				try {
					m_pw.write(m_xsb.getStringBuffer().toString());
				} finally {
					m_pw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			// Resetting the writer, buffer and relations means a later generateCode call starts a
			// new file instead of appending to the finished tree.
			m_pw = null;
			m_xsb = new XMLStringBuffer("");
			m_relations = new Relations();
		}
	}
}
