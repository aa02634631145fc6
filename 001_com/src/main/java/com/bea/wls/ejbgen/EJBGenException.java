/*
 * Unchecked EJBGen error; the two-argument constructor prefixes the message with the bean name,
 * giving "[Foo] bad tag".
 */
package com.bea.wls.ejbgen;

public class EJBGenException extends RuntimeException 
{
    public EJBGenException()
    {
        super();
    }
    
    public EJBGenException(String ejbName, String m)
    {
        super("[" + ejbName + "] " + m);
    }
    
    public EJBGenException(String m)
    {
        super(m);
    }
}
