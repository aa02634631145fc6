/*
 * Models a method of the remote home interface. The interface is fixed to "Home", and the rendered
 * header throws RemoteException plus the declared exceptions.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/**
 * HomeMethod is a Method in the remote home interface of the Bean class.
 */
public class HomeMethod extends BeanMethod {
  public HomeMethod(Bean ejb,
                    String type,
                    String name,
                    Parameter[] parms,
                    String[] exceptions,
                    String transactionAttribute,
                    String resultTypeMapping,
                    XTag[] jtags,
                    String roles,
                    String comment,
                    String orderingNumber) {
    super(ejb, type, name, parms, exceptions,
          transactionAttribute, null,
          "Home", resultTypeMapping, jtags,
          roles, comment, orderingNumber);
  }


  public String toJava() {
    String result = (super.toJava()) + "    throws RemoteException";
    String[] exceptions = getExceptions();

    // Matching is by substring, so "java.rmi.RemoteException" is dropped as well, because
    // RemoteException is already listed. The exceptions array must be non-null.
    for(int i=0; i < exceptions.length; i++) {
      String ex = exceptions[i];
      if(-1 == ex.indexOf("RemoteException")) {
        result += ", " + ex;
      }
    }
    // Ends with a semicolon but no newline, unlike CreateMethod.
    return result + ";";
  }

  public String toString() {
    return "[RemoteHome " + getName() + super.toString() + "]";
  }
}
// EOF
