/*
 * Models one method signature (return type, name, parameter type strings and exception type
 * strings) together with a map of tags, and renders it as an abstract Java method declaration
 * preceded by a doc comment built from those tags. Instances are built from a MethodBean or from
 * raw strings. Callers then add tags and attributes by key before calling toJava. Equality and
 * hashing depend only on the method name and the ordered parameter types. When
 * Options.useGeneric() is on, lifecycle methods such as ejbCreate stop counting as abstract and
 * render to an empty string.
 */
package com.bea.wls.revejbgen;

import com.bea.ide.core.MessageSvc;

import java.util.HashMap;
import java.util.Iterator;

import weblogic.utils.classfile.MethodBean;

public class XMethod {
    
    /**
     * Uses realMethodName in place of the bean's own name, while the return type, parameter types
     * and exceptions still come from the bean.
     */
    public XMethod(MethodBean methodBean, String realMethodName, String tagName){
        init(methodBean.getReturnType(),
                realMethodName,
                methodBean.getParams(), 
                methodBean.getExceptions(),
                tagName);
    }
    
    public XMethod(String returnType,
            String methodName,
            String parameterTypes[],
            String exceptionTypes[],
            String tagName){
        init(returnType,methodName,parameterTypes,exceptionTypes,tagName);
    }
    
    /**
     * Keeps the bean's own method name.
     */
    public XMethod(MethodBean methodBean, String tagName){
        this(methodBean, methodBean.getName(), tagName);
    }
    
    /**
     * The arrays are stored as given, not copied, so a caller that later changes them also changes
     * equals, hashCode and the generated output. parameterTypes must be non-null for those
     * methods, while exceptionTypes may be null.
     */
    private void init(String returnType,
            String methodName,
            String parameterTypes[],
            String exceptionTypes[],
            String tagName){
        m_returnType = returnType;
        m_methodName = methodName;
        m_parameterTypes = parameterTypes;
        m_exceptions = exceptionTypes;
        m_tagName = tagName;
    }
    
    /**
     * Gets the real method name
     */
    public String getRealName(){
        return m_methodName;
    }
    
    /**
     * False only for finder methods, whose names begin with ejbFind; any other name, lifecycle
     * methods included, counts as a bean method.
     */
    public boolean isBeanMethod(){
        return !m_methodName.startsWith("ejbFind");
    }
    
    public void setTagName(String tagName){
        m_tagName = tagName;
    }
    
    public String getTagName(){
        return m_tagName;
    }

    public String[] getParameterTypes() {
        return m_parameterTypes;
    }

    public String getReturnType() {
        return m_returnType;
    }
    
    /**
     * Keys the tag by its own name, so adding the same name twice replaces the earlier Tag and
     * drops any attributes already set on it.
     */
    public void addTag(String tagName){
        m_tags.put(tagName, new Tag(tagName));
    }
    
    /**
     * Iteration follows the HashMap, so the order of tags in toJava output is unspecified.
     */
    public Iterator getTags(){
        return m_tags.values().iterator();
    }
    
    /**
     * A separate key lets several tags with the same name coexist, each reachable by addAttribute
     * through its key.
     */
    public void addTag(String tagName, String tagKey) {
        m_tags.put(tagKey, new Tag(tagName));
    }
    
    /**
     * Adds the same key,value pair as an attribute to each of the given tag keys.
     */
    public void addAttributes(String keys[], String key, String value){
        for(int i=0;i<keys.length;i++){
            addAttribute(keys[i], key, value);
        }
    }
    
    /**
     * Adds key,value pair as an attribute for tag key.
     */ 
    public void addAttribute(String tag, String key, String value){
        // A missing key creates a Tag named after the key itself, so attributes can be added
        // before, or without, any addTag call.
        Tag t = (Tag)m_tags.get(tag);
        if(null==t){
            t = new Tag(tag);
            m_tags.put(tag,t);
        }
        t.addProperty(key,value);
    }
    
    /**
     * Logs the description, then one indented key = value line per entry.
     */
    private static void dumpHashMap(String desc, HashMap h){
        MessageSvc.get().debugLog(desc);
        Iterator it = h.keySet().iterator();
        while(it.hasNext()){
            Object k = it.next();
            Object v = h.get(k);
            MessageSvc.get().debugLog("  " + k.toString() +" = "+ v.toString());
        }
    }
    
    public String getMethodName(){
        return m_methodName;
    }
    
