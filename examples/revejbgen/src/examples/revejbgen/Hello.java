/*
 * The remote view of HelloBean, whose sayHello may throw RemoteException.
 */
package examples.revejbgen;

import java.rmi.RemoteException;
import javax.ejb.EJBObject;

public interface Hello extends EJBObject {
  String sayHello(String name) throws RemoteException;
}
