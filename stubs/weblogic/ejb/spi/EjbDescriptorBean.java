// Stand-in for the application server's parsed EJB module descriptor: the standard descriptor,
// the server-specific one and its CMP RDBMS descriptors (made by EJBDescriptorMBeanUtils).
package weblogic.ejb.spi;

import weblogic.j2ee.descriptor.EjbJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicEjbJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicRdbmsJarBean;

public interface EjbDescriptorBean {
  EjbJarBean getEjbJarBean();

  /** Null when the module has no server-specific descriptor. */
  WeblogicEjbJarBean getWeblogicEjbJarBean();

  /** Never null. */
  WeblogicRdbmsJarBean[] getWeblogicRdbmsJarBeans();

  /** Null when every descriptor parsed. */
  String getParsingErrorMessage();
}
