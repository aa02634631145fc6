/*
 * Calls WebLogic EJB deployer classes by reflection, naming them only as strings, so this code
 * compiles without linking to them. Each public method wraps one call and casts its result to a
 * descriptor type. Three helpers do the work: invokeStaticMethod and newInstance load a class by
 * name through ClassUtils.getDefaultClassLoader, while invokeInstanceMethod uses the runtime class
 * of the object it is given. A missing class, method or constructor, and any failure during the
 * call, is rethrown as an InvocationException. When the called code itself throws, that target
 * exception is unwrapped first, so callers see the real cause.
 */
package com.bea.wls.revejbgen;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import weblogic.j2ee.descriptor.EjbJarBean;
import weblogic.j2ee.descriptor.EnterpriseBeanBean;
import weblogic.j2ee.descriptor.wl.WeblogicEjbJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicEnterpriseBeanBean;
import weblogic.j2ee.descriptor.wl.WeblogicRdbmsJarBean;
import weblogic.j2ee.descriptor.wl60.BaseWeblogicRdbmsBeanBean;
import weblogic.utils.jars.VirtualJarFile;

/**  Invoke weblogic ejb container methods by reflection.  This layer of
 *   indirection avoids having to link in these classes.
 *   All methods are prefixed by the class-name, which is the descriptor
 *   they are used on.
 */
public final class ReflectionUtils {
  /**
   * Static helpers only; no instances.
   */
  private ReflectionUtils() {}

  //-------------------------------------------------------------------------
  //----------------------- EJBDescriptorMBeanUtils  ------------------------
  //-------------------------------------------------------------------------

  public static Object EJBDescriptorMBeanUtils_createDescriptorFromJarFile(VirtualJarFile vjf) {
    // The static lookup needs a public method whose single parameter type is exactly
    // VirtualJarFile.
    return invokeStaticMethod("weblogic.ejb.container.deployer.EJBDescriptorMBeanUtils",
                              "createDescriptorFromJarFile",
                              new Class[] {VirtualJarFile.class},
                              new Object[] {vjf});
  }

  //-------------------------------------------------------------------------
  //----------------------- EjbDescriptorBean -------------------------------
  //-------------------------------------------------------------------------

  public static String EjbDescriptorBean_getParsingErrorMessage(Object EjbDescriptorBean) {
    // Main treats a null result as no parsing error.
    return (String)invokeInstanceMethod(EjbDescriptorBean,
                                         "getParsingErrorMessage",
                                         new Class[] {},
                                         new Object[] {});
  }

   /**
    * Like the other instance wrappers, this looks up a public no-argument method on the object's
    * runtime class, so any descriptor type with that method works.
    */
   public static EjbJarBean EjbDescriptorBean_getEjbJarBean(Object EjbDescriptorBean) {
    return (EjbJarBean)invokeInstanceMethod(EjbDescriptorBean,
                                         "getEjbJarBean",
                                         new Class[] {},
                                         new Object[] {});
  }

  public static WeblogicEjbJarBean EjbDescriptorBean_getWeblogicEjbJarBean(Object EjbDescriptorBean) {
    return (WeblogicEjbJarBean)invokeInstanceMethod(EjbDescriptorBean,
                                         "getWeblogicEjbJarBean",
                                         new Class[] {},
                                         new Object[] {});
  }

   public static WeblogicRdbmsJarBean[] EjbDescriptorBean_getWeblogicRdbmsJarBeans(Object EjbDescriptorBean) {
    return(WeblogicRdbmsJarBean[]) invokeInstanceMethod(EjbDescriptorBean,
                                         "getWeblogicRdbmsJarBeans",
                                         new Class[] {},
                                         new Object[] {});
  }

  //-------------------------------------------------------------------------
  //----------------------- CompositeMBeanDescriptor ------------------------
  //-------------------------------------------------------------------------

  public static EnterpriseBeanBean[] CompositeMBeanDescriptor_getEnterpriseBeans(EjbJarBean jarBean) {
    // A static call that returns the jar's enterprise beans; Main relies on it both to count the
    // beans and to match them by name.
    return (EnterpriseBeanBean[])invokeStaticMethod("weblogic.ejb.container.deployer.CompositeMBeanDescriptor",
    "getEnterpriseBeans",
    new Class[] {EjbJarBean.class},
    new Object[] {jarBean});

  }

  public static WeblogicEnterpriseBeanBean CompositeMBeanDescriptor_getWlBean(Object compositeDescriptor) {
    return(WeblogicEnterpriseBeanBean)invokeInstanceMethod(compositeDescriptor,
                                         "getWlBean",
                                         new Class[] {},
                                         new Object[] {});
      
  }

