// Stand-in for the application server's per-bean view of a parsed EJB module: one bean of
// ejb-jar.xml with its entries in the server-specific and CMP RDBMS descriptors.
package weblogic.ejb.container.deployer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import weblogic.ejb.spi.EjbDescriptorBean;
import weblogic.j2ee.descriptor.EjbJarBean;
import weblogic.j2ee.descriptor.EnterpriseBeanBean;
import weblogic.j2ee.descriptor.EntityBeanBean;
import weblogic.j2ee.descriptor.MessageDrivenBeanBean;
import weblogic.j2ee.descriptor.SessionBeanBean;
import weblogic.j2ee.descriptor.wl.WeblogicEjbJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicEnterpriseBeanBean;
import weblogic.j2ee.descriptor.wl.WeblogicRdbmsJarBean;
import weblogic.j2ee.descriptor.wl60.BaseWeblogicRdbmsBeanBean;

public class CompositeMBeanDescriptor {
  private final EnterpriseBeanBean bean;
  private final EjbDescriptorBean desc;

  public CompositeMBeanDescriptor(EnterpriseBeanBean bean, EjbDescriptorBean desc) {
    this.bean = bean;
    this.desc = desc;
  }

  /** The session, entity and message-driven beans of <enterprise-beans>, in document order. */
  public static EnterpriseBeanBean[] getEnterpriseBeans(EjbJarBean jar) {
    List beans = new ArrayList();
    List holder = EJBDescriptorMBeanUtils.children(EJBDescriptorMBeanUtils.element(jar), "enterprise-beans");
    for (Node n = holder.isEmpty() ? null : ((Node) holder.get(0)).getFirstChild(); n != null; n = n.getNextSibling()) {
      Class type = "session".equals(n.getLocalName()) ? SessionBeanBean.class
          : "entity".equals(n.getLocalName()) ? EntityBeanBean.class
          : "message-driven".equals(n.getLocalName()) ? MessageDrivenBeanBean.class : null;
      if (n instanceof Element && type != null) {
        beans.add(EJBDescriptorMBeanUtils.bean(type, (Element) n));
      }
    }
    return (EnterpriseBeanBean[]) beans.toArray(new EnterpriseBeanBean[beans.size()]);
  }

  public EnterpriseBeanBean getBean() {
    return bean;
  }

  public String getEJBName() {
    return bean.getEjbName();
  }

  public EjbDescriptorBean getEJBDescriptor() {
    return desc;
  }

  /** The <weblogic-enterprise-bean> of this bean, or null. */
  public WeblogicEnterpriseBeanBean getWlBean() {
    WeblogicEjbJarBean wlJar = desc.getWeblogicEjbJarBean();
    WeblogicEnterpriseBeanBean[] wlBeans = wlJar == null ? new WeblogicEnterpriseBeanBean[0] : wlJar.getWeblogicEnterpriseBeans();
    for (int i = 0; i < wlBeans.length; i++) {
      if (getEJBName().equals(wlBeans[i].getEjbName())) {
        return wlBeans[i];
      }
    }
    return null;
  }

  /**
   * The <weblogic-rdbms-bean> of this bean, or null: in the newer form when it has a table-map or
   * no table-name, else in the older form.
   */
  public BaseWeblogicRdbmsBeanBean getRDBMSBean() {
    WeblogicRdbmsJarBean[] jars = desc.getWeblogicRdbmsJarBeans();
    for (int i = 0; i < jars.length; i++) {
      List rdbmsBeans = EJBDescriptorMBeanUtils.children(EJBDescriptorMBeanUtils.element(jars[i]), "weblogic-rdbms-bean");
      for (int j = 0; j < rdbmsBeans.size(); j++) {
        Element e = (Element) rdbmsBeans.get(j);
        if (getEJBName().equals(EJBDescriptorMBeanUtils.childText(e, "ejb-name"))) {
          boolean newer = !EJBDescriptorMBeanUtils.children(e, "table-map").isEmpty()
              || EJBDescriptorMBeanUtils.childText(e, "table-name") == null;
          return (BaseWeblogicRdbmsBeanBean) EJBDescriptorMBeanUtils.bean(newer
              ? weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean.class
              : weblogic.j2ee.descriptor.wl60.WeblogicRdbmsBeanBean.class, e);
        }
      }
    }
    return null;
  }
}
