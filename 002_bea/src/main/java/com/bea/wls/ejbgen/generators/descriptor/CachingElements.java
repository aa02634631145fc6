/*
 * Groups caching elements by caching name, creating one RelationshipCaching per name on first use,
 * and writes each group in turn.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A structure that stores caching elements, grouped by their
 * caching-name.
 *
 */
public class CachingElements {
  private HashMap m_initialList = new HashMap();
  
  
  public void addCachingElement(CachingElement ce) {
    RelationshipCaching rc= (RelationshipCaching)m_initialList.get(ce.getCachingName());
    if (null == rc) {
      rc = new RelationshipCaching(ce.getCachingName());
      m_initialList.put(ce.getCachingName(), rc);
    }

    rc.addCachingElement(ce);
  }


  static void ppp(String s) { 
    MessageSvc.get();
    MessageSvc.debugLog("[CachingElements] "+s);
  }
  

  /**
   * Counts distinct caching names, not individual caching elements.
   */
  public int getSize() {
    return m_initialList.size();
  }


  private HashMap getList() {
    return m_initialList;
  }


  public void generateCMPDD(XMLStringBuffer xsb) {

    // Groups come from a HashMap, so they are written in no particular order rather than the order
    // in which they were added.
    for (Iterator it = getList().values().iterator(); it.hasNext();) {
      RelationshipCaching rc = (RelationshipCaching) it.next();
      rc.generateCMPDD(xsb);
    }
  }
}
