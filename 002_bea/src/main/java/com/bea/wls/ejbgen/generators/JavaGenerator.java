package com.bea.wls.ejbgen.generators;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.template.Context;
import com.bea.wls.ejbgen.template.ITemplate;
import com.bea.wls.ejbgen.template.Template;
import com.bea.wls.ejbgen.template.VelocityTemplate;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.VelocityContext;

/**
 * Base class for Generator classes that generate java source files.
 *
 * @see JavaTemplateGenerator
 */
public abstract class JavaGenerator extends SingleBeanGeneratorImpl {

	private static final I18N m_res = I18N.getInstance();

	private String m_name = null;

	public JavaGenerator(String name) {
		m_name = name;
	}

	public String getName() { return m_name; }

	/**
	 * Simple name of the class this generator writes for the bean.
	 */
	protected abstract String doGetGeneratedFileBaseName(Bean bean);

	/**
	 * Whether the bean gets this file at all.
	 */
	protected abstract boolean doMustGenerate(Bean bean);

	public abstract void doGenerateCode(JClass clazz) throws IOException;

  /**
   * Places the base name plus ".java" under the directory derived from the bean's package.
   */
  protected String getGeneratedFileName(Bean bean) {
    return getEJBGenContext().
        createFilePath(Utils.classToPath(bean.getPackage()),
                       doGetGeneratedFileBaseName(bean) + ".java", false);
  }

  /**
   * A class that is a bean getting this file is regenerated when -forceGeneration is set or its
   * source is newer than the file.
   */
  public boolean mustRegenerate(JClass clazz) {
    Bean b = getBean(clazz);
    if (null == b || !doMustGenerate(b)) {
      return false;
    }
    boolean result = getEJBGenOptions().getForceGeneration() ||
                     Utils.mustRegenerate(b, getGeneratedFileName(b));
    if (!result) {
      Utils.info(b.getEJBName(), m_res.format("not-regenerating", getName()));
    }
    return result;
  }

  public void generateCode(JClass clazz) throws IOException {
    Bean b = getBean(clazz);
    if (null != b && doMustGenerate(b)) {
      doGenerateCode(clazz);
    }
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
                                  Writer pw) throws IOException
  {
    VelocityContext vc = Template.createVelocityContext(templateContext);
    ITemplate template = new VelocityTemplate(templateName);
    template.setTemplateDir(getEJBGenOptions().getTemplateDir());
    template.merge(vc, pw);
    pw.close();
  } 
 
}
