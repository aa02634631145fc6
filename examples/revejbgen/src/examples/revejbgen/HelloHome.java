/*
 * The remote home for HelloBean; its no-argument create matches ejbCreate().
 */
package examples.revejbgen;

import java.rmi.RemoteException;
import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface HelloHome extends EJBHome {
  Hello create() throws CreateException, RemoteException;
}
