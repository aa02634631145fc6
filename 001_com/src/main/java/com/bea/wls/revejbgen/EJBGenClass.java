/*
 * Models one EJB from its compiled class files and renders it as an abstract, tag-annotated Java
 * bean class. The array holds the bean class at index 0 and the remote, remote home, local and
 * local home interfaces at indexes 1 to 4, where any of the interfaces may be null. The
 * constructor derives the package and class names, then initMethods puts the bean's public methods
 * into one map and merges the interface methods into it, adding a tag for each interface they
 * appear in. Callers then attach class-level tags and use findMethod to reach individual methods,
 * and toJava prints the class tags into a class comment followed by the bean methods.
 */
package com.bea.wls.revejbgen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import weblogic.management.descriptors.ejb11.MethodMBean;
import weblogic.utils.classfile.ClassFileBean;
import weblogic.utils.classfile.MethodBean;

public class EJBGenClass{

  /**
   * classes must have at least five slots and a non-null entry at index 0, since the getters and
   * initMethods read indexes 0 to 4.
   */
  public EJBGenClass(ClassFileBean[] classes,
                     String ejbName,
                     String fileName){
    m_classes = classes;
    m_ejbName = ejbName;
    m_fileName=  fileName;
    m_beanClassName = m_fullClassName = classes[0].getName();

    // Splits at the last dot, so "a.b.FooBean" gives package "a.b" and bean name "FooBean"; a name
    // without a dot leaves the package null and toJava omits the package line.
    int ind = m_beanClassName.lastIndexOf(".");
    if(-1 != ind){
      m_package = m_beanClassName.substring(0, ind);
      m_beanClassName = m_beanClassName.substring(ind + 1);
    }
    // A missing prefix counts as empty; with prefix "Base", "FooBean" becomes "BaseFooBean", the
    // name toJava declares.
    String prefix = Options.getClassPrefix();
    if(prefix == null){
      prefix = "";
    }
    m_beanBaseClassName = new StringBuffer().append(prefix).append(m_beanClassName).toString();
    // Must run after m_classes is assigned, because it reads every slot.
    initMethods();
  }

  public String getFullClassName(){
    return m_fullClassName;
  }

  public String getPackage(){
    return m_package;
  }

  public String getBeanBaseClassName(){
    return m_beanBaseClassName;
  }

  public String getBeanClassName(){
    return m_beanClassName;
  }

  public String getRemoteClassName(){
    return m_classes[1] != null ? m_classes[1].getName() : null;
  }

  public String getRemoteHomeClassName(){
    return m_classes[2] != null ? m_classes[2].getName() : null;
  }

  public String getLocalClassName(){
    return m_classes[3] != null ? m_classes[3].getName() : null;
  }

  public String getLocalHomeClassName(){
    return m_classes[4] != null ? m_classes[4].getName() : null;
  }

  /**
   * True when the name equals that of any non-null class of this bean; a null name never matches.
   */
  public boolean isClassPartOfBean(String cname){
    if(cname == null){
      return false;
    }
    for(int i=0;m_classes != null && i<m_classes.length;i++){
      if(m_classes[i] != null && cname.equals(m_classes[i].getName())){
        return true;
      }
    }
    return false;
  }

  /**
   * The tag name is read first because xm may be replaced by the instance already stored; an equal
   * method gains the tag, and a new one is stored as its own key and value.
   */
  private void addOrModifyExistingMethod(XMethod xm){
    String tagName = xm.getTagName();
    XMethod existingMethod = (XMethod) m_methods.get(xm);
    if(null != existingMethod){
      xm = existingMethod;
    }else{
      m_methods.put(xm, xm);
    }
    xm.addTag(tagName);
  }