  public static BaseWeblogicRdbmsBeanBean CompositeMBeanDescriptor_getRDBMSBean(Object compositeDescriptor) {
    return(BaseWeblogicRdbmsBeanBean)invokeInstanceMethod(compositeDescriptor,
                                         "getRDBMSBean",
                                         new Class[] {},
                                         new Object[] {});

  }

  public static EnterpriseBeanBean CompositeMBeanDescriptor_getBean(Object compositeDescriptor) {
    return(EnterpriseBeanBean)invokeInstanceMethod(compositeDescriptor,
                                         "getBean",
                                         new Class[] {},
                                         new Object[] {});    
  }

  /**
   * Main compares this name with the model's EJB name to confirm the composite wraps the intended
   * bean.
   */
  public static String CompositeMBeanDescriptor_getEJBName(Object compositeDescriptor) {
    return (String)invokeInstanceMethod(compositeDescriptor,
                                         "getEJBName",
                                         new Class[] {},
                                         new Object[] {});
  }

  public static Object CompositeMBeanDescriptor_getEJBDescriptor(Object compositeDescriptor) {
   return invokeInstanceMethod(compositeDescriptor,
                                         "getEJBDescriptor",
                                         new Class[] {},
                                         new Object[] {});
  }

  public static Object newInstance_CompositeMBeanDescriptor(EnterpriseBeanBean bean, Object vd) {

    // The second constructor parameter type is loaded by name, so vd must be an instance of that
    // class at runtime or the constructor call fails.
    return newInstance("weblogic.ejb.container.deployer.CompositeMBeanDescriptor",
                              new Class[] {
                                EnterpriseBeanBean.class,
                                ReflectionUtils.getClass("weblogic.ejb.spi.EjbDescriptorBean")},
                              new Object[] {bean, vd});
  }

  //------------------------------------------------------------------------
  //------------------------- Helper methods -------------------------------
  //------------------------------------------------------------------------

  private static Object invokeInstanceMethod(Object instance,
                                         String methodName,
                                         Class[] paramTypes,
                                         Object[] params) throws InvocationException {

    Method method;
    try {
      // A null instance throws NullPointerException here, and it is not wrapped, because only
      // NoSuchMethodException is caught.
      Class theClass = instance.getClass();
      // getMethod finds only public methods, inherited ones included, and needs an exact
      // parameter-type match.
      method = theClass.getMethod(methodName, paramTypes);
    } catch(NoSuchMethodException nsme) {
      throw new InvocationException("Cannot find method [" + methodName + "]", nsme);
    }

    try{
      return method.invoke(instance, params);
    }catch(InvocationTargetException ex) {
      // Unwraps the target exception, so callers get the called method's own failure, not the
      // reflection wrapper.
      throw new InvocationException(ex.getTargetException());
    }catch(Throwable t) {
      // Access and argument errors from the reflective call are wrapped the same way.
      throw new InvocationException(t);
    }
  }

  private static Object invokeStaticMethod(String className,
                                         String methodName,
                                         Class[] paramTypes,
                                         Object[] params) throws InvocationException {
    
    Class theClass = getClass(className);
    Method method;
    try {
      method = theClass.getMethod(methodName, paramTypes);
    } catch(NoSuchMethodException nsme) {
      throw new InvocationException("Cannot find method [" + methodName + "]", nsme);
    }

    try{
      // The null receiver is what makes this a static invocation.
      return method.invoke(null, params);
    }catch(InvocationTargetException ex) {
      throw new InvocationException(ex.getTargetException());
    }catch(Throwable t) {
      throw new InvocationException(t);
    }
  }

  private static Object newInstance(
                                      String className,
                                      Class[] paramClasses,
                                      Object[] params)
      throws InvocationException {

    Class theClass = getClass(className);

    Constructor ctor;
    try {
      // Needs a public constructor whose parameter types match paramClasses exactly.
      ctor = theClass.getConstructor(paramClasses);
    }catch(NoSuchMethodException nsme) {
      throw new InvocationException("Cannot find constructor", nsme);
    }

    try {
      // Constructor failures are unwrapped the same way as method failures below.
      return ctor.newInstance(params);
    }catch(InvocationTargetException ex) {
      throw new InvocationException(ex.getTargetException());
    }catch(Throwable t) {
      throw new InvocationException(t);
    }
  }

  private static Class getClass(String className)
      throws InvocationException {
    ClassLoader cl = ClassUtils.getDefaultClassLoader();
    try {
      // Resolved through the shared default loader, so the WebLogic classes must be visible to it
      // at runtime.
      return cl.loadClass(className);
    }catch(ClassNotFoundException cnfe) {
      throw new InvocationException("Cannot load class [" + className + "]", cnfe);
    }
  }
  
}//end ReflectionUtils
