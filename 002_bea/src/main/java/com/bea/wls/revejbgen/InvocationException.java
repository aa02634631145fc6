/*
 * An unchecked exception with the four usual constructors, so callers need not declare it; beyond
 * a fixed serialVersionUID it adds no state.
 */
package com.bea.wls.revejbgen;

public
class
InvocationException
    extends RuntimeException
{
    private static final long serialVersionUID = -5016532953129287803L;

    public InvocationException() { super (); }
    public InvocationException(String msg) { super (msg); }
    public InvocationException(String msg, Throwable cause) { super(msg, cause); }
    public InvocationException(Throwable cause) { super (cause);}
}
