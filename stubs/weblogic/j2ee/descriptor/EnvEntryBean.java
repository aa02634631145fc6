// Stand-in for the application server's deployment-descriptor interface of this name; the
// loader in weblogic.ejb.container.deployer.EJBDescriptorMBeanUtils serves it over the DOM.
package weblogic.j2ee.descriptor;

public interface EnvEntryBean {
  String getEnvEntryName();
  String getEnvEntryType();
  String getEnvEntryValue();
}
