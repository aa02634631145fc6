package com.bea.wls.ejbgen.generators.ejb;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageDrivenBean;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.generators.JavaTemplateGenerator;

import java.io.IOException;

/**
 * Generates the remote interface class.
 *
 */

public class RemoteGenerator extends JavaTemplateGenerator {

    public RemoteGenerator() {
        super(NAME, "remote.tmpl", "remoteClassName");
    }

    /**
     * Builds the remote interface from remote.tmpl, with an extends clause that falls back to
     * EJBObject.
     */
    public void doGenerateCode(JClass clazz) throws IOException {
        Bean bean = getBean(clazz);
        // extends clause of the interface, from the bean's base class property or the option
        String interfaceExt = Utils.getExtends(bean.getEJBName(), "remote.baseClass",
                getEJBGenOptions().getRemoteBaseClass(), "extends EJBObject",
                bean.getBeanProperties());

        generateTemplate(bean, 1, bean.getRemotePackage(),
                bean.getRemoteName(),
                m_res.format("remote-description", bean.getEJBName()),
                interfaceExt);
    }

    protected String doGetGeneratedFileBaseName(Bean bean) {
        return bean.getRemoteName();
    }

    protected boolean doMustGenerate(Bean bean) {
        // Message-driven beans never get a remote interface, even when the bean asks for one.
        return bean.mustGenerateRemoteClass() &&
                !(bean instanceof MessageDrivenBean);
    }

    private static final String NAME = "Remote interface";
    private static final I18N m_res = I18N.getInstance("generators.ejbgen");

}
