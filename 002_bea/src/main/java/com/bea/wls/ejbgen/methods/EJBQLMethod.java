/*
 * Base for finder methods that carry an EJB QL query and a WebLogic EJB QL query alongside the
 * BeanMethod state. Subclasses supply the throws list through getFinderExceptions. To finish the
 * header, toJava uses that list rather than the declared exceptions from getExceptions.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;
import com.bea.wls.ejbgen.generators.descriptor.EJBQL;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicEJBQL;

public abstract class EJBQLMethod extends BeanMethod {
  private EJBQL m_ejbql;
  private WeblogicEJBQL m_weblogicEJBQL;

  public EJBQLMethod(Bean ejb,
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
    // This BeanMethod constructor sets no interface, so subclasses set one afterwards.
    super(ejb, returnType, name, parms, exceptions,
          transactionAttribute, isolationLevel,
          resultTypeMapping, jtags, roles, comment, orderingNumber);
    m_ejbql = ejbQuery;
    m_weblogicEJBQL = weblogicEJBQL;
  }

  /**
   * BeanMethod state is copied, and the copy shares the source's EJB QL and WebLogic EJB QL.
   */
  public EJBQLMethod(EJBQLMethod src) {
    super(src);
    m_ejbql = src.m_ejbql;
    m_weblogicEJBQL = src.m_weblogicEJBQL;
  }

  public EJBQL getEJBQL() { return m_ejbql; }
  public WeblogicEJBQL getWeblogicEJBQL() { return m_weblogicEJBQL; }

  public String toJava() {
    StringBuffer result = new StringBuffer(super.toJava());
    String[] exceptions = getFinderExceptions();

    // An empty list gives no throws clause, only ";\n". The header already ends with a space, so a
    // one-element list renders as ")  throws FinderException;\n".
    if (exceptions.length > 0) {
      result.append(" throws ");
      for(int i = 0; i < exceptions.length; i++) {
        if(i > 0) { result.append(", "); }
        result.append(exceptions[i]);
      }
    }
    result.append(";\n");
    return result.toString();
  }

  public abstract String[] getFinderExceptions();

  public String toString() {
    return "[Finder " + getName() + super.toString() +
      " EJB QL:" + getEJBQL() + " WL EJB QL:" + getWeblogicEJBQL() + "]";
  }
}
// EOF
