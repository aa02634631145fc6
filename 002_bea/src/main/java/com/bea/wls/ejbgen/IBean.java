package com.bea.wls.ejbgen;

import java.util.Properties;

/**
 * What the tag parser and the methods read from the bean they belong to.
 */
public interface IBean {

    public String getEJBName();

    /**
     * @return the variables the tag values may refer to as ${name}
     */
    public Properties getBeanTemplate();
}
