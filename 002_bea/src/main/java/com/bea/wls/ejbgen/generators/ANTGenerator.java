/*
 * Writes a single Ant build file for all beans by merging a Velocity template with a context
 * holding the source path, project name, doclet path and XML encoding. Output file name, project
 * name and doclet path come from system properties with defaults and are read again on each
 * generateCode call. The source path comes from a bean's package.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.template.Context;
import com.bea.wls.ejbgen.template.ITemplate;
import com.bea.wls.ejbgen.template.Template;
import com.bea.wls.ejbgen.template.VelocityTemplate;

import java.io.IOException;
import java.io.Writer;

/**
 * A generator for ANT-Based EJBGEN build file. User can specify properties 
 * (ant.projectName, ant.docletPath and  ant.buildFileName) so that build.xml is 
 * set properly. 
 *
 */
public class ANTGenerator extends MultipleBeanGeneratorImpl {
	
	/**
	 * Static, so it is shared by every instance; it holds the path of the last bean's package and
	 * stays null when the array is empty.
	 */
	static String m_srcPath;
	static String m_projectName;
	static String m_docletPath;
	static String m_xmlFileName;
	
	private static String PROP_BUILD_FILE_NAME = "ant.buildFileName";
	private static String PROP_PROJECT_NAME = "ant.projectName";
	private static String PROP_DOCLET_PATH = "ant.docletPath";
	
	private String m_name = "build.xml";
	
	public String getName() {
		return m_name;
	}
	
	private void initProperties() {
		// Example: without -Dant.buildFileName the file is named ejbgen-build.xml and is written
		// under the "" directory passed below.
		m_xmlFileName = System.getProperty(PROP_BUILD_FILE_NAME, "ejbgen-build.xml");
		m_projectName = System.getProperty(PROP_PROJECT_NAME, "DefaultProjectName");
		m_docletPath = System.getProperty(PROP_DOCLET_PATH, "../../ejbgen.jar");
	}
	
	public void generateCode(JClass[] beans) throws IOException {
		initProperties();
		ITemplate template = new VelocityTemplate("build.xm");
		
		Bean anEJB;
		// Each pass overwrites m_srcPath, so only the last bean's package reaches the template.
		for (int i = 0; i < beans.length; i++) {
			anEJB = getBean(beans[i]);
			m_srcPath = Utils.classToPath(anEJB.getPackage());
			anEJB.getName();
		}
		Context props = new Context();
		props.put("srcPath", m_srcPath);
		props.put("projectName", m_projectName);
		props.put("docletPath", m_docletPath);
		props.put("xmlEncoding", getEJBGenOptions().getXMLEncoding());
		Writer pw = getEJBGenContext().getPrintWriter("", m_xmlFileName, false, getEJBGenOptions().getXMLEncoding(), null);
		template.merge(Template.createVelocityContext(props), pw);
		pw.close();
	}
	
	public void beforeGenerateCode() {
	}
	public void afterGenerateCode() {
	}
	/**
	 * Reports every class as needing regeneration.
	 */
	public boolean mustRegenerate(JClass b) {
		return true;
	}
}
