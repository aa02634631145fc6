/*
 * Produces the local home interface for any bean that is not message-driven, using the
 * local-home.tmpl template. doMustGenerate checks the bean's local home flag, and
 * doGetGeneratedFileBaseName names the file after the local home name. doGenerateCode builds the
 * extends clause and passes it to generateHomeTemplate with the local home package, class name and
 * localized description.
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
 * Generates the local home interface class.
 *
 */

public class LocalHomeGenerator extends JavaTemplateGenerator {

    public LocalHomeGenerator() {
        super(NAME, "local-home.tmpl",
              "localHomeClassName");
    }

    protected String doGetGeneratedFileBaseName(Bean bean) {
        return bean.getLocalHomeName();
    }

    protected boolean doMustGenerate(Bean bean) {
        return bean.mustGenerateLocalHomeClass() &&
               !(bean instanceof MessageDrivenBean);
    }

    public void doGenerateCode(JClass clazz) throws IOException {
         Bean bean = getBean(clazz);

         // The localHome.baseClass bean property and the local home base class option are passed
         // to Utils.getExtends, along with extends EJBLocalHome.
         String interfaceExt = Utils.getExtends(bean.getEJBName(), "localHome.baseClass",
                  getEJBGenOptions().getLocalHomeBaseClass(), "extends EJBLocalHome",
                  bean.getBeanProperties());

         generateHomeTemplate(bean, 4, bean.getLocalHomePackage(),
                          bean.getLocalHomeName(),
                          m_res.format("local-home-description", bean.getEJBName()),
                          interfaceExt);
    }

    private static final String NAME = "Local home interface";
    private static final I18N m_res = I18N.getInstance("generators.ejbgen");

}
