/*
 * Produces the remote home interface for any bean that is not message-driven, using the
 * remote-home.tmpl template. doMustGenerate decides whether a bean gets the file, and
 * doGetGeneratedFileBaseName names it after the bean's remote home name. doGenerateCode builds the
 * extends clause and passes it, with the package, class name and a localized description, to
 * generateHomeTemplate.
 */
package com.bea.wls.ejbgen.generators.ejb;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageDrivenBean;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.generators.JavaTemplateGenerator;

import java.io.IOException;

/**
 * Generates the remote home interface class.
 *
 */

public class HomeGenerator extends JavaTemplateGenerator {

    public HomeGenerator() {
        super(NAME, "remote-home.tmpl",
              "remoteHomeClassName");
    }

    protected String doGetGeneratedFileBaseName(Bean bean) {
        return bean.getRemoteHomeName();
    }

    protected boolean doMustGenerate(Bean bean) {
        // Message-driven beans are excluded even when the remote home flag is set, because
        // message-driven beans have no home interface.
        return bean.mustGenerateRemoteHomeClass() &&
               !(bean instanceof MessageDrivenBean);
    }

    public void doGenerateCode(JClass clazz) throws IOException {
         Bean bean = getBean(clazz);
         // extends clause of the interface, from the bean's base class property or the option
         String interfaceExt = Utils.getExtends(bean.getEJBName(), "home.baseClass",
                  getEJBGenOptions().getHomeBaseClass(), "extends EJBHome",
                  bean.getBeanProperties());

         // The description comes from the home-description message of the generators.ejbgen
         // bundle, formatted with the EJB name.
         generateHomeTemplate(bean, 3, bean.getRemoteHomePackage(),
                          bean.getRemoteHomeName(),
                          m_res.format("home-description", bean.getEJBName()),
                          interfaceExt);
    }

    private static final String NAME = "Remote home interface";
    private static final I18N m_res = I18N.getInstance("generators.ejbgen");


}