    /**
     * returns true if this method is an ejb lifecycle method
     */
    private boolean isLifeCycle(){
        getMethodName();
        // Matching is exact and case-sensitive on the full name, so every overload of a listed
        // name counts as lifecycle.
        String lifeCycleMethods[] = {"ejbCreate",
                "ejbPostCreate",
                "setEntityContext",
                "unsetEntityContext",
                "ejbLoad",
                "ejbStore",
                "ejbActivate",
                "ejbPassivate",
                "ejbRemove"};
        for(int i=0;i<lifeCycleMethods.length;i++){
            if(lifeCycleMethods[i].equals(this.getMethodName())){
                return true;
            }
        }
        return false;
    }
    
    /**
     * True unless generic mode is on and the method is a lifecycle method; toJava emits a
     * declaration in exactly the same cases.
     */
    public boolean isAbstract(){
        boolean result = true;
        if(Options.useGeneric()){
            result = (!isLifeCycle());
        }
        return result;
    }
    
    
    public String toJava(){
        StringBuffer result = new StringBuffer();
        // The condition reduces to the same test as isAbstract; when it fails, the method returns
        // an empty string.
        if(!Options.useGeneric() || (Options.useGeneric() && !isLifeCycle())){
            Iterator it = this.getTags();
            result.append("/**\n");
            while(it.hasNext()){
                Tag t = (Tag) it.next();
                result.append(t.toJava());
            }
            
            result.append(" */\n");
            
            result.append("  public ").append(" abstract ").append(m_returnType).
                append(" ").append(m_methodName).append("(");
            // Parameters are named by position (n0, n1 and so on), since only their types are
            // known.
            for(int i=0;i<m_parameterTypes.length;i++){
                if(i>0)
                    result.append(", ");
                String type = m_parameterTypes[i];
                result.append(type).append(" n"+i);
            }
            result.append(")");
            // A null exception array yields no throws clause. Example: return type int, name foo,
            // parameters String and long, and exceptions A and B give "  public  abstract int
            // foo(String n0, long n1)throws A,B;".
            if(null!=m_exceptions){
                for(int i=0;i<m_exceptions.length;i++){
                    if((0==i)){
                        result.append("throws ");
                    }
                    if(i>0){
                        result.append(",");
                    }
                    result.append(m_exceptions[i]);
                }
            }
            result.append(";\n");
        }
        
        return result.toString();
    }
    
    
    
    /**
     * Counts array dimensions by walking component types, then appends one pair of brackets per
     * level to the element class's getName. For example, String[][] becomes java.lang.String[][],
     * and null maps to void.
     */
    public String getJavaTypeName(Class clazz){
        // handle null == void
        if(null==clazz) return "void";
        // handle arrays
        int k=0;
        Class c = clazz;
        while(c.isArray()){
            k++;
            c = c.getComponentType();
        }
        String rootType = c.getName();     
        for(int i=0;i<k;i++){
            rootType = rootType +"[]";
        }
        return rootType;
    }
    
    /**
     * XOR of the name's hash with each parameter type's hash. The result ignores parameter order,
     * and a type appearing twice cancels itself out. It stays consistent with equals because equal
     * methods share a name and parameters. Return type, exceptions and tags are ignored.
     */
    public int hashCode(){
        int result = m_methodName.hashCode();
        for(int i=0;i<m_parameterTypes.length;i++){
            result = result ^ m_parameterTypes[i].hashCode();
        }
        return result;
    }
    
    public boolean equals(Object obj){
        if(null==obj) return false;
        // An argument that is not an XMethod is rejected through the ClassCastException thrown by
        // the cast.
        try {
            XMethod om = (XMethod)obj;
            if(!om.getMethodName().equals(m_methodName)){
                return false;
            }
            if(m_parameterTypes.length!=((XMethod)om).getParameterTypes().length){
                return false;
            }
            // Parameter types are compared in order as plain strings, so String and
            // java.lang.String do not match.
            for(int i=0;i<this.m_parameterTypes.length;i++){
                if(!om.getParameterTypes()[i].equals(this.m_parameterTypes[i])){
                    return false;
                }
            }
        } catch(ClassCastException ex){
            return false;
        }
   
        return true;
    }
    
    public String toString(){
        // Produces, for example, [XMethod foo(String, long) tagName ].
        String result = "[XMethod "+m_methodName+"(";
        for(int i=0;i<m_parameterTypes.length;i++){
            if(i>0) result = result +", ";
            result = result + m_parameterTypes[i]; 
        }
        result = result + ") " + this.m_tagName + " ]";
        return result;
    }
    
    // instance state
    private String m_returnType = null; 
    private String m_methodName = null;
    private String m_parameterTypes[] = null;
    private String m_exceptions[] = null;
    private String m_tagName = null;
    /**
     * Tag objects keyed either by tag name or by a caller-chosen key.
     */
    private HashMap m_tags = new HashMap();    

    private static void ppp(String s){
        MessageSvc.get().debugLog("[XMethod] "+s);
    }
    
}
