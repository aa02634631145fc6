package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.template.Context;
import com.bea.wls.ejbgen.template.ITemplate;
import com.bea.wls.ejbgen.template.Template;
import com.bea.wls.ejbgen.template.VelocityTemplate;

import java.io.IOException;
import java.io.PrintWriter;

import org.apache.velocity.VelocityContext;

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
	 */
	protected void generateTemplate(Bean bean, String pkg, String name,
                                  String fileDescription, String extend)
						throws IOException
	{
		Context templateContext = new Context();
		bean.initializeTemplateVariables(templateContext);	
		// Registers the generated type with the shared context before its file is opened.
		getContext().addType(pkg, name);
		templateContext.setProperty("implements", extend);		
		// With a null package no package declaration is emitted, so the type lands in the default
		// package.
		if (null != pkg) {
      templateContext.setProperty("package", "package " + pkg + ";");
    }

    // The file name comes from the subclass's getGeneratedFileName, not from pkg and name.
    String fileName = getGeneratedFileName(bean);
    PrintWriter pw = 
      getContext().getPrintWriter(fileName, fileDescription);
		VelocityContext vc = Template.createVelocityContext(templateContext);
    ITemplate template = new VelocityTemplate(m_templateName);
    template.setTemplateDir(Options.getTemplateDir());
    template.merge(vc, pw);
    pw.close();
	}

	protected void generateHomeTemplate(Bean bean, String pkg,
                                      String homeName, String fileDescription,
                                      String extend)
						throws IOException 
	{
		Context templateContext = new Context();
		bean.initializeTemplateVariables(templateContext);	
		getContext().addType(pkg, homeName);
		if (null != pkg) {
			templateContext.setProperty("package", "package " + pkg + ";");
		}
		templateContext.setProperty(m_variable, homeName);

		templateContext.setProperty("implements", extend);

    String fileName = getGeneratedFileName(bean);
		PrintWriter pw = getContext().getPrintWriter(fileName,
                                                 fileDescription);	

		// The inherited generateTemplate closes pw once the merge is done.
		generateTemplate(m_templateName, templateContext, pw);
		pw.close();
	} 

}
