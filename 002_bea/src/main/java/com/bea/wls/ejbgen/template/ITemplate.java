/*
 * Template contract: set a template directory, then merge a context into a writer.
 */
package com.bea.wls.ejbgen.template;

import java.io.Writer;

/**
 * ITemplate
 *
 */
public interface ITemplate
{
	public void merge(Object context, Writer writer);
	public void setTemplateDir(java.lang.String arg1);
}
