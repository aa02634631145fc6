/*
 * A container-managed entity bean that maps id, name and city to columns of the customer table,
 * with id as the CustomerPK key. The class annotations ask for the tables to be dropped and
 * recreated, and declare two finders: an EJB-QL finder by city and a raw SQL finder by name that
 * reads its rows through customerShape. As the ONE side of Customer-Orders, it reaches its orders
 * through the orders relation field.
 */
package examples;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

import weblogic.ejbgen.*;
import weblogic.ejbgen.Constants.Bool;

/**
 * A customer and the orders it placed.
 */
@Entity(ejbName = "Customer",
        tableName = "customer",
        dataSourceName = "exampleDataSource",
        primKeyClass = "examples.CustomerPK",
        abstractSchemaName = "Customer")
@JarSettings(createTables = "DropAndCreate")
@JndiName(remote = "ejb/CustomerHome", local = "ejb/CustomerLocalHome")
@Finders({
  // The finder compares city exactly; ?1 binds the finder's first argument.
  @Finder(signature = "java.util.Collection findByCity(java.lang.String city)",
          ejbQl = "SELECT OBJECT(c) FROM Customer AS c WHERE c.city = ?1")
})
@SqlShape(name = "customerShape", tables = {@SqlShapeTable(name = "customer", columns = {"id", "name", "city"})})
@SqlFinder(signature = "java.util.Collection findByName(java.lang.String name)",
           sql = "SELECT id, name, city FROM customer WHERE name = ?", sqlShapeName = "customerShape")
@Relations({
  // The partner role in OrderBean uses the same relation name and holds the customer_id foreign
  // key, so no column is named on this side.
  @Relation(name = "Customer-Orders", roleName = "CustomerHasOrders",
            multiplicity = Relation.Multiplicity.ONE, targetEjb = "Order", cmrField = "orders")
})
public abstract class CustomerBean implements EntityBean {

  // setId carries no method annotation, so it is not exposed on either client interface.
  @CmpField(column = "id", primkeyField = Bool.TRUE)
  @LocalMethod
  @RemoteMethod
  public abstract Integer getId();
  public abstract void setId(Integer id);

  @CmpField(column = "name")
  @LocalMethod
  @RemoteMethod
  public abstract String getName();
  // setName is the only setter exposed to clients, so name is the one field they can change after
  // creation.
  @LocalMethod
  @RemoteMethod
  public abstract void setName(String name);

  @CmpField(column = "city")
  @LocalMethod
  @RemoteMethod
  public abstract String getCity();
  public abstract void setCity(String city);

  // Container-managed relations are local-only, so the collection of Order local objects has no
  // remote method.
  @CmrField
  @LocalMethod
  public abstract Collection getOrders();
  public abstract void setOrders(Collection orders);

  // Under container-managed persistence, ejbCreate returns null, and the container builds the
  // CustomerPK from the id set here.
  public CustomerPK ejbCreate(Integer id, String name, String city) throws CreateException {
    setId(id);
    setName(name);
    setCity(city);
    return null;
  }

  // Relation fields such as orders may only be set from here on, once the entity exists; none are
  // set at creation.
  public void ejbPostCreate(Integer id, String name, String city) {
  }

  // The callbacks are empty because the container loads and stores the abstract fields itself.
  public void setEntityContext(EntityContext ctx) {}
  public void unsetEntityContext() {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbLoad() {}
  public void ejbStore() {}
  public void ejbRemove() {}
}
