/*
 * Models a method exposed on the remote home interface, with the interface fixed to "Home" and no
 * isolation level. toJava appends a throws clause that always starts with RemoteException and then
 * adds each declared exception whose name does not contain it.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/** A HomeMethod is a method that's exposed on the remote home interface.
 */
public class HomeMethod extends BeanMethod {

    public HomeMethod(Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            String tx,
            String rtm,
            XTag[] tags,
            String roles,
            String comment,
            String orderingNumber) {
        super(ejb, returnType, name, parameters, exceptions, tx, null, "Home", rtm, tags, roles, comment, orderingNumber);
    }

    public String toJava() {
        String result = super.toJava();

        // Fix the exception list so it's ok
        result = result + "    throws RemoteException";
        String[] ex = getExceptions();
        for (int i=0; i<ex.length; i++) {
            // Substring test: exceptions {"java.rmi.RemoteException", "FooException"} give "throws
            // RemoteException, FooException".
            if(-1 == ex[i].indexOf("RemoteException")){
                result = result + ", " + ex[i];
            }
        }
        // Unlike the create methods, the terminator carries no trailing newline.
        result = result + ";";
        return result;
    }

    public String toString() {
        String result = "[RemoteHome " + getName() + super.toString() + "]";
        return result;
    }
}
