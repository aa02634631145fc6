package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.template.Context;
import com.bea.wls.ejbgen.template.ITemplate;
import com.bea.wls.ejbgen.template.Template;
import com.bea.wls.ejbgen.template.VelocityTemplate;

import java.io.PrintWriter;

import org.apache.velocity.VelocityContext;

/**
 * Base class for Generator classes that generate java source files.
 *
 * @see JavaTemplateGenerator
 */
public abstract class JavaGenerator extends SingleBeanGeneratorImpl {

	private String m_name = null;

	public JavaGenerator(String name) {
		m_name = name;
	}

	public String getName() { return m_name; }

	/**
	 * Path of the file this generator writes. mustRegenerate checks against it, so it must match
	 * the path actually written.
	 */
	public abstract String getGeneratedFileName(Bean b);

  /**
   * Places baseName plus ".java" under the directory derived from the bean's package.
   */
  protected String getGeneratedFileName(Bean bean, String baseName) {
    return getContext().
        createFilePath(Utils.classToPath(bean.getPackage()),
                       baseName + ".java", false);
  }

  public boolean mustRegenerate(Bean b) {
    return Utils.mustRegenerate(b, getGeneratedFileName(b));
  }

	static void ppp(String s) {
		MessageSvc.get().debugLog("[JavaGenerator " + s);
	}

  public void beforeGenerateCode() {}

  /**
   * Called after code generation; nothing to do here.
   */
  public void afterGenerateCode() {}

  /**
   * Merges the named Velocity template, read from the configured template directory, into pw and
   * then closes pw. Callers must not write to pw afterwards.
   */
  protected void generateTemplate(String templateName, Context templateContext,
                                  PrintWriter pw)
  {
    VelocityContext vc = Template.createVelocityContext(templateContext);
    ITemplate template = new VelocityTemplate(templateName);
    template.setTemplateDir(Options.getTemplateDir());
    template.merge(vc, pw);
    pw.close();
  } 
 
}
