package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EJBQL;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.WeblogicEJBQL;
import com.bea.wls.ejbgen.XTag;

/** Base class for methods backed by an EJB QL query, such as finders and selects.
 */
public abstract class EJBQLMethod extends BeanMethod {
    private EJBQL m_ejbql;
    private WeblogicEJBQL m_weblogicEJBQL;

    public EJBQLMethod (Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            EJBQL ejbql,
            WeblogicEJBQL weblogicEJBQL,
            String tx,
            String isolationLevel,
            String rtm,
            XTag[] tags,
            String roles,
            String comment,
            String orderingNumber
            ) {
        // Goes through the constructor without an interface, so intf starts null and subclasses
        // set it afterwards when needed.
        super(ejb, returnType, name, parameters, exceptions, tx, isolationLevel, rtm, tags, roles, comment, orderingNumber);
        m_ejbql = ejbql;
        m_weblogicEJBQL = weblogicEJBQL;
    }

    /** copy-ctor for subclasses */
    public  EJBQLMethod(EJBQLMethod fm) {
        super(fm);
        m_ejbql = fm.m_ejbql;
        m_weblogicEJBQL = fm.m_weblogicEJBQL;
    }

    public  EJBQL getEJBQL() {
        return m_ejbql;
    }

    public  WeblogicEJBQL getWeblogicEJBQL() {
        return m_weblogicEJBQL;
    }

    public String toJava() {
        StringBuffer result = new StringBuffer(super.toJava());
        // The throws clause comes from getFinderExceptions, not getExceptions, so exceptions
        // passed to the constructor never appear in the generated signature. An empty array
        // produces no throws clause, only the ";".
        String[] exceptions = getFinderExceptions();
        if(exceptions.length > 0) {
            result.append(" throws ");
            for (int i=0; i<exceptions.length; i++) {
                if(i > 0) result.append(", ");
                result.append(exceptions[i]);
            }
        }
        result.append(";\n");
        return result.toString();
    }

    // For the subclasses to define...

    /** The Exceptions this method throws. In the case of finder methods
     *  this is typically finder excpetion, and for select methods this is typically the empty list
     *  (in which you return a String[0]).
     */
    public abstract String[] getFinderExceptions();

    public String toString() {
        String result = "[Finder " + getName() + super.toString() + " EJB QL:" + getEJBQL() + " WL EJB QL:" + getWeblogicEJBQL() + "]";
        return result;
    }
}
