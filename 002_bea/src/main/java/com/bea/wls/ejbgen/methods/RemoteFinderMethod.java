/*
 * Models an EJB QL finder on the remote home interface that always declares FinderException and
 * RemoteException. The interface becomes "Home" unless the global options report isPFD1. In that
 * case it stays null, as EJBQLMethod left it.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;
import com.bea.wls.ejbgen.generators.descriptor.EJBQL;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicEJBQL;

public class RemoteFinderMethod extends EJBQLMethod {

  public RemoteFinderMethod(Bean ejb,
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

    // Bean.getOptions() is read at construction, so the interface depends on the options in effect
    // when the finder is built.
    if(!Bean.getOptions().isPFD1()) { setMethodIntf("Home"); }
  }

  /**
   * The interface, even a null one, is copied from src rather than decided again from the options.
   */
  public RemoteFinderMethod(RemoteFinderMethod src) {
    super(src);
  }


  ///////////////////////////////////////////////////////////////////////////
  // Member functions
  //

  private static void ppp(String s) {
    MessageSvc.get();
    MessageSvc.debugLog("[FinderMethod] " + s);
  }


  /**
   * Shared by every instance, so toJava renders " throws FinderException, RemoteException"
   * whatever exceptions were declared.
   */
  private static final String[] EXCEPTIONS = {"FinderException", "RemoteException"};
  public String[] getFinderExceptions(){ return EXCEPTIONS; }

  /**
   * EJBQLMethod's toString already appends both queries, so they appear twice, e.g. "[Finder
   * f[Finder f[BeanMethod f()] EJB QL:q WL EJB QL:w] EJB QL:q WL EJB QL:w]".
   */
  public String toString() {
    return "[Finder " + getName() + super.toString() +
      " EJB QL:" + getEJBQL() + " WL EJB QL:" + getWeblogicEJBQL() + "]";
  }
}
// EOF
