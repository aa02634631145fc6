/*
 * Describes one EJBGen javadoc tag: its name, how often it may appear, whether it sits on a class,
 * method or field, and which bean kinds (entity, session, message-driven) accept it. Every
 * constructor funnels into initNew, which splits the whitespace-separated key and
 * inheritance-required attribute strings into arrays and also keeps the raw strings. Attributes
 * live in one name-keyed map, filled through the seven-argument constructor or add(), and the
 * mandatory/optional, documentation and type lookups all read that map. Level is tested by
 * equality and bean kinds by bit masks, so a tag can accept several bean kinds but its level is
 * matched as a single value.
 */
package com.bea.wls.ejbgen;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

public class EJBGenTag {

    /**
     * Frequency values. isSingleValue compares for equality, so only EXACTLY_ONE or ZERO_OR_ONE on
     * their own count as single-valued; anything else, including 0, is multi-valued.
     */
    public final static int ZERO_OR_MORE      = 0x01;
    public final static int EXACTLY_ONE       = 0x02;
    public final static int ZERO_OR_ONE       = 0x04;
    
    /**
     * Level values, matched by equality in isMethod, isClass and isField; a level that is none of
     * these prints as a field in toString.
     */
    public final static int METHOD            = 0x08;
    public final static int CLASS             = 0x10;
    public final static int FIELD             = 0x20;

    // these must be bitwise OR'd together
    public final static int ENTITY            = 0x40;
    public final static int SESSION           = 0x80;
    public final static int MESSAGE_DRIVEN    = 0x100;

    // an OR of the three EJB type values above
    public final static int ALL               = 0x1c0;

    /**
     * Substring looked for in optional attribute names by doNotDisplay; it is a non-final static,
     * so changing it affects every tag.
     */
    public static String DO_NOT_DISPLAY = "deprecated";
    
    public EJBGenTag(String tagName,
                     int frequency,
                     int level,
                     int ejbTypes) {
        
        initNew(tagName, frequency, level, ejbTypes, null, null);
    }
    public EJBGenTag(String tagName,
                     int frequency,
                     int level,
                     int ejbTypes,
                     String keyAttribute) {
        
        initNew(tagName,frequency,level,ejbTypes,keyAttribute,null);
    }
                     
    
    public EJBGenTag(String tagName,
                     int frequency,
                     int level,
                     int ejbTypes,
                     String keyAttributes,
                     String inheritanceRequiredAttribute) {
        initNew(tagName,frequency,level,ejbTypes,keyAttributes,inheritanceRequiredAttribute);
    }

    /**
     * The given map becomes this tag's attribute store itself, so add() and any change made
     * through getAttributes also change the caller's map.
     */
    public EJBGenTag(String tagName,
                     int frequency,
                     int level,
                     int ejbTypes,
                     String keyAttributes,
                     String inheritanceRequiredAttribute,
                     HashMap attributes) {
        this.m_attributes = attributes;
        initNew(tagName,frequency,level,ejbTypes,keyAttributes,inheritanceRequiredAttribute);
    }

