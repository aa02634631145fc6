/*
 * Writes the local home interface from local-home.tmpl, skipping message-driven beans and beans
 * that do not need a local home class. It goes through generateHomeTemplate, and the constructor's
 * third argument, localHomeClassName, is the template variable name that the base class keeps. The
 * extends clause comes from Utils.getExtends, given the localHome.baseClass key, the global option
 * and "extends EJBLocalHome" as the default.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageDrivenBean;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;

import java.io.IOException;

/**
 * This class generates the local home interfaces for the EJB.
 */
public class LocalHomeGenerator extends JavaTemplateGenerator {
	private final static I18N m_res =
		I18N.getInstance("generators.ejbgen");
  
	public LocalHomeGenerator() {
		super("Local home interface", "local-home.tmpl", "localHomeClassName");
	}

  public String getGeneratedFileName(Bean bean) {
    // Uses the local home name so the regeneration check and the written file agree.
    return getGeneratedFileName(bean, bean.getLocalHomeName());
  }
  
	public void generateCode(Bean bean)
		throws IOException
	{
		if (bean.mustGenerateLocalHomeClass() &&
        !(bean instanceof MessageDrivenBean))
		{
			String extend = Utils.getExtends(bean.getEJBName(), 
                                       "localHome.baseClass",
                                       Options.getLocalHomeBaseClass(),
                                       "extends EJBLocalHome");
			generateHomeTemplate(
         bean,
         bean.getLocalHomePackage(), 
				 bean.getLocalHomeName(), 
         m_res.format("local-home-description", bean.getEJBName()),
         extend);
    }
	}
}
