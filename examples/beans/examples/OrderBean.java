/*
 * A container-managed entity bean for one order, stored in the orders table with an Integer key
 * and an amount. FileGeneration turns off the remote class and remote home, so clients reach it
 * only through the local interfaces. It is the MANY side of Customer-Orders, whose customer_id
 * column holds the owning customer's key.
 */
package examples;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

import weblogic.ejbgen.*;
import weblogic.ejbgen.Constants.Bool;

/**
 * An order, placed by one customer.
 */
@Entity(ejbName = "Order",
        tableName = "orders",
        dataSourceName = "exampleDataSource",
        primKeyClass = "java.lang.Integer",
        abstractSchemaName = "OrderSchema")
@JndiName(local = "ejb/OrderLocalHome")
@FileGeneration(remoteClass = Bool.FALSE, remoteHome = Bool.FALSE)
@Relations({
  @Relation(name = "Customer-Orders", roleName = "OrderOfCustomer",
            multiplicity = Relation.Multiplicity.MANY, targetEjb = "Customer", cmrField = "customer",
            fkColumn = "customer_id")
})
public abstract class OrderBean implements EntityBean {

  @CmpField(column = "id", primkeyField = Bool.TRUE)
  @LocalMethod
  public abstract Integer getId();
  public abstract void setId(Integer id);

  @CmpField(column = "amount")
  @LocalMethod
  public abstract double getAmount();
  public abstract void setAmount(double amount);

  @CmrField
  @LocalMethod
  public abstract CustomerLocal getCustomer();
  // Setting the customer also changes that customer's orders collection, because the container
  // keeps both sides of the relation in step.
  @LocalMethod
  public abstract void setCustomer(CustomerLocal customer);

  // Returns null as CMP requires; the container uses the Integer id as the key, since primKeyClass
  // is java.lang.Integer.
  public Integer ejbCreate(Integer id, double amount) throws CreateException {
    setId(id);
    setAmount(amount);
    return null;
  }

  public void ejbPostCreate(Integer id, double amount) {
  }

  public void setEntityContext(EntityContext ctx) {}
  public void unsetEntityContext() {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbLoad() {}
  public void ejbStore() {}
  public void ejbRemove() {}
}
