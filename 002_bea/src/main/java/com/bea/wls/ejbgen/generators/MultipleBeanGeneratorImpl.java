package com.bea.wls.ejbgen.generators;

import com.bea.sgen.IMultipleFileGenerator;

/**
 * Base class for generators that generate output from the contents of
 * several Bean objects.
 */
public abstract class MultipleBeanGeneratorImpl extends BeanGeneratorImpl
                 implements IMultipleFileGenerator
{
}
