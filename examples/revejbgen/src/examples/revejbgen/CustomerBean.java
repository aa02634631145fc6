/*
 * A container-managed entity bean with a String key, a name and a collection of orders, written in
 * plain Java without EJBGen annotations. CustomerLocal and CustomerLocalHome form its client view,
 * and ejbCreate pairs with the home's create(String, String).
 */
package examples.revejbgen;

import java.util.Collection;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

public abstract class CustomerBean implements EntityBean {
  public abstract String getId();
  public abstract void setId(String id);
  public abstract String getName();
  public abstract void setName(String name);
  public abstract Collection getOrders();
  public abstract void setOrders(Collection orders);

  public String ejbCreate(String id, String name) {
    setId(id);
    setName(name);
    return null;
  }
  public void ejbPostCreate(String id, String name) {}

  public void setEntityContext(EntityContext ctx) {}
  public void unsetEntityContext() {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbLoad() {}
  public void ejbStore() {}
  public void ejbRemove() {}
}
