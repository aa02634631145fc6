/*
 * Models a finder on the local home interface, backed by EJB QL queries. The EJBQLMethod
 * constructor path leaves the interface null, so this constructor sets it to "LocalHome"
 * afterwards. getFinderExceptions supplies the lone FinderException that EJBQLMethod.toJava writes
 * as the whole throws clause, ignoring the declared exceptions.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EJBQL;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.WeblogicEJBQL;
import com.bea.wls.ejbgen.XTag;

/** The model for a bean's local finder method.
 */
public class LocalFinderMethod extends EJBQLMethod {

    public LocalFinderMethod (Bean ejb,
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
            String orderingNumber) {
        super(ejb, returnType, name, parameters, exceptions, ejbql, weblogicEJBQL, tx, isolationLevel, rtm, tags, roles, comment, orderingNumber);

        setMethodIntf("LocalHome");
    }

    /** copy-ctor for subclasses */
    public  LocalFinderMethod(LocalFinderMethod fm) {
        // The copy keeps fm's interface, because the BeanMethod copy constructor reads it through
        // getIntf.
        super(fm);
    }

    /**
     * One shared array is returned to every caller, so its contents set the throws clause of all
     * local finders.
     */
    private static final String[] EXCEPTIONS = new String[]{"FinderException"};

    public String[] getFinderExceptions() {
        return EXCEPTIONS;
    }

    public String toString() {
        String result = "[Finder " + getName() + super.toString() + "]";
        return result;
    }
}
