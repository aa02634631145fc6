package com.bea.wls.ejbgen.template;

import java.io.Writer;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * VelocityTemplate
 *
 */
public class VelocityTemplate implements ITemplate
{
	private String m_templateName;
	private String m_templateDir;

	public VelocityTemplate(String templateName)
	{
		m_templateName = templateName;
	}

	public void setTemplateDir(String templateDir)
	{
		m_templateDir = templateDir;
	}

	/**
	 * Velocity properties are global. The file loader is tried before the classpath loader and is
	 * rooted at the template dir.
	 */
	private void initializeTemplate()
	{
		if (null != m_templateDir)
		{
			Velocity.setProperty("resource.loader", "file,class");
			Velocity.setProperty("file.resource.loader.path", m_templateDir);
		}
	}


	/**
	 * The name is tried as given first, then under INTERNAL_DIR. No exception escapes: failures
	 * only print a stack trace, so the writer may be left partly written or empty.
	 */
	public void merge(Object context, Writer writer)
	{
		initializeTemplate();
		org.apache.velocity.context.Context ctx = (org.apache.velocity.context.Context) context;
		try
		{
			// First try external template directory:
			Velocity.getTemplate(m_templateName).merge(ctx, writer);
		} catch (ResourceNotFoundException e) {
			try {
				// Then try internal directory:
				Velocity.getTemplate(TemplateVariables.INTERNAL_DIR + m_templateName).merge(ctx, writer);
			} catch (ResourceNotFoundException e1) {
				e1.printStackTrace();
			} catch (ParseErrorException e1) {
				e1.printStackTrace();
			} catch (MethodInvocationException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (ParseErrorException e) {
			e.printStackTrace();
		} catch (MethodInvocationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
