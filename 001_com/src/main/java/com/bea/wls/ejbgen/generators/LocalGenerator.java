/*
 * Writes the local interface source for a bean from local.tmpl, skipping message-driven beans and
 * beans that do not call for a local class. The extends clause comes from Utils.getExtends, which
 * is given the EJB name, the local.baseClass key, the global local base class option and "extends
 * EJBLocalObject" as the default. The file description is localized with the EJB name.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageDrivenBean;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;

import java.io.IOException;

/**
 * This class generates the local interfaces for the EJB.
 */
public class LocalGenerator extends JavaTemplateGenerator {
	private final static I18N m_res =
		I18N.getInstance("generators.ejbgen");

	public LocalGenerator() {
		super("Local bean interface", "local.tmpl", "localClassName");
	}

  /**
   * Named after the bean's local interface name, so the file checked for regeneration is the one
   * generateCode writes.
   */
  public String getGeneratedFileName(Bean bean) {
    return getGeneratedFileName(bean, bean.getLocalName());
  }
 
  public void generateCode(Bean bean) 
		throws IOException
	{
    if (bean.mustGenerateLocalClass() &&
        !(bean instanceof MessageDrivenBean))
		{
			String extend = Utils.getExtends(bean.getEJBName(), "local.baseClass",
                                       Options.getLocalBaseClass(),
                                       "extends EJBLocalObject");
			generateTemplate(
         bean, 
         bean.getLocalPackage(), 
				 bean.getLocalName(), 
         m_res.format("local-description", bean.getEJBName()),
         extend);
    }
	}
}
