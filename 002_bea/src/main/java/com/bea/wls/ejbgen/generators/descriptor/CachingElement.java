/*
 * One node of a relationship-caching tree: a caching name, the CMR fields it covers, an optional
 * group name, and its own id and parent id. Children are attached with addChild and are written
 * nested inside the parent by generateCMPDD, which recurses into each child. getChildrenMap
 * indexes the children by id so callers can look them up.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *  caching-element (cmr-field+)
 *    cmr-field -- the field in this caching element. The ordering in
 *      the field specifies the order in which the
 *      cmr-field relationship will be cascaded.
 * 
 *    will correspond to the following xml:
 *        <caching element>
 *            <cmr-field> [Do1, Do2] </cmr-field>
 *            <cmr-field> aDO3 </cmr-field>
 *        </caching element>
 *
 */
public class CachingElement {
  private String m_cachingName= null;
  private String[] m_cmrFields= null;
  private String m_groupName= null;
  private String m_id= null;
  private String m_parentId= null;
  /**
   * Kept in insertion order, which is the order in which children are written out.
   */
  private List   m_children= new ArrayList(); //if this is a child, then parentId is non-null.

  public CachingElement(String cachingName, String[] cmrFields) {
    init(cachingName, cmrFields, null, null, null);
  }

  public CachingElement(String cachingName, String[] cmrFields, String groupName, 
    String id, String parentId) {
    init(cachingName, cmrFields, groupName, id, parentId);
  }

  private void init(String cachingName, String[] cmrFields, String groupName, 
    String id, String parentId) {
    m_cachingName= cachingName;
    m_cmrFields= cmrFields;
    m_groupName= groupName;
    m_id= id;
    m_parentId= parentId;
  }

  public void generateCMPDD(XMLStringBuffer xsb) {
    // One caching-element is written per CMR field, and each gets the same group name and a full
    // copy of every child's output; with fields ["a","b"] and one child, the child appears twice.
    for (int i= 0; i < m_cmrFields.length; i++) {
      xsb.push("caching-element");
      xsb.addRequired("cmr-field", m_cmrFields[i]);
      xsb.addOptional("group-name", m_groupName);

      CachingElement[] children= getChildren();
      for (int j= 0; j < children.length; j++) {
        CachingElement ce= children[j];
        // Each child recurses through its own fields and children, so nesting depth in the XML
        // follows the depth of the tree.
        ce.generateCMPDD(xsb);
      }
      xsb.pop("caching-element");
    }
  }

  public void addChild(CachingElement ce) {
    m_children.add(ce);
  }

  public CachingElement[] getChildren() {
    CachingElement[] result= new CachingElement[m_children.size()]; 
    result= (CachingElement[]) m_children.toArray(new CachingElement[0]);
    return result;
  }

  public String toString() {
    return (
      "[CachingElement caching-name:"
        + m_cachingName
        + " cmr-field:"
        + m_cmrFields
        + " group-name:"
        + m_groupName
        + ((null != getParentId())
          ? (" parent:" + getParentId())
          : "")
        + ((null != getId())
          ? (" id:" + getId())
          : "")
          + "]");
  }

  public String getCachingName() {
    return m_cachingName;
  }

  public String getParentId() {
    return m_parentId;
  }

  public String getId() {
    return m_id;
  }

  public boolean hasChildren() {
    return m_children.size() > 0;
  }

  public int getChildrenCount() {
    return m_children.size();
  }

  /**
   * Children sharing an id collapse to one entry, the one added last; a child with a null id is
   * stored under the null key.
   */
  public HashMap getChildrenMap() {
    HashMap result= new HashMap();
    for (Iterator it= m_children.iterator(); it.hasNext();) {
      CachingElement ce= (CachingElement) it.next();
      result.put(ce.getId(), ce);
    }
    return result;
  }
}