  /**
   * Maps a deployment-descriptor method to a bean method name: names starting with "ejb" are
   * unprefixed, while Home-interface methods and find or create methods get the "ejb" prefix; the
   * first test wins, so an "ejb" name is never prefixed again.
   */
  public XMethod findMethod(MethodMBean m){
    String methodName = m.getMethodName();
    if(0 == methodName.indexOf("ejb")){
      methodName = Utils.unprefixField("ejb", methodName);
    }else if(null != m.getMethodIntf() && -1 != m.getMethodIntf().indexOf("Home")){
        methodName = Utils.prefixField("ejb", methodName);
    }else if(methodName.startsWith("find") || methodName.startsWith("create")){
      methodName = Utils.prefixField("ejb", methodName);
    }
    String[] params = null;
    if(null != m.getMethodParams()){
      params = m.getMethodParams().getMethodParams();
    }
    return findMethod(methodName, params, null);
  }

  /**
   * A match needs an equal name plus either no params with a method that has null or zero
   * parameter types, or params of the same length that are equal element by element; the first
   * match in the map's unordered iteration is returned.
   */
  public XMethod findMethod(String methodName, String[] params, String[] exc){
    Iterator it = m_methods.values().iterator();
    while(it.hasNext()){
      XMethod xm = (XMethod) it.next();
      if((xm.getMethodName().equals(methodName))){
        if((null == params) && (null == xm.getParameterTypes())){
          return xm;
        }
        else if(null == params && 0 == xm.getParameterTypes().length){
          return xm;
        }
        else if (null != params){
          boolean equal = true;
          String[] otherParams = xm.getParameterTypes();
          if(params.length == otherParams.length){
            for(int i=0;i<params.length;i++){
              String otherParam = xm.getParameterTypes()[i];
              if(!params[i].equals(otherParam)){
                equal = false;
              }
            }
          }else{
            equal = false;
          }
          if(equal){
            return xm;
          }
        }
      }
    }
    // Both branches return null; verbose mode only adds a listing of every method of this bean
    // with its parameter count.
    if(Options.isVerbose()){
      ppp("COULDN'T FIND " + methodName + ". EJB:" +m_ejbName + " METHODS:");
      for(it = m_methods.values().iterator() ; it.hasNext() ; ){
        XMethod xm = (XMethod) it.next();
        ppp("  " + xm + " PARAMS:" + xm.getParameterTypes().length);
      }
      return null;
    }else{
      return null;
    }

  }

  /**
   * Bean methods go in first without a tag, so interface methods equal to them are merged by
   * addOrModifyExistingMethod and just gain a tag. Remote methods count only if they declare
   * java.rmi.RemoteException, while every local-interface method is taken. From the home
   * interfaces only home* and find* methods other than findByPrimaryKey are taken, renamed to
   * their bean form, such as "findByName" to "ejbFindByName".
   */
  private void initMethods(){
    MethodBean[] methods = m_classes[0].getPublicMethods();
    for(int i = 0 ; i < methods.length ; i++){
      XMethod xm = new XMethod(methods[i], null);
      m_methods.put(xm, xm);
    }

    ClassFileBean c = m_classes[1];
    if(null != c){
      MethodBean[] methods1 = c.getPublicMethods();
      for(int i=0;i<methods1.length;i++){
        if(throwsRemoteException(methods1[i])){
          XMethod xm = new XMethod(methods1[i], "ejbgen:remote-method");
          addOrModifyExistingMethod(xm);
        }// end       if(throwsRemoteException(methods1[i]))
      }//end        for(int i=0;i<methods1.length;i++)
    }// end        if(null != c)

    c = m_classes[2];
    if(null != c){
      MethodBean[] methods1 = c.getPublicMethods();
      for(int i=0;i<methods1.length;i++){
        String methodName = methods1[i].getName();
        if(!"findByPrimaryKey".equals(methodName) &&
           ( methodName.startsWith("home") ||
            methodName.startsWith("find"))
          ){
          String beanMethodName = prefixField("ejb", methods1[i].getName());
          XMethod xm = new XMethod(methods1[i], beanMethodName, "ejbgen:remote-home-method");
          addOrModifyExistingMethod(xm);
        }//end        if(!"findByPrimaryKey")
      }//end        for(int i=0;i<methods1.length;i++)
    }// end        if(null != c)
    c = m_classes[3];
    if(null != c){
      MethodBean[] methods1 = c.getPublicMethods();
      for(int i=0;i<methods1.length;i++){
        XMethod xm = new XMethod(methods1[i], "ejbgen:local-method");
        addOrModifyExistingMethod(xm);
      }//end        for(int i=0;i<methods1.length;i++)
    }// end        if(null != c)

    c = m_classes[4];
    if(null != c){
      MethodBean[] methods1 = c.getPublicMethods();
      for(int i=0;i<methods1.length;i++){
        String methodName = methods1[i].getName();
        if(!"findByPrimaryKey".equals(methodName) &&
           ( methodName.startsWith("home") ||
            methodName.startsWith("find"))
          ){
          String beanMethodName = prefixField("ejb", methods1[i].getName());
          XMethod xm = new XMethod(methods1[i], beanMethodName, "ejbgen:local-home-method");
          addOrModifyExistingMethod(xm);
        }//end        if(!"findByPrimaryKey")
      }//end        for(int i=0;i<methods1.length;i++)
    }// end        if(null != c)
  }

