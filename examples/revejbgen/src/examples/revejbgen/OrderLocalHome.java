/*
 * The local home for OrderBean; findByPrimaryKey takes an OrderPK, not the bare int that create
 * takes.
 */
package examples.revejbgen;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

public interface OrderLocalHome extends EJBLocalHome {
  OrderLocal create(int number, double amount) throws CreateException;
  OrderLocal findByPrimaryKey(OrderPK key) throws FinderException;
}
