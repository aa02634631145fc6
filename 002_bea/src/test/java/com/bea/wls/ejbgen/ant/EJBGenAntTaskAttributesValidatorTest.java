package com.bea.wls.ejbgen.ant;

import org.apache.tools.ant.Project;
import org.junit.Test;

/**
 * Every option of ejbgen.options.definition.xml has a setter of the right type on the Ant task.
 */
public class EJBGenAntTaskAttributesValidatorTest {

  @Test
  public void optionsMatchTheAntTask() {
    EJBGenAntTaskAttributesValidator validator = new EJBGenAntTaskAttributesValidator();
    validator.setProject(new Project());
    // Throws a BuildException on any mismatch.
    validator.execute();
  }
}
