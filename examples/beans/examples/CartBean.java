/*
 * A stateful session bean that keeps one owner name and a list of item names for each client
 * session. The class annotations give EJBGen its name, JNDI names, a cache limit of 100 beans, and
 * references to the Order entity and the Trader session bean. ejbCreate runs first, then addItem
 * and getItemCount share the item list.
 */
package examples;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import weblogic.ejbgen.*;

/**
 * A stateful shopping cart.
 */
@Session(ejbName = "Cart", type = Session.Type.STATEFUL, maxBeansInCache = "100")
@JndiName(remote = "ejb/CartHome", local = "ejb/CartLocalHome")
@EjbLocalRefs({
  @EjbLocalRef(name = "ejb/order", type = EjbLocalRef.Type.ENTITY, home = "examples.OrderLocalHome",
               local = "examples.OrderLocal", link = "Order")
})
@EjbRefs({
  @EjbRef(name = "ejb/trader", type = EjbRef.Type.SESSION, home = "examples.TraderHome",
          remote = "examples.Trader", jndiName = "ejb/TraderHome")
})
public class CartBean implements SessionBean {

  private String m_owner;
  private List<String> m_items = new ArrayList<String>();

  public void ejbCreate(String owner) throws CreateException {
    m_owner = owner;
  }

  @RemoteMethod
  @LocalMethod
  public void addItem(String item) {
    // ArrayList keeps duplicates and nulls, so adding the same item twice counts it twice.
    m_items.add(item);
  }

  // Only getItemCount is remote-only; addItem is exposed on both the local and remote views.
  @RemoteMethod
  public int getItemCount() {
    return m_items.size();
  }

  public void setSessionContext(SessionContext ctx) {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbRemove() {}
}
