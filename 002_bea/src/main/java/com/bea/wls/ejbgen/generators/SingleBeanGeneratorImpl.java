package com.bea.wls.ejbgen.generators;

import com.bea.sgen.ISingleFileGenerator;

/**
 * Base class for generators that generate output from the contents of
 * a Bean object.
 */
public abstract class SingleBeanGeneratorImpl extends BeanGeneratorImpl
                 implements ISingleFileGenerator
{

}
