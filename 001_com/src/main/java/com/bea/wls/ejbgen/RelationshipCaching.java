/*
 * Collects the caching elements of one relationship-caching group and writes them as XML. Elements
 * are added flat. When toXML runs, createTree moves each element that has a parent id under the
 * element with that id, found anywhere in the tree, and removes it from the top-level map.
 * m_cachingElements then holds only the roots, and each root writes its own children. The nesting
 * changes the stored map in place, so getCachingElements returns only the roots after toXML.
 */
package com.bea.wls.ejbgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RelationshipCaching {
  
  /**
   * Each element is both key and value, so adding an element equal to one already stored replaces
   * it.
   */
  private HashMap m_cachingElements = new HashMap();
  private String  m_cachingName = null;

  public RelationshipCaching(String cachingName) {
      m_cachingName = cachingName;
  }

  public void addCachingElement(CachingElement ce) {
    m_cachingElements.put(ce,ce);
  }

    // Moves every element that has a parent under that parent, in place.
    private HashMap createTree(HashMap elements) {
        // Returns the same map it was given, now holding only the roots.
        HashMap result = new HashMap();
        HashMap orphans = new HashMap();
        ArrayList ghosts = new ArrayList();
        result = elements;

        // Find parents
        boolean moved = true;
        // Repeats whole passes until one pass moves nothing. An element whose parent id matches no
        // element stays at the top level, and the moved flag ensures the loop then ends.
        while (moved && containsParents(result)) {
            moved = false;
            // Takes a snapshot array so elements can be removed from the map during the pass.
            CachingElement[] resultElements = (CachingElement[]) result.values().
                    toArray(new CachingElement[0]);
            for (int i = 0; i < resultElements.length; i++) {
                CachingElement ce = resultElements[i];
                String parentId = ce.getParentId();

                if (null != parentId) {
                    // The search includes nested children, so the parent may already have been
                    // moved under another element.
                    CachingElement parent = findInTree(result, parentId);
                    if (null != parent) {
                        // Inserting into the parent
                        parent.addChild(ce);
                        moved = true;
                        // Removing from the tree
                        Object o = removeFromTree(result, ce);
                        // Each element handled here was read from the top level of this map, so
                        // the removal is expected to find it.
                        Debug.assertion(null != o);
                    }
                }
            }
        }

      return result;
    }

  private Object removeFromTree(HashMap elements, CachingElement ce) {
    Object result = elements.get(ce);
    if (null != result) {
      return elements.remove(ce);
    } else {
      Iterator it = elements.values().iterator();
      while (it.hasNext()) {
        CachingElement ce2 = (CachingElement) it.next();
        result = removeFromTree(ce.getChildrenMap(), ce2);
        if (null != result) break;
      }
      return result;
    }
  }

  private boolean containsParents(HashMap elements) {
    Iterator it = elements.values().iterator();
    while (it.hasNext()) {
      CachingElement ce = (CachingElement) it.next();
      if (null != ce.getParentId()) return true;
    }
    return false;
  }

  /**
   * Depth-first search that returns the first element with a matching id. id must be non-null.
   */
  private CachingElement findInTree(CachingElement[] elements, String id) {
    for (int i = 0; i < elements.length; i++)  {
      CachingElement ce = elements[i];
      if (id.equals(ce.getId())) return ce;
      else {
          CachingElement[] children = ce.getChildren();
          if (children.length > 0) {
              CachingElement result = findInTree(children, id);
              if (null != result) return result;
          }
      }
    }

    return null;
  }

  /**
   * Checks each top-level element and then its subtree through the array overload.
   */
  private CachingElement findInTree(HashMap elements, String id) {
      Iterator it = elements.values().iterator();
      while (it.hasNext()) {
          CachingElement ce = (CachingElement) it.next();

          if (id.equals(ce.getId())) return ce;
          else {
              CachingElement[] children = ce.getChildren();
              CachingElement result = findInTree(children, id);
              if (null != result) return result;
          }
      }

  return null;
  }

  /**
   * The array order follows HashMap iteration and is not stable.
   */
  public CachingElement[] getCachingElements() {
    CachingElement[] result = new CachingElement[m_cachingElements.size()];
    result = (CachingElement[]) m_cachingElements.values().toArray(new CachingElement[0]);
    
    return result;
  }

  static void ppp(String s) {
    MessageSvc.get().debugLog("[RelationshipCaching] " + s);
  }
  
  private void dump() {
    ppp("=== DUMP ====");
    for (int i = 0; i < getCachingElements().length; i++) {
      dump(getCachingElements()[i], "  ");
    }
    ppp("=== /DUMP ====");
  }
  private void dump(HashMap elements) {
    ppp("=== REAL DUMP ====");
    Iterator it = elements.values().iterator();
    while (it.hasNext()) {
       dump((CachingElement) it.next(), "  ");
    }
    ppp("=== /REAL DUMP ====");    
  }
  private void dump(CachingElement ce, String indent) {
    MessageSvc.get().debugLog(indent);
    MessageSvc.get().debugLog(ce.toString());
    CachingElement[] elements = ce.getChildren();
    for (int i = 0; i < elements.length; i++) {
      dump(elements[i], indent + "  ");
    }
  }
  
  
  public String getCachingName() {
    return m_cachingName;
  }
  
  /**
   * createTree must run first so that only root elements are iterated here. Each root writes its
   * own nested children.
   */
  public String toXML(XMLStringBuffer xsb) {
    createTree(m_cachingElements);
    StringBuffer result = new StringBuffer();
    xsb.push("relationship-caching");
    xsb.addOptional("caching-name", getCachingName());
    Iterator it = m_cachingElements.values().iterator();
    while (it.hasNext()) {
        CachingElement ce = (CachingElement) it.next();
      // caching-element
      ce.toXML(xsb);
    }
    xsb.pop("relationship-caching");
    
    return result.toString();
  }
}
