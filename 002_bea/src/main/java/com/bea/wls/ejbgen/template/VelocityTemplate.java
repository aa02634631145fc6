/*
 * Renders templates through the Velocity engine's static singleton, as an alternative ITemplate to
 * the line-based Template. merge applies the template directory to Velocity's resource loader
 * settings, then renders the named template with a Velocity context into the writer, retrying
 * under INTERNAL_DIR when the name is not found.
 */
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

	private void initializeTemplate()
	{
		if (null != m_templateDir)
		{
			// Velocity.setProperty changes static engine settings shared by every
			// VelocityTemplate; "file,class" lists the file loader before the classpath loader.
			Velocity.setProperty("resource.loader", "file,class");
			Velocity.setProperty("file.resource.loader.path", m_templateDir);
		}
	}


	/**
	 * The name is tried as given first, then under INTERNAL_DIR. A template that is missing, does
	 * not parse or fails in the merge is rethrown unchecked, so the run stops.
	 */
	public void merge(Object context, Writer writer)
	{
		initializeTemplate();
		// Requires a Velocity Context, such as one built by Template.createVelocityContext; any
		// other object fails with ClassCastException.
		org.apache.velocity.context.Context ctx = (org.apache.velocity.context.Context) context;
		try
		{
			// First try external template directory:
			Velocity.getTemplate(m_templateName).merge(ctx, writer);
		} catch (ResourceNotFoundException e) {
			// A ResourceNotFoundException raised by the first merge, not only by getTemplate, also
			// lands here, so the retry may follow partial output already in the writer.
			try {
				// Then try internal directory:
				Velocity.getTemplate(TemplateVariables.INTERNAL_DIR + m_templateName).merge(ctx, writer);
			} catch (ResourceNotFoundException e1) {
				throw new RuntimeException("Template not found: " + m_templateName, e1);
			} catch (ParseErrorException e1) {
				throw new RuntimeException("Template parse error: " + m_templateName, e1);
			} catch (MethodInvocationException e1) {
				throw new RuntimeException("Template merge failed: " + m_templateName, e1);
			} catch (Exception e1) {
				throw new RuntimeException("Template merge failed: " + m_templateName, e1);
			}
		} catch (ParseErrorException e) {
			throw new RuntimeException("Template parse error: " + m_templateName, e);
		} catch (MethodInvocationException e) {
			throw new RuntimeException("Template merge failed: " + m_templateName, e);
		} catch (Exception e) {
			throw new RuntimeException("Template merge failed: " + m_templateName, e);
		}
	}

}
