/*
 * Writes a remote home interface for each bean from the remote-home.tmpl template through
 * JavaTemplateGenerator. Beans that do not ask for a remote home class, and message-driven beans,
 * get no file.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageDrivenBean;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;

import java.io.IOException;

/** A generator for Remote Home class */
public class HomeGenerator extends JavaTemplateGenerator {
	private static final I18N m_res = I18N.getInstance("generators.ejbgen");

		public HomeGenerator() {
			super("Remote home interface", "remote-home.tmpl",
				"remoteHomeClassName");
		}

		public String getGeneratedFileName(Bean bean) {
			return getGeneratedFileName(bean, bean.getRemoteHomeName());
		}

		public void generateCode(Bean bean)
			throws IOException {
			if (bean.mustGenerateRemoteHomeClass()) {
				if (!(bean instanceof MessageDrivenBean)) {
					// The extends clause comes from Utils.getExtends, which is given the bean's
					// home.baseClass key, the global home base class option and "extends EJBHome".
					String extend = Utils.getExtends(bean.getEJBName(),
									 "home.baseClass",
									 Options.getHomeBaseClass(),
									 "extends EJBHome");
					generateHomeTemplate(bean, bean.getRemoteHomePackage(),
						bean.getRemoteHomeName(),
						m_res.format("home-description",
						bean.getEJBName()), extend);
				}
			}
		}

}
