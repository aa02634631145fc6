package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/** 
 * Model object for generation of a business method.
 */
public class BusinessMethod extends BeanMethod {
    public BusinessMethod(Bean ejb,
        String returnType,
        String name,
        Parameter[] parameters,
        String[] exceptions,
        String transactionAttribute,
        String isolationLevel,
        String rtm,
        XTag[] tags,
        String roles,
        String comment,
        String orderingNumber) {
        // The interface is always "Remote"; callers cannot choose another.
        super(ejb, returnType, name, parameters, exceptions, transactionAttribute, isolationLevel, "Remote", rtm, tags, roles, comment, orderingNumber);
    }


    /** print the high-level description of the BusinessMethod. This
     * is the big gob of code that looks just like an interface.
     */
    public String toJava() {
        String result = super.toJava();
        // RemoteException is always declared. Any listed name containing "RemoteException", such
        // as java.rmi.RemoteException, is skipped so it is not declared twice. The exceptions
        // array must be non-null.
        result = result + "    throws RemoteException";
        String[] exceptions = getExceptions();
        for (int i=0; i<exceptions.length; i++) {
            if(-1 == exceptions[i].indexOf("RemoteException")){ 
                result = result + ", " + exceptions[i];
            }        
        }
        result = result + ";\n";
        return result;                
    }

    public String toString() {
        String result = "[Business " + getName() + super.toString() + "]";
        return result;
    }
}
