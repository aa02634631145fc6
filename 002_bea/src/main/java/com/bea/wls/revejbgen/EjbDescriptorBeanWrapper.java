/*
 * Gives access to one wrapped object, returned as a plain Object.
 */
package com.bea.wls.revejbgen;

public
interface
EjbDescriptorBeanWrapper
{
    public Object getEjbDescriptorBean();
}
