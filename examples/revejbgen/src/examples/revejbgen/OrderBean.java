/*
 * A container-managed entity bean for an order, keyed by an int number, with an amount and a link
 * to a CustomerLocal. ejbCreate returns null as CMP requires, and the container builds an OrderPK
 * from the number field, whose public field has the same name.
 */
package examples.revejbgen;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

public abstract class OrderBean implements EntityBean {
  public abstract int getNumber();
  public abstract void setNumber(int number);
  public abstract double getAmount();
  public abstract void setAmount(double amount);
  public abstract CustomerLocal getCustomer();
  public abstract void setCustomer(CustomerLocal customer);

  public OrderPK ejbCreate(int number, double amount) {
    setNumber(number);
    setAmount(amount);
    return null;
  }
  public void ejbPostCreate(int number, double amount) {}

  public void setEntityContext(EntityContext ctx) {}
  public void unsetEntityContext() {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbLoad() {}
  public void ejbStore() {}
  public void ejbRemove() {}
}
