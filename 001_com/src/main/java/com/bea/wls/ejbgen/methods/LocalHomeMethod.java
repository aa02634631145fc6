/*
 * Models a method on the local home interface, with the interface fixed to "LocalHome" and no
 * isolation level. toJava adds a throws clause only when exceptions are declared and never inserts
 * RemoteException.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XTag;

/** A LocalHomeMethod is a method that's exposed on the local home interface.
 */
public class LocalHomeMethod extends BeanMethod {
    public LocalHomeMethod(Bean ejb,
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
        super(ejb, returnType, name, parameters, exceptions, tx, null, "LocalHome", rtm, tags, roles, comment, orderingNumber);
    }


    public String toJava() {
        String result = super.toJava();

        // Fix the exception list so it's ok
        String[] ex = getExceptions();
        for (int i=0; i<ex.length; i++) {
            // The first exception opens " throws " and later ones are joined by a bare comma, so
            // {A, B} appends " throws A,B" before the ";", and an empty array leaves only the ";".
            if(i > 0) result = result + ",";
            else result = result + " throws ";
            result = result + ex[i];
        }
        result = result + ";";
        return result;
    }

    public String toString() {
        String result = "[LocalHome " + getName() + super.toString() + "]";
        return result;
    }
}
