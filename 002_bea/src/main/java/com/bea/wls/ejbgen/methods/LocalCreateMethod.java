package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/**
 * LocalCreateMethod is a Method in a LocalHomeInterface of the Bean class.
 */
public class LocalCreateMethod extends BeanMethod {
  /**
   * A local home create method with no transaction attribute, isolation level, interface or
   * ordering number.
   */
  public LocalCreateMethod(Bean ejb, String type, String name, Parameter[] parms,
   String[] exceptions, String resultTypeMapping, XTag[] jtags,
   String roles, String comment) {
     super(ejb, type, name, parms, exceptions,
           null, resultTypeMapping, jtags, roles, comment);
  }

  /**
   * Renders the method with a throws clause that always includes
   * CreateException.
   */
  public String toJava() {
    // CreateException is always declared, and an exact-name duplicate is skipped. RemoteException
    // is never added. Exceptions must be non-null.
    String result = (super.toJava()) + "    throws CreateException";
    for (int i = 0; i < getExceptions().length; i++) {
      if(!getExceptions()[i].equals("CreateException")) {
        result += ", " + getExceptions()[i];
      }
    }
    result += ";\n";
    return result;
  }


  public String toString() {
    return "[LocalCreate " + getName() + super.toString() + "]";
  }

}
// EOF
