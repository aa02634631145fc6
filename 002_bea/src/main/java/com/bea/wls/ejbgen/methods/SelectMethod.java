package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.generators.descriptor.EJBQL;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicEJBQL;
import com.bea.wls.ejbgen.XTag;

/** Just like a FinderMethod, a SelectMethod (an EJB QL method) gets compiled to an EJBQL tag
 *  in ejb-jar.xml. Unlike a FinderMethod, a SelectMethod doesn't show up in an interface:
 *  select methods are only available locally. The other difference between a finder and a select
 *  is that a select's ultimate return type is driven only from the EJBQL query, not from the
 *  select method's signature. But you've still gotta write something.
 */
public class SelectMethod extends EJBQLMethod {
    public SelectMethod (Bean ejb,
            String returnType,
            String name,
            Parameter[] parameters,
            String[] exceptions,
            EJBQL ejbql,
            WeblogicEJBQL weblogicEJBQL,
            String rtm,
            XTag[] tags,
            String roles,
            String comment,
            String orderingNumber) {
        // Transaction attribute and isolation level are always null, and no interface is set. A
        // select therefore never shows up on an interface.
        super(ejb, returnType, name, parameters, exceptions, ejbql, weblogicEJBQL, null, null, rtm, tags, roles, comment, orderingNumber);
    }          

    public String[] getFinderExceptions() {
        // A new empty array each call, so EJBQLMethod.toJava writes no throws clause.
        return new String[0];
    }          

    public String toJava() {
        String result = super.toJava();
        result = result + ";";
        return result;
    }
}