    /**
     * Shared by every constructor. It leaves m_attributes alone, so the map set just before by the
     * seven-argument constructor survives.
     */
    private void initNew(String tagName,
                         int frequency,
                         int level,
                         int ejbTypes,
                         String keyAttribute,
                         String inheritanceRequiredAttribute) 
    {
        this.m_name = tagName;
        this.m_frequency = frequency;
        this.m_inheritanceRequiredAttributeOriginalString = inheritanceRequiredAttribute;
        this.m_inheritanceRequiredAttributes = 
            parseInheritanceRequiredAttribute(inheritanceRequiredAttribute);
        this.m_ejbTypes = ejbTypes;
        this.m_keyAttributeOriginalString = keyAttribute;
        this.m_level = level;
           
        // A null key string leaves m_keyAttributes null, and an empty or blank string gives a
        // zero-length array. For example "name type" splits on whitespace into {"name", "type"}.
        if(null != keyAttribute) {
            LinkedList at = new LinkedList();
            StringTokenizer st = new StringTokenizer(keyAttribute);
            while(st.hasMoreElements()) {
                at.add(st.nextElement());
            }
            m_keyAttributes = new String[at.size()];
            Iterator it = at.iterator();
            for(int i = 0; i < m_keyAttributes.length; i++) {    
                m_keyAttributes[i] = (String) it.next();
            }
        }        
    }
    
    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        this.m_name = name;
    }

    /**
     * Maps each non-optional attribute's name to itself, so values() yields names rather than
     * EJBGenAttribute objects; the map is rebuilt on every call.
     */
    public HashMap getMandatoryAttributes() {
        HashMap result = new HashMap();
        Iterator it = m_attributes.values().iterator();
        while(it.hasNext()) {
            EJBGenAttribute at = (EJBGenAttribute) it.next();
            if( ! at.isOptional()) result.put(at.getName(),at.getName());
        }
        return result;
    }

    
    public HashMap getOptionalAttributes() {
        HashMap result = new HashMap();
        Iterator it = m_attributes.values().iterator();
        while(it.hasNext()) {
            EJBGenAttribute at = (EJBGenAttribute) it.next();
            if(at.isOptional()) result.put(at.getName(),at.getName());
        }
        return result;
    }

    /**
     * Copies the names into a list and sorts them in natural string order, so the order no longer
     * depends on HashMap iteration.
     */
    public Iterator getSortedMandatoryAttributes() {
        LinkedList result = new LinkedList();
        Iterator it = getMandatoryAttributes().values().iterator();
        while(it.hasNext()) result.add(it.next());
        Collections.sort(result);
        return result.iterator();
    }

    
    public Iterator getSortedOptionalAttributes() {
        LinkedList result = new LinkedList();
        Iterator it = getOptionalAttributes().values().iterator();
        while(it.hasNext()) result.add(it.next());
        Collections.sort(result);
        return result.iterator();
    }

    public HashMap getAllAttributes() {
        return m_attributes;
    }

    public int getFrequency() {
        return m_frequency;
    }
    
    /**
     * For example a frequency of ZERO_OR_MORE (0x01) matches neither test, so the tag is
     * multi-valued.
     */
    public boolean isSingleValue() {
        return getFrequency() == EXACTLY_ONE || 
            getFrequency() == ZERO_OR_ONE;
    }
    
    public boolean isMultiValue() {
        return ! isSingleValue();
    }
    
    public String[] getKeyAttributes() {
        return m_keyAttributes;
    }

    
    
    /** 
     * @return boolean true if this is a tag for a method
     */
    public boolean isMethod() {
        return m_level == METHOD;
    }

    /** 
     * @return boolean true if this is a tag for a class
     */
    public boolean isClass() {
        return m_level == CLASS;
    }

    /** 
     * @return boolean true if this is a tag for a field
     */
    public boolean isField() {
        return m_level == FIELD;
    }

    
    /**
     * Inheritable only when no inheritance-required string was given; an empty string still yields
     * a zero-length array and so makes the tag non-inheritable.
     */
    public boolean isInheritable() {
        return null == m_inheritanceRequiredAttributes;
    }

    public String[] getInheritanceRequiredAttributes() {
        return m_inheritanceRequiredAttributes;
    }
    
    
    /** 
     * Parse the string that looks like "foo bar z ley"
     * and build an array of strings where the first
     * string is foo, the second is bar, etc...
     * 
     * @param s String
     * @return String[]
     */
    private static String[] parseInheritanceRequiredAttribute(String s) {
        // Same split as the key attributes: null in gives null out, and "a b" gives {"a", "b"}.
        String[] result = null;
        if(null != s) {
            Vector v = new Vector();
            StringTokenizer st = new StringTokenizer(s);
            while(st.hasMoreTokens()) v.add(st.nextToken());
            result = new String[v.size()];
            v.copyInto(result);
            return result;
        }
        return result;
    }
 
    public String toString() {
        String result = new String("[Tag:" + getName());
        result += isMethod() ? " (method) " : isClass() ? " (class) " : " (field) ";
        result += "]";
        return result;
    }

    
    /**
     * Bit tests, so an ejbTypes of ENTITY | SESSION (0xc0) answers true for both isEntity and
     * isSession.
     */
    public boolean isSession() {
        return 0 != (m_ejbTypes & SESSION);
    }
    
    public boolean isEntity() {
        return 0 != (m_ejbTypes & ENTITY);    
    }

    public boolean isMessageDriven() {
        return 0 != (m_ejbTypes & MESSAGE_DRIVEN);    
    }
    
    /** 
     * Returns true if the name of any optional attribute of this tag
     * contains DO_NOT_DISPLAY.
     * 
     * @return true if this tag should not be shown.
     */
    public boolean doNotDisplay() {
        // Iterates the names held as values by getOptionalAttributes; a name such as
        // "deprecated-since" matches because indexOf finds the substring anywhere.
        Iterator it = getOptionalAttributes().values().iterator();
        while(it.hasNext()) {
            String att = (String) it.next();
            if(-1 != att.indexOf(DO_NOT_DISPLAY)) return true;
        }
        return false;
    }
    
    /** 
     * @param tag String
     * @return String the documentation of the attribute, null if there is no such attribute
     */
    public String getDocumentation(String tag) {
        // Null means no attribute of that name is registered.
        EJBGenAttribute at = (EJBGenAttribute) m_attributes.get(tag);
        return (at != null) ? at.getDocumentation() : null;
    }

    
    public TypeInfo getTypeInfo(String attributeName) {
        EJBGenAttribute at = (EJBGenAttribute) m_attributes.get(attributeName);
        return (at != null) ? at.getTypeInfo() : null;
    }

    static void ppp(String s) {
        // has public static logger
        MessageSvc ms = MessageSvc.get();
        ms.debugLog("[EJBGenTag] " + s);
    }
    
    /**
     * Replaces any earlier attribute with the same name, and returns this so calls can be chained.
     */
    public EJBGenTag add(EJBGenAttribute attribute) {
        m_attributes.put(attribute.getName(),attribute);
        return this;
    }

    public HashMap getAttributes() {
        return m_attributes;
    }

    public String getInheritanceRequiredAttributeOriginalString()
    {
        return m_inheritanceRequiredAttributeOriginalString;
    }
    
    public String getKeyAttributeOriginalString()
    {
        return m_keyAttributeOriginalString;
    }
    
    private // primary data
        String m_name = null;
    
    private int         
        m_frequency = 0,    // 0 means none
        m_level     = 0,
        m_ejbTypes  = 0; // this tag can exhibite in some or all types of ejbs
    
    private String m_keyAttributeOriginalString = null;
    private String[] m_keyAttributes = null;
    
    private String m_inheritanceRequiredAttributeOriginalString = null;
    
    private String[] m_inheritanceRequiredAttributes = null;

    /**
     * getAllAttributes and getAttributes both hand out this live map rather than a copy.
     */
    private HashMap // String (name) -> EJBGenAttribute 
        m_attributes = new HashMap();
}
