/*
 * Abstract base for parsers that pull ejbgen settings for one bean out of source code. It holds
 * the bean, and optionally its JClass, from construction; subclasses implement the find methods.
 * Each find method takes the bean as an argument rather than reading the stored one, and returns
 * its result as a BeanMethod array, a map, a collection, a list, a string or a descriptor
 * compatibility object.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.generators.descriptor.Compatibility;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicCompatibility;
import com.bea.wls.ejbgen.methods.BeanMethod;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/** Extracts the ejbgen instructions from java source code and returns
 * view beans initialized with that information.
 */
public abstract class BaseTagParser
{
  /**
   * Set only by the constructors; getBean returns it.
   */
  private Bean m_bean = null;
  /**
   * Stays null when the single-argument constructor is used.
   */
  private JClass m_class = null;


  public BaseTagParser(Bean bean)
  {
    m_bean = bean;
  }

  /**
   * Use this form when the parsed JClass is already available.
   */
  public BaseTagParser(Bean bean, JClass bean_clazz)
  {
    m_bean = bean;
    m_class = bean_clazz;
  }


  public Bean getBean()
  {
    return m_bean;
  }


  /**
   * The methods from here on are the subclass contract; the shown base class gives them no default
   * behaviour.
   */
  public abstract JarSettings findJarSettings(Bean bean);

  public abstract FileGenerationOptions findFileGenerationOptions(Bean bean);

  public abstract BeanMethod[] findRemoteMethods(Bean bean);

  public abstract BeanMethod[] findLocalMethods(Bean bean);

  public abstract Collection findEnvEntries(Bean bean);

  public abstract BeanMethod[] findRemoteCreateMethods(Bean bean);

  public abstract BeanMethod[] findLocalCreateMethods(Bean bean);

  public abstract BeanMethod[] findRemoteHomeMethods(Bean bean);

  public abstract BeanMethod[] findLocalHomeMethods(Bean bean);

  public abstract BeanMethod[] findIdempotentMethods(Bean bean);

  public abstract BeanMethod[] findServiceEndpointMethods(Bean bean);

  /**
   * The reference and role lookups return plain HashMaps, so their key and value types are fixed
   * by the implementing parser.
   */
  public abstract HashMap findEJBRefs(Bean bean);

  public abstract HashMap findEJBLocalRefs(Bean bean);

  public abstract HashMap findResourceRefs(Bean bean);

  public abstract String findEJBClientJar(Bean bean);

  public abstract HashMap findResourceEnvRefs(Bean bean);

  public abstract HashMap findRoleMappings(Bean bean);

  public abstract String findValueObjectReference(Bean bean);

  public abstract Collection findMethodPermissionPatterns(Bean bean);

  public abstract Collection findIsolationLevelPatterns(Bean bean);

  public abstract List findSecurityRoleRefs(Bean bean);

  public abstract Compatibility findCompatibility(Bean bean);

  public abstract WeblogicCompatibility findWeblogicCompatibility(Bean bean);

  public abstract Collection findMessageDestinations(Bean bean);

  public abstract Collection findMessageDestinationRefs(Bean bean);

  public abstract Collection findActivationConfigProperties(Bean bean);
}
