/*
 * Models a business method exposed on the local interface, with the interface fixed to "Local".
 * toJava adds a throws clause only for declared exceptions, with no RemoteException, then ends
 * with ";" and no newline.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

public class LocalMethod extends BeanMethod {
    public LocalMethod(Bean ejb,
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
        super(ejb, returnType, name, parameters, exceptions, transactionAttribute, isolationLevel, "Local", rtm, tags, roles, comment, orderingNumber);
    }

    public String toJava() {
        String result = super.toJava();
        String[] exceptions = getExceptions();
        for (int i=0; i<exceptions.length; i++) {
            // Exceptions {A, B} append " throws A, B"; the separator keeps a space after the
            // comma, and an empty array writes no throws clause.
            if(i > 0) result = result + ", ";
            else result = result + " throws ";
            result = result + exceptions[i];
        }
        result = result + ";";
        return result;
    }

    public String toString() {
        String result = "[Local " + getName() + super.toString() + "]";
        return result;
    }
}
