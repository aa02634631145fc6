/*
 * The local home for CustomerBean: create maps to ejbCreate(String, String), findByPrimaryKey
 * takes the String id, and findByName returns every match.
 */
package examples.revejbgen;

import java.util.Collection;
import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

public interface CustomerLocalHome extends EJBLocalHome {
  CustomerLocal create(String id, String name) throws CreateException;
  CustomerLocal findByPrimaryKey(String id) throws FinderException;
  Collection findByName(String name) throws FinderException;
}
