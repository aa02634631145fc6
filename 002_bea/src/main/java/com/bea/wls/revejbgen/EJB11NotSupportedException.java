package com.bea.wls.revejbgen;

/**
 * Exception caused by trying to do something not allowed in EJB1.1.
 */
public
class
EJB11NotSupportedException
                    extends RuntimeException
{
    /**
     * Unchecked, so methods can throw it without declaring it; the constructors mirror
     * RuntimeException's.
     */
    public EJB11NotSupportedException()
    { super(); }

    public EJB11NotSupportedException(String msg)
    { super(msg); }

    public EJB11NotSupportedException(String msg, Throwable cause)
    { super(msg, cause); }

    public EJB11NotSupportedException(Throwable cause)
    { super(cause); }
}
