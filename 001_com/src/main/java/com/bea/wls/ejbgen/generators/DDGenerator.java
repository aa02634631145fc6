/*
 * Builds ejb-jar.xml in two phases that share the fields below. generateCode opens the writer,
 * writes the XML declaration and DOCTYPE, and appends each bean's entry to an in-memory buffer
 * while collecting relation roles, role mappings, method permissions, transactions and the client
 * jar name. afterGenerateCode then appends relationships and the assembly descriptor from those
 * collections, closes the root, prints the buffer and closes the writer. generateCode must
 * therefore run before afterGenerateCode.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.MethodPermission;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.RelationDescription;
import com.bea.wls.ejbgen.RelationRole;
import com.bea.wls.ejbgen.Relations;
import com.bea.wls.ejbgen.RoleMapping;
import com.bea.wls.ejbgen.Tags;
import com.bea.wls.ejbgen.Transaction;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;
import com.bea.wls.ejbgen.methods.BeanMethod;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A generator for ejb-jar.xml
 */
public class DDGenerator extends DeploymentDescriptorGenerator {

	private static final I18N m_res = I18N.getInstance("generators.ejbgen");
	/**
	 * Holds the whole element tree; only the prolog reaches the file before afterGenerateCode
	 * prints this buffer, so pushes and pops across both methods must pair up.
	 */
	private XMLStringBuffer m_xsb = new XMLStringBuffer("");

	/**
	 * Opened in generateCode and closed in afterGenerateCode; it is null until generateCode runs.
	 */
	private PrintWriter m_pw;

	/**
	 * Gathers relation roles from every entity bean so createDescriptions can build relationship
	 * descriptions once all beans have been seen.
	 */
	private Relations m_relations = new Relations();
	/**
	 * Each key maps to itself, so a later transaction equal to an earlier one replaces it and the
	 * descriptor gets one entry per distinct transaction.
	 */
	private HashMap m_transactions = new HashMap();

	private HashMap m_methodPermissions = new HashMap();

	private Collection m_roleMappings = new LinkedList();

	/**
	 * Keeps the last bean's client jar: if beans A and B both name one, B triggers the warning and
	 * B's value is written.
	 */
	private String m_ejbClientJar = null;

	public DDGenerator() {
		super("ejb-jar.xml");
	}

	public String getFileName() {
		return "ejb-jar.xml";
	}

