/*
 * Models an EJB QL finder on the local home interface. It sets the interface to "LocalHome" and
 * always declares only FinderException.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;
import com.bea.wls.ejbgen.generators.descriptor.EJBQL;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicEJBQL;

public class LocalFinderMethod extends EJBQLMethod {

  public LocalFinderMethod(Bean ejb,
                           String returnType,
                           String name,
                           Parameter[] parms,
                           String[] exceptions,
                           EJBQL ejbQuery,
                           WeblogicEJBQL weblogicEJBQL,
                           String transactionAttribute,
                           String isolationLevel,
                           String resultTypeMapping,
                           XTag[] jtags,
                           String roles,
                           String comment,
                           String orderingNumber) {
    super(ejb, returnType, name, parms, exceptions, ejbQuery, weblogicEJBQL,
          transactionAttribute, isolationLevel, resultTypeMapping, jtags, roles,
          comment, orderingNumber);
    // Runs after the superclass constructor, which left the interface null.
    setMethodIntf("LocalHome");
  }

  /**
   * The interface and both queries come across through the EJBQLMethod and BeanMethod copy
   * constructors, so "LocalHome" is kept.
   */
  public LocalFinderMethod(LocalFinderMethod src) {
    super(src);
  }


  ///////////////////////////////////////////////////////////////////////////
  // Member functions
  //
  private static final String[] EXCEPTIONS = {"FinderException"};
  /**
   * The same static array is returned for every instance, so toJava renders " throws
   * FinderException" whatever exceptions were declared.
   */
  public String[] getFinderExceptions(){ return EXCEPTIONS; }

  /**
   * The superclass toString already starts with "[Finder " and the name, so findAll prints as
   * "[Finder findAll[Finder findAll[BeanMethod findAll()] EJB QL:... WL EJB QL:...]]".
   */
  public String toString() {
    return "[Finder " + getName() + super.toString() + "]";
  }
}
// EOF