  /**
   * Upper-cases the first letter and prepends the prefix: ("ejb", "homeCount") gives
   * "ejbHomeCount".
   */
  private static String prefixField(String prefix, String field){
    char c = Character.toUpperCase(field.charAt(0));
    return new StringBuffer().append(prefix).append(c).append(field.substring(1)).toString();
  }

  private boolean throwsRemoteException(MethodBean m){
    String[] ex = m.getExceptions();
    for(int i=0;i<ex.length;i++){
      // Compares the fully qualified exception name exactly.
      if("java.rmi.RemoteException".equals(ex[i])){
        return true;
      }
    }
    return false;
  }

  public String getEJBName(){
    return m_ejbName;
  }

  /**
   * The boolean and int overloads pass "true"/"false" or the decimal text on to the String
   * version.
   */
  public void possiblySetClassAttribute(String tn, String key, String attributeName, boolean value){
    possiblySetClassAttribute(tn, key, attributeName, new Boolean(value).toString());
  }

  public void possiblySetClassAttribute(String tn, String key, String attributeName, int value){
    possiblySetClassAttribute(tn, key, attributeName, new Integer(value).toString());
  }

  /**
   * A null value is skipped, so no keyed tag is created for it.
   */
  public void possiblySetClassAttribute(String tn, String key, String attributeName, String value){
    if(null != value){
      addAttributeToClassTag(tn, key, attributeName, value);
    }
  }

  /**
   * These variants need the tag to be registered first with addUniqueClassTag, or
   * addAttributeToClassTag throws.
   */
  public void possiblySetClassAttribute(String tn, String attributeName, boolean value){
    possiblySetClassAttribute(tn, attributeName, new Boolean(value).toString());
  }

  public void possiblySetClassAttribute(String tn, String attributeName, int value){
    possiblySetClassAttribute(tn, attributeName, new Integer(value).toString());
  }

  public void possiblySetClassAttribute(String tn, String attributeName, String value){
    if(null != value){
      addAttributeToClassTag(tn, attributeName, value);
    }
  }

  /**
   * Unique tags come first, then keyed tags; within each group the order is that of the HashMap.
   */
  public List getClassTags(){
    List result = new LinkedList();
    for(Iterator it = m_uniqueClassTags.values().iterator(); it.hasNext() ; ){
      result.add(it.next());
    }
    for(Iterator it = m_multiClassTags.values().iterator(); it.hasNext() ; ){
      result.add(it.next());
    }
    return result;
  }

  /**
   * Registering the same tag name twice throws.
   */
  public void addUniqueClassTag(String tagName){
    Debug.assertion(null == m_uniqueClassTags.get(tagName));
    Tag t = new Tag(tagName);
    m_uniqueClassTags.put(tagName, t);
  }

  public void addMultiClassTag(String tag, String key){
    // Checked only when Java assertions are enabled; otherwise a repeated key replaces the earlier
    // tag and all its properties.
    assert null == m_multiClassTags.get(key) : "Already entered this key:  " + key + ".  Find a better way to calculate it.";
    m_multiClassTags.put(key, new Tag(tag));
  }

