/*
 * Models a finder reachable through the remote home interface, carrying its EJB QL queries through
 * EJBQLMethod. Its getFinderExceptions list makes EJBQLMethod.toJava end the signature with "
 * throws FinderException, RemoteException;" and a newline, whatever exceptions were declared.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EJBQL;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.WeblogicEJBQL;
import com.bea.wls.ejbgen.XTag;

/** The model for a bean's remote finder method.
 */
public class RemoteFinderMethod extends EJBQLMethod {
    public RemoteFinderMethod (Bean ejb,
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

        // When Options.isPFD1() is true, the interface keeps the null value set along the
        // superclass constructor path.
        if(!Options.isPFD1()) setMethodIntf("Home");
    }

    /** copy-ctor for subclasses */
    public  RemoteFinderMethod(RemoteFinderMethod fm) {
        super(fm);
    }

    /**
     * Shared by all instances and returned without copying.
     */
    private static final String[] EXCEPTIONS = new String[]{"FinderException", "RemoteException"};

    public String[] getFinderExceptions() {
        return EXCEPTIONS;
    }

    public String toString() {
        // EJBQLMethod.toString already includes both queries, so they appear twice in this result.
        String result = "[Finder " + getName() + super.toString() + " EJB QL:" + getEJBQL() + " WL EJB QL:" + getWeblogicEJBQL() + "]";
        return result;
    }

    private static void ppp(String s) {
        // Writes s to the debug log with a "[FinderMethod] " prefix after calling
        // MessageSvc.get().
        MessageSvc.get();
        MessageSvc.debugLog("[FinderMethod] " + s);
    }
}
