/*
 * Models a method of the local home interface. The interface is fixed to "LocalHome", and toJava
 * lists the declared exceptions as given, adding none.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/**
 * LocalHomeMethod is a Method in the local home interface of the Bean class.
 *
 */
public class LocalHomeMethod extends BeanMethod {
  public LocalHomeMethod(Bean ejb, String type, String name, Parameter[] parms,
   String[] exceptions, String transactionAttribute, String resultTypeMapping,
   XTag[] jtags, String roles, String comment, String orderingNumber) {
      super(ejb, type, name, parms, exceptions, transactionAttribute,
            null, "LocalHome", resultTypeMapping, jtags,
            roles, comment, orderingNumber);
  }

  public String toJava() {
    String result = super.toJava();
    String[] exceptions = getExceptions();

    for(int i=0; i<exceptions.length; i++) {
      // Separators have no space after the comma, so {"A", "B"} renders as " throws A,B". An empty
      // array gives no throws clause.
      result += (i > 0 ? "," : " throws ") + exceptions[i];
    }
    // No newline follows the semicolon.
    result = result + ";";
    return result;
  }

  public String toString() {
    return "[LocalHome " + getName() + super.toString() + "]";
  }

}
// EOF
