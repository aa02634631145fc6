package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EJBGenContext;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.template.Context;

import java.io.IOException;
import java.io.Writer;

/**
 * Base class for the Remote, Local, and LocalHome Generators which
 * generate Java files from a template.
 */
public abstract class JavaTemplateGenerator extends JavaGenerator {

	/**
	 * Template property that receives the home interface name. Only generateHomeTemplate sets it.
	 */
	private String m_variable = null;
  private String m_templateName = null;

	public JavaTemplateGenerator(String description, String templateName,
                               String variable)
	{
		super(description);
    m_templateName = templateName;
		m_variable = variable;
	}

	/**
	 * Writes a non-home interface. m_variable is not set here, so the template gets no class-name
	 * property from it.
	 *
	 * @param type the kind of file, as PrintWriterFactory numbers them
	 */
	protected void generateTemplate(Bean bean, int type, String pkg, String name,
                                  String fileDescription, String extend)
						throws IOException
	{
		Context templateContext = bean.getTemplateContext();
		// Registers the generated type before its file is opened.
		EJBGenContext.addType(pkg, name);
		templateContext.setProperty("implements", extend);		
		// With a null package no package declaration is emitted, so the type lands in the default
		// package.
		if (null != pkg) {
      templateContext.setProperty("package", "package " + pkg + ";");
    }

    Writer pw = getEJBGenContext().getPrintWriter(Utils.classToPath(pkg), name + ".java",
                                                  fileDescription, null, type, bean.getJAMClassDoc());
		// The inherited generateTemplate closes pw once the merge is done.
		generateTemplate(m_templateName, templateContext, pw);
	}

	protected void generateHomeTemplate(Bean bean, int type, String pkg,
                                      String homeName, String fileDescription,
                                      String extend)
						throws IOException 
	{
		Context templateContext = bean.getTemplateContext();
		EJBGenContext.addType(pkg, homeName);
		if (null != pkg) {
			templateContext.setProperty("package", "package " + pkg + ";");
		}
		templateContext.setProperty(m_variable, homeName);

		templateContext.setProperty("implements", extend);

		Writer pw = getEJBGenContext().getPrintWriter(Utils.classToPath(pkg), homeName + ".java",
                                                  fileDescription, null, type, bean.getJAMClassDoc());

		// The inherited generateTemplate closes pw once the merge is done.
		generateTemplate(m_templateName, templateContext, pw);
		pw.close();
	} 

}
