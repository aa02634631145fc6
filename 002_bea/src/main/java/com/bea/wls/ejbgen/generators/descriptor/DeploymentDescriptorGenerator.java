/*
 * Base for descriptor generators: stores the descriptor name from the constructor, always reports
 * that regeneration is needed, and leaves the before and after hooks empty.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.generators.MultipleBeanGeneratorImpl;

/**
 * Abstract base class for generators that create deployment descriptors.
 */
public abstract class DeploymentDescriptorGenerator
  extends MultipleBeanGeneratorImpl
{
  private String m_name = null;

  public DeploymentDescriptorGenerator(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public boolean mustRegenerate(JClass clsMDB)
  {
    return true;
  }

  public void beforeGenerateCode()
  {
  }

  public void afterGenerateCode()
  {
  }
}
