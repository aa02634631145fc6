/*
 * Holds the two roles of one container-managed relationship and writes them to two XML
 * descriptors. toDDXML writes the standard ejb-relation element with one ejb-relationship-role per
 * role. toCMPDDXML writes the weblogic-rdbms-relation mapping, where generateCMPRole pairs one
 * role's foreign-key columns with the other bean's primary-key fields. Role 1 must be set before
 * either writer runs. When role 2 is missing, the CMP output is skipped entirely and the standard
 * output has a single role. Options flags choose the element names and the wrapping.
 */
package com.bea.wls.ejbgen;

import java.util.Iterator;

/**
 * A Relation description which is a helper type. It's composed of 2 relation roles.<br>
 */
public class RelationDescription {
    /**
     * Message bundle that supplies the text for the pk/fk count mismatch error.
     */
    private static final I18N m_res = I18N.getInstance();

    /**
     * Role 1 is required by both writers and by toString. Role 2 may stay null.
     */
    private RelationRole m_rel1;
    private RelationRole m_rel2;

    public void setRelation1(RelationRole rel) {
        m_rel1 = rel;
    }

    public RelationRole getRelation1() {
        return m_rel1;
    }

    public void setRelation2(RelationRole rel) {
        m_rel2 = rel;
    }

    public RelationRole getRelation2() {
        return m_rel2;
    }

    private static String getMultiplicity(RelationRole r) {
        return r.getMultiplicity();
    }

    private static String getRoleSource(RelationRole r) {
        return r.getSourceEJBName();
    }

    /**
     * Returns null when the role has no CMR field, and generateRole then writes no cmr-field
     * element.
     */
    private static String getCMRFieldName(RelationRole r) {
        String result = null;
        CMRField f = r.getCMRField();
        if (null != f) {
            result = r.getCMRField().getName();
        }
        return result;
    }

    /**
     * Callers must make sure the CMR field exists. generateRole calls this only after
     * getCMRFieldName returned non-null.
     */
    private static String getCMRFieldType(RelationRole r) {
        return r.getCMRField().getType();
    }

    private static void generateRole(XMLStringBuffer xsb, boolean first, RelationRole rel) {
        // The PFD1 option selects the older wrapper name role-source for the related ejb-name.
        String rs = (Options.isPFD1() ? "role-source" : "relationship-role-source");

        xsb.push("ejb-relationship-role");
        String roleName = rel.getRoleName();
        xsb.addRequired("ejb-relationship-role-name", roleName);
        xsb.addRequired("multiplicity", getMultiplicity(rel));

        // cascade-delete is written as an empty element only when the role's flag is set.
        if (rel.getCascadeDelete()) {
            xsb.addEmptyElement("cascade-delete");
        }

        xsb.push(rs);
        xsb.addRequired("ejb-name", getRoleSource(rel));
        xsb.pop(rs);

        // Appending the cmr-field if non null.
        if (null != getCMRFieldName(rel)) {
            xsb.push("cmr-field");
            xsb.addRequired("cmr-field-name", getCMRFieldName(rel));

            // cmr-field-type is only written for java.util.Collection & java.util.Set types.
            String type = getCMRFieldType(rel);
            // This is a substring test. "java.util.Collection" and "java.util.Set" get a
            // cmr-field-type element, while a type such as "java.util.List" or a bean interface
            // gets none.
            if (-1 != type.indexOf("java.util.Collection") ||
                -1 != type.indexOf("java.util.Set")) {
                xsb.addRequired("cmr-field-type", getCMRFieldType(rel));
            }
            xsb.pop("cmr-field");
        }

        xsb.pop("ejb-relationship-role");

    }

    public void toCMPDDXML(XMLStringBuffer xsb) {
        // Role 1 must be set before this call.
        Debug.assertion(null != m_rel1);
        RelationRole relFirst = m_rel1;
        RelationRole relSecond = m_rel2;

        // When role 1 has no pk columns, the roles are swapped so relFirst is the role that
        // carries the mapping columns. The relation name and join table then come from that role.
        if (0 == relFirst.getPKColumns().size()) {
            relFirst = m_rel2;
            relSecond = m_rel1;
        }

        // Without a second role nothing is written to the CMP descriptor.
        if (null != m_rel2) { // if null, then issue an error ?
            xsb.push("weblogic-rdbms-relation");
            xsb.addRequired("relation-name", relFirst.getRelationName());
            xsb.addOptional("table-name", relFirst.getJointTable())  ;

            // In the many-to-many case each weblogic role is named after one side but takes its
            // columns from the other side. Those columns then map to the named side's bean keys.
            if (relFirst.isMany() && relSecond.isMany()) {
                // *-* relationship: reverse the roles
                generateCMPRole(xsb, relSecond, relFirst, relFirst.getRoleName());
                generateCMPRole(xsb, relFirst, relSecond, relSecond.getRoleName());
            } else {
                // Otherwise each role's own columns map to the other bean's keys under its own
                // role name.
                generateCMPRole(xsb, relFirst, relSecond, relFirst.getRoleName());
                generateCMPRole(xsb, relSecond, relFirst, relSecond.getRoleName());
            }

            xsb.pop("weblogic-rdbms-relation");
        }
    }

    /**
     * Logs the role's fk columns next to bean b's pk fields, so a count mismatch can be compared
     * by eye.
     */
    private void displayColMapping(RelationRole realRel, EntityBean b) {
        Iterator itPk = realRel.getPKColumns().iterator();
        MessageSvc.get().debugLog("  PK columns for EJB " + realRel.getBean().getEJBName());
        while (itPk.hasNext()) {
            MessageSvc.get().debugLog("    " + itPk.next());
        }

        Iterator itCol = b.getPKFields().iterator();
        MessageSvc.get().debugLog("  PK fields for EJB " + b.getEJBName() +":");
        while (itCol.hasNext()) {
            MessageSvc.get().debugLog("    " + itCol.next());
        }
    }

