// Stand-in for the application server's deployment-descriptor interface of this name; the
// loader in weblogic.ejb.container.deployer.EJBDescriptorMBeanUtils serves it over the DOM.
package weblogic.j2ee.descriptor.wl;

public interface WeblogicEnterpriseBeanBean {
  String getEjbName();
  EntityDescriptorBean getEntityDescriptor();
  StatelessSessionDescriptorBean getStatelessSessionDescriptor();
  StatefulSessionDescriptorBean getStatefulSessionDescriptor();
  MessageDrivenDescriptorBean getMessageDrivenDescriptor();
  TransactionDescriptorBean getTransactionDescriptor();
  String getJNDIName();
  String getLocalJNDIName();
}
