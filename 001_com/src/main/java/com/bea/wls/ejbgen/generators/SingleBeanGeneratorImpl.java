package com.bea.wls.ejbgen.generators;

/**
 * Base class for generators that generate output from the contents of
 * a Bean object.
 */
public abstract class SingleBeanGeneratorImpl extends BeanGeneratorImpl
                 implements ISingleBeanGenerator
{

}
