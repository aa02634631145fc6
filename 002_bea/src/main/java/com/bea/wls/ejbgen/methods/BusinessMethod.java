package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/**
 * A method of the remote component interface. The interface is always "Remote".
 */
public class BusinessMethod extends BeanMethod {

  /**
   * Settable constructor.
   * @param ejb bean
   * @param returnType return type
   * @param name method name
   * @param parms parameters
   * @param exceptions exceptions
   * @param transactionAttribute transaction attribute
   * @param isolationLevel isolation level
   * @param resultTypeMapping result type mapping
   * @param jtags xdoclet tags
   * @param roles roles
   * @param comment comment
   * @param orderingNumber ordering number
   */
  public BusinessMethod(Bean ejb, String returnType, String name, Parameter[] parms,
                        String[] exceptions, String transactionAttribute,
                        String isolationLevel, String resultTypeMapping, XTag[] jtags,
                        String roles, String comment, String orderingNumber) {
    super(ejb, returnType, name, parms, exceptions,
          transactionAttribute, isolationLevel, "Remote", resultTypeMapping,
          jtags, roles, comment, orderingNumber);
  }

  /**
   * Render a "remote" method
   * @return remote method
   */
  public String toJava() {
    // RemoteException is always declared first. Declared names containing "RemoteException" are
    // dropped so it is not repeated. Example: {"AException", "java.rmi.RemoteException"} gives
    // "throws RemoteException, AException". Exceptions must be non-null.
    String result = (super.toJava()) + "    throws RemoteException";
    String[] exceptions = getExceptions();

    for(int i=0; i < exceptions.length; i++) {
      String ex = exceptions[i];
      if(-1 == ex.indexOf("RemoteException")) {
        result += ", " + ex;
      }
    }
    return result + ";\n";
  }

  public String toString() {
    return "[Business " + getName() + super.toString() + "]";
  }
}
// EOF