	/**	This generates the ejb-jar.xml deployment descriptor file. */
	public void generateCode(Bean[] beans) throws IOException {
		m_pw = getContext().getPrintWriter(
				Options.getDescriptorDir(),
				"ejb-jar.xml",
				true,
				m_res.getString("ejb-jar-description"),
				Options.getXMLEncoding());

		m_pw.print("<?xml version=\"1.0\" encoding=\"" +
				Options.getXMLEncoding() + "\"?>\n");

		// The two DOCTYPE lines differ only in quote style.
		if (Options.isPFD1()) {
			m_pw.print("<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">"
					+ "\n\n");
		} else {
			m_pw.print("<!DOCTYPE ejb-jar PUBLIC '-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN' 'http://java.sun.com/dtd/ejb-jar_2_0.dtd'>"
					+ "\n\n");
		}
		m_pw.print(Utils.generateXMLBanner());
		// ejb-jar stays open here and is closed at the end of afterGenerateCode.
		m_xsb.push("ejb-jar");
		m_xsb.push("enterprise-beans");
		for (int i = 0; i < beans.length; i++) {
			Bean bean = beans[i];
			bean.getName();
			bean.getEJBName();
			bean.generateDD(m_xsb);

			if (null != bean.getEJBClientJar()) {
				if (null != m_ejbClientJar) {
					Utils.warning(
							bean.getEJBName(),
							bean.getSourcePosition(),
							m_res.format(
									"several",
									Tags.EJB_CLIENT_JAR.getName()));
				}
				m_ejbClientJar = bean.getEJBClientJar();
			}

			if (null != bean.getRoleMappings()) {
				for (Iterator it = bean.getRoleMappings().iterator();
						it.hasNext();
						) {
					m_roleMappings.add(it.next());
				}
			}
			if (bean instanceof EntityBean) {
				EntityBean entityBean = (EntityBean) bean;
				Iterator it = entityBean.getRelations().iterator();
				while (it.hasNext()) {
					RelationRole r = (RelationRole) it.next();
					m_relations.add(r);
				}
			}

			for (Iterator it = bean.getMethodPermissionPatterns().iterator();
					it.hasNext();
					) {
				MethodPermission mp = (MethodPermission) it.next();
				//this makes every value in m_methodPermissions unique
				m_methodPermissions.put(mp, mp);
			}
			// Puts the remote, local and both home method arrays in one list, plus the finder
			// arrays for entity beans, so toArray yields 4 or 6 arrays; each array is read with
			// .length and so must be non-null.
			LinkedList allMethodsList = new LinkedList();
			allMethodsList.add(bean.getRemoteMethods());
			allMethodsList.add(bean.getLocalMethods());
			allMethodsList.add(bean.getRemoteHomeMethods());
			allMethodsList.add(bean.getLocalHomeMethods());
			if (bean instanceof EntityBean) {
				EntityBean eb = (EntityBean) bean;
				allMethodsList.add(eb.getLocalFinderMethods());
				allMethodsList.add(eb.getRemoteFinderMethods());
			}
			BeanMethod[][] allMethods = (BeanMethod[][]) allMethodsList.toArray(
					new BeanMethod[0][]);
			for (int k = 0; k < allMethods.length; k++) {
				BeanMethod[] methods = allMethods[k];
				for (int j = 0; j < methods.length; j++) {
					BeanMethod bm = methods[j];
					MethodPermission mp = bm.getMethodPermission();
					if (null != mp) {
						m_methodPermissions.put(mp, mp);
					}
					// Only a non-empty attribute becomes a method-level entry keyed by EJB name,
					// interface, method name and parameters.
					if (null != bm.getTransactionAttribute() &&
							!"".equals(bm.getTransactionAttribute())) {
						// don't put dupes in
						Transaction t = new Transaction(
								bean.getEJBName(),
								bm.getIntf(),
								bm.getName(),
								bm.getParameters(),
								bm.getTransactionAttribute());

						m_transactions.put(t, t);
					}
				}
				// The bean-wide default becomes a "*" entry with no interface and no parameters,
				// which in ejb-jar covers every method of the bean.
				if (null != bean.getDefaultTransaction()) {
					Transaction t = new Transaction(
							bean.getEJBName(),
							null,
							"*",
							new Parameter[0],
							bean.getDefaultTransaction());
					m_transactions.put(t, t);
				}
			}
		}
		// enterprise-beans closes here so that relationships and assembly-descriptor can follow it
		// as siblings.
		m_xsb.pop("enterprise-beans");
	} // generateCode

	/** close the file and finish generating output */
	public void afterGenerateCode() {
		// Built only now, when roles from all beans are present.
		Collection descriptions = m_relations.createDescriptions();
		if (descriptions.size() > 0) {
			m_xsb.push("relationships");
			for (Iterator it = descriptions.iterator(); it.hasNext();) {
				RelationDescription rd = (RelationDescription) it.next();
				rd.toDDXML(m_xsb);
			}
			m_xsb.pop("relationships");
		}
		// Only write assembly descriptor if we need to.
		if (m_roleMappings.size() > 0 ||
				m_transactions.size() > 0 ||
				m_methodPermissions.size() > 0) {
			// Role mappings, method permissions and transactions are written in that order; the
			// DTD declared above fixes the order of children inside assembly-descriptor.
			m_xsb.push("assembly-descriptor");

			for (Iterator it = m_roleMappings.iterator(); it.hasNext();) {
				RoleMapping rm = (RoleMapping) it.next();
				rm.toDDXML(m_xsb);
			}
			// HashMap iteration order is unspecified, so permissions and transactions may come out
			// in a different order from one run to the next.
			for (Iterator it = m_methodPermissions.values().iterator();
					it.hasNext();
					) {
				MethodPermission mp = (MethodPermission) it.next();
				mp.toDDXML(m_xsb);
			}
			for (Iterator it = m_transactions.values().iterator();
					it.hasNext();
					) {
				Transaction t = (Transaction) it.next();
				t.toDDXML(m_xsb);
			}
			m_xsb.pop("assembly-descriptor");
		}
		// Written after assembly-descriptor, just before the root closes; the value is still null
		// when no bean named a client jar.
		m_xsb.addOptional("ejb-client-jar", m_ejbClientJar);
		m_xsb.pop("ejb-jar");
		// The whole tree reaches the file in this one print, and closing the writer makes this the
		// last output step.
		m_pw.print(m_xsb.getStringBuffer().toString());
		m_pw.close();
	} // afterGenerateCode

	private static void ppp(String s) {
		MessageSvc.get().debugLog("[DDGenerator] " + s);
	}
}
