/*
 * Unchecked exception for EJBGen failures; the two-argument form prefixes the bean name, giving
 * "[Dog] message".
 */
package com.bea.wls.ejbgen;

public class EJBGenException extends RuntimeException {

    public EJBGenException() 
    {
    } //EJBGenException

    public EJBGenException(String ejb, String message)
    {
        super("[" + ejb + "] " + message);
    } //EJBGenException


    public EJBGenException(String message)
    {
        super(message);
    } //EJBGenException

} //EJBGenException
