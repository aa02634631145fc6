package examples;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * A stateless greeter, described with javadoc tags.
 *
 * @ejbgen:session ejb-name = Hello type = Stateless
 * @ejbgen:jndi-name remote = ejb/HelloHome
 */
public class HelloBean implements SessionBean {

  /**
   * @ejbgen:remote-method transaction-attribute = Supports
   */
  public String hello(String name) {
    return "Hello " + name;
  }

  public void ejbCreate() {}
  public void setSessionContext(SessionContext ctx) {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbRemove() {}
}
