/*
 * Models a create method, built with no isolation level, interface or ordering number. It renders
 * the BeanMethod header followed by a throws clause that always starts with CreateException and
 * RemoteException.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

public class CreateMethod extends BeanMethod {

  public CreateMethod(Bean ejb,
                      String returnType,
                      String name,
                      Parameter[] parms,
                      String[] exceptions,
                      String resultTypeMapping,
                      XTag[] jtags,
                      String roles,
                      String comment) {
    super(ejb, returnType, name, parms, exceptions, null,
          resultTypeMapping, jtags, roles, comment);
  }

  public String toJava() {
    String result = (super.toJava());
    String[] exceptions = getExceptions();

    result += "    throws CreateException, RemoteException";

    // Only exact matches are dropped as duplicates, so {"CreateException",
    // "java.rmi.RemoteException"} renders as "throws CreateException, RemoteException,
    // java.rmi.RemoteException". The exceptions array must be non-null.
    for (int i = 0; i < exceptions.length; i++) {
      String ex = exceptions[i];
      if (!ex.equals("RemoteException") &&
          !ex.equals("CreateException")) {
        result += ", " + ex;
      }
    }

    result += ";\n";
    return result;
  }

  public String toString() {
    return "[Create " + getName() + super.toString() + "]";
  }
}
// EOF
