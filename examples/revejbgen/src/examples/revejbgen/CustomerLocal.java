/*
 * The local view of CustomerBean; it has no setId, so clients cannot change the key.
 */
package examples.revejbgen;

import java.util.Collection;
import javax.ejb.EJBLocalObject;

public interface CustomerLocal extends EJBLocalObject {
  String getId();
  String getName();
  void setName(String name);
  Collection getOrders();
}
