/*
 * Models a bean's local create method, built like the remote one with null transaction, interface
 * and ordering number. toJava appends a throws clause that always lists CreateException, then each
 * declared exception whose name does not contain CreateException, and ends with ";" and a newline.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/** The model for a bean's local create method.
 */
public class LocalCreateMethod extends BeanMethod {
    public LocalCreateMethod(Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            String rtm,
            XTag[] tags,
            String roles,
            String comment) {
        super(ejb, returnType, name, parameters, exceptions, null, rtm, tags, roles, comment);
    }

    public String toJava() {
        String result = super.toJava();

        // Fix the exception list so it's ok
        result = result + "    throws CreateException";

        // RemoteException is not forced here and is kept if declared; the exception array must be
        // non-null.
        for (int i=0; i < getExceptions().length; i++) {
            if(-1 == getExceptions()[i].indexOf("CreateException")){
                result = result + ", " + getExceptions()[i];
            }
        }
        result = result + ";\n";
        return result;
    }

    public String toString() {
        String result = "[LocalCreate " + getName() + super.toString() + "]";
        return result;
    }
}
