/*
 * Writes the remote interface source from remote.tmpl for every bean that needs a remote class,
 * except message-driven beans. Its extends clause is chosen by Utils.getExtends from the
 * remote.baseClass key, the global remote base class option and "extends EJBObject" as the
 * default.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.MessageDrivenBean;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;

import java.io.IOException;

public class RemoteGenerator extends JavaTemplateGenerator {
  private final static I18N m_res =
    I18N.getInstance("generators.ejbgen");

  public RemoteGenerator() {
    super("Remote interface", "remote.tmpl", "remoteClassName");
  }

  public String getGeneratedFileName(Bean bean) {
    // Uses the remote interface name so the regeneration check looks at the same file that
    // generateCode writes.
    return getGeneratedFileName(bean, bean.getRemoteName());
  }
  
  public void generateCode(Bean bean)
    throws IOException
  {
    if (bean.mustGenerateRemoteClass() &&
        !(bean instanceof MessageDrivenBean)) 
    {
      String extend = Utils.getExtends(bean.getEJBName(), "remote.baseClass",
                                       Options.getRemoteBaseClass(),
                                       "extends EJBObject");
      generateTemplate(
       bean, 
       bean.getRemotePackage(), 
       bean.getRemoteName(), 
       m_res.format("remote-description", bean.getEJBName()),
       extend);
    }
  }
}