    /**
     * Prints the mapping first, then reports the error against bean b's name and source position
     * with both counts.
     */
    private void displayMismatchColError(RelationRole realRel, EntityBean b) {
        displayColMapping(realRel, b);
        Utils.error(b.getEJBName(), b.getSourcePosition(),
            m_res.format("mismatch-pk-fk", realRel.getRelationName(),
                Integer.toString(b.getPKFields().size()),
                Integer.toString(realRel.getPKColumns().size())
            ));
    }

    /**
     * Generate the CMP role mapping (foreign key columns to primary key columns).<br>
     *
     * @param xsb Where to store the role description.
     * @param relFirst The relation holding the fk columns.
     * @param relSecond The relation whose bean holds the pk fields.
     * @param roleName The role name
     */
    private void generateCMPRole(XMLStringBuffer xsb, RelationRole relFirst, RelationRole relSecond, String roleName) {
        RelationRole realRel = relFirst;

        // The related role's bean must be an EntityBean, or this cast throws ClassCastException.
        EntityBean b = (EntityBean) relSecond.getBean();

        xsb.push("weblogic-relationship-role");
        xsb.addRequired("relationship-role-name", roleName);

        Utils.verbose("Generating CMP role for relation " + relFirst.getRelationName());

        // Nothing to map when there are no pk columns
        if (realRel.getPKColumns().size() > 0) {
            // A role without pk columns gets only its name and the optional db-cascade-delete.
            if (Options.isVerbose()) {
                displayColMapping(realRel, b);
            }
            // this count checks works is realllllly coarse grained.
            if (realRel.getPKColumns().size() == b.getPKFields().size()) {
                // Only the counts are compared before this point. Column i is paired with pk field
                // i in iteration order, e.g. mapping "a,b" with pk fields x,y gives a→column of x
                // and b→column of y.
                Iterator itCol = realRel.getPKColumns().iterator();
                Iterator itPKFields = b.getPKFields().iterator();

                // the <column-map> elements are wrapped in a <relationship-role-map>
                if (Options.isWLS81() || Options.isWLS7()) {
                    xsb.push("relationship-role-map");
                }

                String fkTable = realRel.getForeignKeyTable();
                String pkTable = realRel.getPrimaryKeyTable();
                // The related bean's own table, used when the pk table has no column for a field.
                String tableName = ((EntityBean) relSecond.getBean()).getTableName();

                if (Options.isWLS81() || Options.isWLS7()) {
                    xsb.addOptional("foreign-key-table", fkTable);
                    xsb.addOptional("primary-key-table", pkTable);
                }

                while (itCol.hasNext()) {
                    // Both iterators advance together. The size check above guarantees they run
                    // out at the same time.
                    CMPField cf = ((CMPField)itPKFields.next());
                    String cmpKeyColumn = cf.getName();

                    String keyColumn = (String) itCol.next(); // individual col in the fk bean: the FK
                    // The pk field's column is looked up in the role's primary-key table first.
                    String pKeyColumn = b.findCMPFieldColumn(pkTable,cmpKeyColumn); // related col in the pk bean: the PK

                    // fall back to the bean's own table
                    if (pKeyColumn == null) {
                        // A null pkTable or an unmatched field falls through to this second
                        // lookup.
                        pKeyColumn = b.findCMPFieldColumn(tableName, cmpKeyColumn);
                    }

                    if (Options.isWLS81() || Options.isWLS7()) {
                        xsb.push("column-map");
                        xsb.addRequired("foreign-key-column", keyColumn);
                        xsb.addRequired("key-column", pKeyColumn);
                        xsb.pop("column-map");
                    } else {
                        xsb.push("column-map");
                        xsb.addRequired("foreign-key-column", keyColumn);
                        xsb.addRequired("key-column", pKeyColumn);
                        xsb.pop("column-map");
                    }
                }

                if (Options.isWLS81() || Options.isWLS7()) {
                    xsb.pop("relationship-role-map");
                }
            } else {
                // On a count mismatch no column maps are written. The error is reported and the
                // role element is still closed below.
                displayMismatchColError(realRel, b);
            }
        }


        // The db-cascade-delete flag comes from relFirst, the role whose columns were mapped.
        if (relFirst.getDBCascadeDelete()) {
            xsb.addEmptyElement("db-cascade-delete");
        }
        xsb.pop("weblogic-relationship-role");
    }

    /**
     * The relation name always comes from role 1, which must be non-null.
     */
    public void toDDXML(XMLStringBuffer xsb) {
        xsb.push("ejb-relation");
        RelationRole rel = getRelation1();
        xsb.addRequired("ejb-relation-name", rel.getRelationName());

        generateRole(xsb, true, getRelation1());
        if (null != getRelation2()) {
            generateRole(xsb, false, getRelation2());
        } else {
            // A missing second role only produces a verbose message, not an error.
            Utils.verbose("Couldn't find a second role for " + rel.getRelationName());
        }

        xsb.pop("ejb-relation");
    }

    /**
     * Assumes role 1 is set and adds role 2's source EJB name only when present.
     */
    public String toString() {
        String result = "[RelationDesc " + m_rel1.getSourceEJBName();
        if (null != m_rel2) {
            result += " " + m_rel2.getSourceEJBName();
        }
        result += "]";
        return result;

    }
}
