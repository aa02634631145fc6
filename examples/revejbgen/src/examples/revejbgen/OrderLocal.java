/*
 * The local view of OrderBean; it is read-only and exposes no setters.
 */
package examples.revejbgen;

import javax.ejb.EJBLocalObject;

public interface OrderLocal extends EJBLocalObject {
  int getNumber();
  double getAmount();
  CustomerLocal getCustomer();
}
