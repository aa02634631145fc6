/*
 * Models a method of the local interface. The interface is fixed to "Local", and the declared
 * exceptions are rendered unchanged as the throws clause.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

public class LocalMethod extends BeanMethod {
  public LocalMethod(Bean ejb, String type, String name, Parameter[] parms,
   String[] exceptions, String transactionAttribute, String isolationLevel,
   String resultTypeMapping, XTag[] jtags, String roles, String comment,
   String orderingNumber) {
      super(ejb, type, name, parms, exceptions, transactionAttribute,
            isolationLevel, "Local", resultTypeMapping, jtags, roles,
            comment, orderingNumber);
  }

  public String toJava() {
    String result = super.toJava();
    String[] exceptions = getExceptions();

    // The first exception gets " throws " and later ones ", ", so {"A", "B"} renders as " throws
    // A, B". An empty array gives no throws clause.
    for(int i=0; i<exceptions.length; i++) {
      result += (i > 0 ? ", " : " throws ") + exceptions[i];
    }
    result = result + ";";
    return result;
  }

  public String toString() {
    return "[Local " + getName() + super.toString() + "]";
  }
}
// EOF
