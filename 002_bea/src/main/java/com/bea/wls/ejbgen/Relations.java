/*
 * Collects relation roles through add and, in createDescriptions, pairs each role with another of
 * the same relation name into a RelationDescription. The role list is shared state that
 * createDescriptions empties: every pass removes the role it starts from and, when one is found,
 * its partner. A role left without a partner is reported through Utils.error and dropped from the
 * result.
 */
package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.generators.descriptor.RelationDescription;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects relation roles and pairs them into relation descriptions.<br>
 */
public class Relations {
    private static final I18N m_res = I18N.getInstance();

    private List m_relationRoles = new LinkedList();

    public void add(RelationRole r) {
        m_relationRoles.add(r);
    }

    /**
     * Takes the first match in insertion order, or null; createDescriptions calls it only after
     * removing role1, so any match is a different role.
     */
    private RelationRole findByRelationName(String name) {
        RelationRole result = null;
        Iterator it = m_relationRoles.iterator();

        while (it.hasNext()) {
            RelationRole r = (RelationRole) it.next();
            if (r.getRelationName().equals(name)) {
                result = r;
                break;
            }
        }
        return result;
    }

    private void dumpRoles() {
        ppp("=== ROLES:");
        Iterator it2 = m_relationRoles.iterator();
        while (it2.hasNext()) {
            RelationRole rr = (RelationRole) it2.next();
            ppp("RELATION:" + rr.getRelationName() + " ROLE:" + rr.getRoleName());
        }
        ppp("====================");
    }

    /**
     * Removes the first role with the same relation name and role name as rel.
     * Note that this method modifies the underlying Collection!
     * @param rel
     * @return rel if a role was removed, null if nothing was removed.
     */
    public RelationRole removeRoleByRoleName(RelationRole rel) {
        RelationRole result = null;
        Iterator it = m_relationRoles.iterator();
        while (it.hasNext()) {
            RelationRole r = (RelationRole) it.next();
            if (r.getRelationName().equals(rel.getRelationName()) &&
                r.getRoleName().equals(rel.getRoleName())) {
                // The loop breaks right after this removal, so the iterator, now stale, is never
                // advanced again.
                boolean successRemoving = m_relationRoles.remove(r);
                Debug.assertion(successRemoving);
                result = rel;
                break;
            }
        }
        return result;
    }

    public Collection createDescriptions() {
        Collection result = new LinkedList();
        Collection c = m_relationRoles;

        // roles are removed as they are paired, so restart from the head each time
        for (Iterator it = c.iterator(); it.hasNext();
             it = m_relationRoles.iterator()) {
            RelationRole role1 = (RelationRole) it.next();

            RelationDescription rd = new RelationDescription();
            rd.setRelation1(role1);
            {
                Object o = removeRoleByRoleName(role1);
                Debug.assertion(null != o);
            }
            // Example: roles A (relation "r1"), B ("r2") and C ("r1") pair A with C on the first
            // pass; the second pass takes B, finds no partner and reports it.
            RelationRole role2 = findByRelationName(role1.getRelationName());

            // A third role with the same relation name also ends up here, since the first two were
            // already paired.
            if (null == role2) {
                Utils.error(role1.getSourceEJBName(),
                    role1.getBean().getSourcePosition(),
                    m_res.format("only-one-role",
                        role1.getRelationName(),
                        role1.getRoleName()));
            } else {
                rd.setRelation2(role2);
                {
                    Object o = removeRoleByRoleName(role2);
                    Debug.assertion(null != o);
                }
                result.add(rd);
            }
        }

        return result;
    }

    private static void ppp(String s) {
        MessageSvc.get().debugLog("[Relations] " + s);
    }
}
