/*
 * Produces the local component interface for any bean that is not message-driven, using the
 * local.tmpl template. doMustGenerate checks the bean's local class flag, and
 * doGetGeneratedFileBaseName names the file after the local name. doGenerateCode works out the
 * extends clause and hands it to the plain generateTemplate together with the local package, class
 * name and a localized description.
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
 * Generates the local interface class.
 *
 */

public class LocalGenerator extends JavaTemplateGenerator {

    public LocalGenerator() {
        super(NAME, "local.tmpl",
              "localClassName");
    }

    public void doGenerateCode(JClass clazz) throws IOException {
         Bean bean = getBean(clazz);
         // extends clause of the interface, from the bean's base class property or the option
         String interfaceExt = Utils.getExtends(bean.getEJBName(), "local.baseClass",
                  getEJBGenOptions().getLocalBaseClass(), "extends EJBLocalObject",
                  bean.getBeanProperties());

         // The plain generateTemplate is used here, not generateHomeTemplate, because this is a
         // component interface rather than a home.
         generateTemplate(bean, 2, bean.getLocalPackage(),
                          bean.getLocalName(),
                          m_res.format("local-description", bean.getEJBName()),
                          interfaceExt );
    }

    protected boolean doMustGenerate(Bean bean) {
        // Message-driven beans are left out even when the local flag is set.
        return bean.mustGenerateLocalClass() &&
               !(bean instanceof MessageDrivenBean);
    }

    protected String doGetGeneratedFileBaseName(Bean bean) {
        return bean.getLocalName();
    }

    private static final String NAME = "Local bean interface";
    private static final I18N m_res = I18N.getInstance("generators.ejbgen");

}
