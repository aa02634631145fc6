/*
 * An example message-driven bean declared for EJBGen through weblogic.ejbgen annotations, bound to
 * the jms/AuditQueue queue. onMessage and the lifecycle methods all have empty bodies.
 */
package examples;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;

import weblogic.ejbgen.*;

/**
 * Records every message of the audit queue.
 */
@MessageDriven(ejbName = "Audit",
               destinationJndiName = "jms/AuditQueue",
               destinationType = MessageDriven.DestinationType.JAVAX_JMS_QUEUE)
public class AuditMDB implements MessageDrivenBean {

  public void onMessage(Object message) {
  }

  public void ejbCreate() {}
  public void ejbRemove() {}
  public void setMessageDrivenContext(MessageDrivenContext ctx) {}
}
