/*
 * Models a bean's create method with no transaction attribute, interface or ordering number.
 * toJava takes the BeanMethod signature and appends a throws clause that always lists
 * CreateException and RemoteException, then the other declared exceptions, ending with ";" and a
 * newline.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/** The model for a bean's create method.
 */
public class CreateMethod extends BeanMethod {

    public CreateMethod (Bean ejb,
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
        String[] exceptions = getExceptions();
        result = result + "    throws CreateException, RemoteException";
        // Matching is by substring, so a declared java.rmi.RemoteException is dropped as a
        // duplicate; getExceptions must not return null here.
        for (int i=0; i<exceptions.length; i++) {
            if(-1 == exceptions[i].indexOf("RemoteException") &&
                    -1 == exceptions[i].indexOf("CreateException")){
                result = result + ", " + exceptions[i];
            }
        }
        result = result + ";\n";
        return result;
    }

    public String toString() {
        String result = "[Create " + getName() + super.toString() + "]";
        return result;
    }
}
