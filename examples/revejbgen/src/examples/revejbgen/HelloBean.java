/*
 * A session bean whose sayHello puts "Hello, " before the name, so a null name gives "Hello,
 * null".
 */
package examples.revejbgen;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class HelloBean implements SessionBean {
  public String sayHello(String name) { return "Hello, " + name; }

  public void ejbCreate() {}
  public void setSessionContext(SessionContext ctx) {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbRemove() {}
}
