package com.bea.wls.ejbgen.template;

import java.io.PrintWriter;

/**
 * Represents a template in EJBGen.
 *
 */
 public interface ITemplate{
  /**
   * Called to merge the template with the information in context.
   *
   * @param context the context.
   * @param writer the PrintWriter to which to print.
   * @see Context
   */
  void merge(Object context, PrintWriter writer);

  /**
   * Sets the directory in which to look for templates when templates are taken
   * from outside of the built-in template resources.
   *
   * <p>
   * If not set, EJBGen will look for the template among its own class path resources.</p>
   *
   * @param templateDir the directory in which to look for templates.
   */
  void setTemplateDir(String templateDir);
}
