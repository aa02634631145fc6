/*
 * Describes one container-transaction entry: the bean, method interface, method name, parameters
 * and transaction attribute of a single method. toDDXML writes the method through
 * Utils.methodToXML, then writes the attribute after translating it to descriptor spelling through
 * a shared static table. equals and hashCode compare entries by bean, method, interface and
 * parameters.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.HashMap;
import java.util.Map;

public class Transaction {
    private String m_ejbName;
    private String m_methodIntf;
    private String m_methodName;
    private Parameter[] m_parameters;
    private String m_transactionAttribute;
    /**
     * Shared by all instances, and every constructor refills it with the same six entries; it maps
     * constant-style names to the spelling written in trans-attribute.
     */
    private static Map transAttMap = new HashMap();

    public Transaction(String ejbName, String methodIntf, String name,
                       Parameter [] parameters, String transactionAttribute) {
        transAttMap.put("REQUIRED", "Required");
        transAttMap.put("REQUIRES_NEW", "RequiresNew");
        transAttMap.put("SUPPORTS", "Supports");
        transAttMap.put("NOT_SUPPORTED", "NotSupported");
        transAttMap.put("MANDATORY", "Mandatory");
        transAttMap.put("NEVER", "Never");

        m_ejbName = ejbName;
        m_methodIntf = methodIntf;
        m_methodName = name;
        m_parameters = parameters;
        m_transactionAttribute = transactionAttribute;
    }

    public String getEJBName() { return m_ejbName; }

    public String getMethodName() { return m_methodName; }

    public String getTransactionAttribute() { return m_transactionAttribute; }

    public Parameter[] getParameters() { return m_parameters; }

    public String getMethodIntf () {
    	return m_methodIntf;
    }
 
    public void toDDXML(XMLStringBuffer xsb) {
        xsb.push("container-transaction");
        Utils.methodToXML(xsb, "", getEJBName(), m_methodIntf, getMethodName(), m_parameters);

        // A value with no entry is written unchanged. REQUIRES_NEW becomes RequiresNew, while a
        // value already spelled Required finds no key and stays Required.
        String tmpAtt = (String)transAttMap.get(getTransactionAttribute());
        tmpAtt = (tmpAtt == null ? getTransactionAttribute() : tmpAtt);
        xsb.addRequired("trans-attribute", tmpAtt);

        xsb.pop("container-transaction");
    }
    
    public int hashCode () {
    	// Builds a key string from the bean name, the hash of the method name, the interface and
    	// the string form of each parameter, then hashes that string.
    	String hashStr = getEJBName() +
				"@" +
				getMethodName().hashCode() +
				"@" +
				getMethodIntf();
    	for (int i =0; i < getParameters().length; ++i) {
    		hashStr = hashStr +
    				" " + getParameters()[i];
    	}
    	return hashStr.hashCode();
    }
    
    public boolean equals (Object obj) {
    	if (null == obj)
    		return false;
		try {
		    // An argument of another type fails this cast, and the catch below returns false.
		    Transaction trans = (Transaction) obj;
		    boolean rv = true;
		    String methodIntf = getMethodIntf();
		    // The interfaces must match; a null interface only matches another null interface.
		    if (null != methodIntf) {
		        rv = methodIntf.equals(trans.getMethodIntf());
		    } else {
		        rv = null == trans.getMethodIntf();
		    }
	    	// The length test comes before the loop so that indexing into trans's parameters stays
	    	// in range. A different count returns false without comparing any parameters.
	    	rv = getMethodName().equals(trans.getMethodName()) && 
				getEJBName().equals(trans.getEJBName()) &&
				rv &&
				getParameters().length == trans.getParameters().length;
	    	// check the parameters if there's equal number
	    	if (rv) {
	    	    for (int i =0; i  < getParameters().length; ++i) {
	        		if (!getParameters()[i].equals(trans.getParameters()[i]))
	        			return false;
	        	}
	    	}
	    	return rv;
		}
		catch (java.lang.ClassCastException e) {
		    return false;
		}
    }

    private static void ppp(String s) {
        MessageSvc.get().debugLog("[Transaction] " + s);
    }
}