  /**
   * Returns the first tag with that name, or null if none; tag must not be null.
   */
  public static Tag findTagInList(List l, String tag){
    for(Iterator it = l.iterator() ; it.hasNext() ; ){
      Tag t = (Tag) it.next();
      if(tag.equals(t.getName())){
        return t;
      }
    }//end        (Tag t : l)
    return null;
  }

  /**
   * Keyed tags are created on demand, so several tags with the same name can exist under different
   * caller-chosen keys.
   */
  public void addAttributeToClassTag(String tag, String key, String attribute, String value){
    Tag t = (Tag) m_multiClassTags.get(key);
    if(null == t){
      addMultiClassTag(tag, key);
      t = (Tag) m_multiClassTags.get(key);
    }
    Debug.assertion(t != null, "EJB:" + m_ejbName + ":  couldn't find tag " + tag + " with key:'" + key + "'");
    t.addProperty(attribute, value);
  }

  public void addAttributeToClassTag(String tag, String attribute, String value){
    Tag t = (Tag) m_uniqueClassTags.get(tag);
    Debug.assertion(t != null, "Couldn't find tag " + tag + " EJB:" + m_ejbName);
    t.addProperty(attribute, value);
  }

  /**
   * Returns the live map, so changes made through it show up in toJava.
   */
  public HashMap getMethods(){
    return m_methods;
  }

  public String toJava(){
    StringBuffer result = new StringBuffer();
    if(null != m_package){
      result.append("package " + m_package + ";\n\n");
    }
    result.append("\n//\n");
    result.append("// Generated by Reverse EJBGen 8.1\n");
    result.append("//\n\n");
    result.append("/**\n");
    for(Iterator it = getClassTags().iterator(); it.hasNext() ; ){
      Tag t = (Tag) it.next();
      result.append(t.toJava());
    }
    result.append(" */\n");
    result.append("abstract public class " + m_beanBaseClassName);
    // Defaults to GenericEntityBean; the first implemented interface whose name contains
    // SessionBean or MessageDrivenBean picks the session or message-driven base instead.
    if(Options.useGeneric()){
      String baseClass = "GenericEntityBean";
      if(null != m_classes[0].getInterfaces()){
        for(int i=0;i<m_classes[0].getInterfaces().length;i++){
          String itf = m_classes[0].getInterfaces()[i];
          if(-1 != itf.indexOf("SessionBean")){
            baseClass = "GenericSessionBean";
            break;
          }else if(-1 != itf.indexOf("MessageDrivenBean")){
            baseClass = "GenericMessageDrivenBean";
            break;
          }
        }
      }
      result.append(" extends weblogic.ejb."+baseClass);
    }
    result.append(" {\n");
    for(Iterator it = m_methods.values().iterator() ; it.hasNext() ; ){
      XMethod xm = (XMethod) it.next();
      // Interface methods that have no bean counterpart stay in the map but are not printed.
      if(xm.isBeanMethod()){
        result.append(xm.toJava()).append("\n");
      }
    }//end        (XMethod xm : m_methods.values())
    result.append("}\n\n");
    return result.toString();
  }

  public String toString(){
    return "[" + m_fileName + "]";
  }

  private ClassFileBean[] m_classes = null;
  private String m_ejbName = null;
  private String m_fileName = null;

  /**
   * Unique class tags, keyed by tag name, each name used once.
   */
  private HashMap m_uniqueClassTags = new HashMap(); //"tagName" --> [Tag]
  /**
   * Keyed class tags: caller-chosen key to Tag, so one tag name can appear many times.
   */
  private HashMap m_multiClassTags = new HashMap();
  /**
   * Each XMethod maps to itself, so get with an equal method returns the stored instance that
   * carries the tags.
   */
  private HashMap m_methods = new HashMap(); // [XMethod] --> [XMethod]
  private String m_package = null;
  private String m_beanClassName = null;
  private String m_beanBaseClassName = null;
  private String m_fullClassName = null;


  private static void ppp(String n){
    System.out.println("[EJBGenClass] " + n);
  }
}
