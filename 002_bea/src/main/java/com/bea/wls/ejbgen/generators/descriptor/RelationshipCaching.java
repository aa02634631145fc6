package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @exclude
 * Generates the relationship-caching element of the CMP descriptor from
 * a set of caching elements, nesting each element under its parent.
 */

public class RelationshipCaching implements CMPXMLElementGenerator {

//--------------------------------------------------------
//  Members
//--------------------------------------------------------
    /**
     * (CachingElement, CachingElement)
     */
    private HashMap m_cachingElements = new HashMap();

    /**
     * caching-name
     */
    private String m_cachingName = null;

//--------------------------------------------------------
//  Constructors & initializers
//--------------------------------------------------------
    public RelationshipCaching(String cachingName)
    {
        super();
        m_cachingName = cachingName;
    }

//--------------------------------------------------------
//  Package: Setter/Getter
//--------------------------------------------------------
    public void addCachingElement(CachingElement elm)
    {
        // Each element is keyed by itself, so adding an equal element again replaces the earlier
        // entry instead of duplicating it.
        m_cachingElements.put(elm, elm);
    }

//--------------------------------------------------------
//  Methods
//--------------------------------------------------------
    /**
     * Moves every element that has a parent id under its parent, so that
     * only elements without a parent stay at the top level.
     */
    private HashMap createTree(HashMap entries)
    {
        // Works in place on the given map. generateCMPDD ignores the return value and relies on
        // this mutation.
        HashMap src = entries;
        boolean moved = true;

        // Passes repeat until no top-level element carries a parent id or a pass moves nothing, so
        // an element whose parent id matches no element's id stays at the top level.
        while(moved && containsParents(src)) {
            moved = false;
            // Snapshot the values so that moving entries out of src does not disturb the iteration
            // of this pass.
            CachingElement[] elements = (CachingElement[])
                src.values().toArray(new CachingElement[0]);
            for (int i=0; i < elements.length; i++) {
                CachingElement caching = elements[i];
                String parentId = caching.getParentId();

                if (null != parentId) {
                    // Find parent. We must do this fresh each time because the
                    // tree structure keeps changing!
                    CachingElement parent = findInTree(src, parentId);
                    if (null != parent) {
                        moved = true;
                        parent.addChild(caching);
                        // Remove from tree! Look for it since we don't know
                        // where it is...
                        Debug.assertion(null !=
                            removeFromTree(src, caching));
                    }
                }
            }
            // Now go back to the top level look for it again.
        }
        return src;
    }

    private Object removeFromTree(HashMap tree, CachingElement elm)
    {
        // A top-level hit removes and returns the element. A null result means it was not found at
        // this level.
        if (null != tree.get(elm)) return tree.remove(elm);
        Iterator iter = tree.values().iterator();
        while(iter.hasNext()) {
            CachingElement inTree = (CachingElement) iter.next();
            Object ret = removeFromTree(elm.getChildrenMap(), inTree);
            if (null != ret) return ret;
        }
        return null;
    }

    private boolean containsParents(HashMap map)
    {
        Iterator iter = map.values().iterator();
        while(iter.hasNext()) {
            CachingElement elm = (CachingElement) iter.next();
            if (null != elm.getParentId()) return true;
        }
        return false;
    }

    /**
     * Depth-first search that returns the first element whose id equals searchId, or null.
     * searchId must not be null.
     */
    private CachingElement findInTree(CachingElement[] elements,
        String searchId)
    {
        for (int i=0; i < elements.length; i++) {
            CachingElement caching = elements[i];
            if (searchId.equals(caching.getId())) return caching;
            CachingElement[] myChildren = caching.getChildren();
            if (myChildren.length > 0) {
                // Find child. We must do this fresh each time because the
                // tree structure keeps changing!
                CachingElement parent = findInTree(myChildren, searchId);
                if (null != parent) return parent;
            }
        }
        return null;
    }

    /**
     * Checks each top-level element and then its descendants, in HashMap iteration order.
     */
    private CachingElement findInTree(HashMap tree, String searchId)
    {
        Iterator iter = tree.values().iterator();
        while (iter.hasNext()) {
            CachingElement inTree = (CachingElement) iter.next();
            if (searchId.equals(inTree.getId())) return inTree;
            CachingElement desc = findInTree(inTree.getChildren(), searchId);
            if (null != desc) return desc;
        }
        return null;
    }

    /**
     * Returns the top-level entries only, in unspecified HashMap order.
     */
    public CachingElement[] getCachingElements()
    {
        return (CachingElement[]) m_cachingElements.values().toArray(
            new CachingElement[0]);
    }

    /**
     * Debug-log helper that prefixes messages with the class name.
     */
    static void ppp(String msg)
    {
        MessageSvc.get();
        MessageSvc.debugLog("[RelationshipCaching] " + msg);
    }

    /**
     * Dump the tree.
     */
    private void dump()
    {
        ppp("=== DUMP ====");
        for (int i=0; i < getCachingElements().length; i++) {
            dump(getCachingElements()[i], "  ");
        }
        ppp("=== /DUMP ====");
    }

    private void dump(HashMap tree)
    {
        ppp("=== REAL DUMP ====");

        Iterator iter = tree.values().iterator();
        CachingElement child;
        while (iter.hasNext()) {
            child = (CachingElement) iter.next();
            dump(child, "  ");
        }
        ppp("=== /REAL DUMP ====");
    }

    private void dump(CachingElement task, String indent)
    {
        MessageSvc.get();
        MessageSvc.debugLog(indent);
        MessageSvc.get();
        MessageSvc.debugLog(task.toString());
        CachingElement[] children = task.getChildren();
        for (int i=0; i < children.length; i++) {
            dump(children[i], indent + "  ");
        }
    }

//--------------------------------------------------------
//  Getter/Setter
//--------------------------------------------------------
    public String getCachingName()
    {
        return m_cachingName;
    }

//--------------------------------------------------------
//  Method: CMPXMLElementGenerator
//--------------------------------------------------------

    /**
     * Writes the relationship-caching element with its optional
     * caching-name and every top-level caching element.
     */
    public void generateCMPDD(XMLStringBuffer xb)
    {
        // First assure me the list is not in too much disarray...
        createTree(m_cachingElements);

        // Go!

        // By this point children sit under their parents, so only roots are written here, and each
        // root writes its own children.
        xb.push("relationship-caching");
        xb.addOptional("caching-name", getCachingName());

        // Output order follows HashMap iteration, not the order in which elements were added.
        Iterator iter = m_cachingElements.values().iterator();
        CachingElement elm;
        while (iter.hasNext()) {
            elm = (CachingElement) iter.next();
            elm.generateCMPDD(xb);
        }
        xb.pop("relationship-caching");
    }
}
