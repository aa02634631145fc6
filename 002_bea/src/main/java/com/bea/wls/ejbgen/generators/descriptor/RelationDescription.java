package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.CMPField;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.RelationRole;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.Iterator;

/**
 *
 * @exclude
 *
 */
public class RelationDescription implements StdXMLElementGenerator,
    CMPXMLElementGenerator
{
    /**
     * Shared message catalog for the error texts reported by this class.
     */
    private static final I18N m_res = I18N.getInstance();
    /**
     * m_rel1 must be set before generateDD, generateCMPDD or toString is called; m_rel2 may stay
     * null when only one side of the relation has been declared.
     */
    private RelationRole m_rel1;
    private RelationRole m_rel2;

//--------------------------------------------------------
//  Setter/Getter
//--------------------------------------------------------
    public void setRelation1(RelationRole rel1)
    {
        m_rel1 = rel1;
    }

    public RelationRole getRelation1()
    {
        return m_rel1;
    }

    public void setRelation2(RelationRole rel2)
    {
        m_rel2 = rel2;
    }

    public RelationRole getRelation2()
    {
        return m_rel2;
    }

    private static String getMultiplicity(RelationRole role)
    {
        // The descriptor takes "One" or "Many"; the tag's values are "one" and "many".
        return Utils.capitalizeOnlyFirstLetter(role.getMultiplicity());
    }

    private static String getRoleSource(RelationRole role)
    {
        return role.getSourceEJBName();
    }

    /**
     * Returns null when the role has no CMR field. generateRole uses that null to leave out the
     * whole cmr-field element.
     */
    private static String getCMRFieldName(RelationRole role)
    {
        String ret = null;

        if (null != role.getCMRField()) {
            ret = role.getCMRField().getName();
        }
        return ret;
    }

    /**
     * Precondition: the role has a CMR field. It is only called after getCMRFieldName returned
     * non-null.
     */
    private static String getCMRFieldType(RelationRole role)
    {
        return role.getCMRField().getType();
    }

    /**
     * Generate XML for one of the two roles.  This is a dual of
     * generateDD().
     */
    private static void generateRole(XMLStringBuffer xb, RelationRole role)
    {
        // Child order in the element: role name, multiplicity, optional cascade-delete, role
        // source, then the optional cmr-field.
        String sourceELName = "relationship-role-source";

        xb.push("ejb-relationship-role");
        //Note, can have a nill rolename
        xb.addRequired("ejb-relationship-role-name", role.getRoleName());
        xb.addRequired("multiplicity", getMultiplicity(role));
        if (role.getCascadeDelete()) {
            xb.addEmptyElement("cascade-delete");
        }
        xb.push(sourceELName);
        xb.addRequired("ejb-name", getRoleSource(role));
        xb.pop(sourceELName);
        // Add CMR field if necessary
        if (null != getCMRFieldName(role)) {
            xb.push("cmr-field");
            xb.addRequired("cmr-field-name",
                getCMRFieldName(role));
            // Writing the field type for collections only
            String fType = getCMRFieldType(role);
            // cmr-field-type is written only for collection-valued fields, found by substring, so
            // "java.util.Collection" or "java.util.Set" qualify. A single-valued field such as a
            // bean interface gets no type element.
            if ((-1 != fType.indexOf("java.util.Collection")) ||
                (-1 != fType.indexOf("java.util.Set")))
            {
                xb.addRequired("cmr-field-type",
                    getCMRFieldType(role));
            }
            xb.pop("cmr-field");
        }
        xb.pop("ejb-relationship-role");
    }

//--------------------------------------------------------
//  CMPXMLElementGenerator implementation
//--------------------------------------------------------
    public void generateCMPDD(XMLStringBuffer xb)
    {
        // Only m_rel1 is required here.
        Debug.assertion(m_rel1 != null);
        // m_rel2 is allowed to be null (this means it will come from
        // the many-end of a one-to-many, which maps on the other side
        // when the "many" descriptor is generated). In that case,
        // it's still necessary to generated the into-related items
        // on m_rel1.

        RelationRole rel1 = m_rel1;
        RelationRole rel2 = m_rel2;

        // If rel1.this does not have any pk columns, then that means
        // that rel1.this is the many-end, and we should be generating
        // XML with rel2.this -- in other words, reverse the relation
        // roles.

        if (0 == rel1.getPKColumns().size())
        {
            // Swap so that rel1 is the role that carries the foreign key columns.
            rel1 = m_rel2;
            rel2 = m_rel1;
        }

        // With only one role nothing is written. The relation is emitted when the descriptor
        // holding both roles is generated.
        if (null != m_rel2) {
            xb.push("weblogic-rdbms-relation");
            xb.addRequired("relation-name", rel1.getRelationName());
            xb.addOptional("table-name", rel1.getJointTable());

            /* Write the weblogic-relationship-role sections in the
               right place. In other words:
                 relationship-role-name      ROLE_A
                 relationship-role-map       (empty because not overridden)
                 relationship-role-name      ROLE_B
                 relationship-role-map       ROLE_A_PK --> PK
             */
            if (rel1.isMany() && rel2.isMany()) {
                // Many-to-many: each role is written under its own role name, but its column map
                // comes from the other role's columns. Those columns are matched against this
                // role's bean primary key fields.
                generateCMPRole(xb, rel2, rel1,
                    rel1.getRoleName(), rel1.getGroupName());
                generateCMPRole(xb, rel1, rel2,
                    rel2.getRoleName(), rel2.getGroupName());
            } else {
                // One-to-one or one-to-many: a single role, named after rel1, maps rel1's columns
                // onto rel2's bean primary key fields.
                generateCMPRole(xb, rel1, rel2,
                    rel1.getRoleName(), rel1.getGroupName());
            }
            xb.pop("weblogic-rdbms-relation");
        }
    }

    /**
     * Print out the mapping between the column names and their java field
     * names in the two specified mappings.
     */
    private void displayColMapping(RelationRole myRole, EntityBean other)
    {
        // Verbose-only listing of columns and fields side by side, so a count mismatch can be read
        // off directly.
        Iterator mcols = myRole.getPKColumns().iterator();
        Utils.verbose("[RelationDescription]", "  PK columns for EJB " +
            myRole.getBean().getEJBName());
        while (mcols.hasNext()) {
            Utils.verbose("[RelationDescription]", "    " + mcols.next());
        }
        Iterator mfieldIter = other.getPKFields().iterator();
        Utils.verbose("[RelationDescription]", "  PK fields for EJB " +
            other.getEJBName() + ":");
        while (mfieldIter.hasNext()) {
            Utils.verbose("[RelationDescription]", "    " +
                mfieldIter.next());
        }
    }

    private void displayMismatchColError(RelationRole myRole, EntityBean other)
    {
        // print out more info for debug
        displayColMapping(myRole, other);
        // Message arguments are the relation name, then the bean's PK field count, then the role's
        // column count.
        Utils.error(other.getEJBName(), other.getSourcePosition(),
            m_res.format("mismatch-pk-fk", myRole.getRelationName(),
            Integer.toString(other.getPKFields().size()),
            Integer.toString(myRole.getPKColumns().size())));
    }


    /**
     * Generate a weblogic-relationship-role.  The 'mapRole' RelationRole
     * parameter should be a role that has the column mapping information,
     * and the bean of the 'ownerRole' parameter supplies the primary key
     * fields.
     *
     */
    private void generateCMPRole(XMLStringBuffer xb,
        RelationRole mapRole, RelationRole ownerRole, String roleName,
        String groupName)
    {
        // The owner's bean must be an EntityBean, or this cast throws.
        EntityBean myBean = (EntityBean)ownerRole.getBean();
        xb.push("weblogic-relationship-role");
        xb.addRequired("relationship-role-name", roleName);
        if (groupName != null) {
            xb.addOptional("group-name", groupName);
        }

        Utils.verbose("Generating CMP role for relation " +
            mapRole.getRelationName());

        Options opt = Bean.getOptions();
        // A role with no PK columns gets no relationship-role-map. The element still carries its
        // name, an optional group and an optional db-cascade-delete.
        if (mapRole.getPKColumns().size() > 0) {

            if (opt.isVerbose()) {
                displayColMapping(mapRole, myBean);
            }

            // Columns and fields are paired by position, so the counts must be equal. On a
            // mismatch an error is reported and the map is left out.
            if (mapRole.getPKColumns().size() != myBean.getPKFields().size()) {
                displayMismatchColError(mapRole, myBean);
            } else {

                // for each foreign key column, take the matching primary
                // key field and map it to its column in the owner's table

                Iterator mcols = mapRole.getPKColumns().iterator();
                Iterator mfieldIter = myBean.getPKFields().iterator();
                xb.push("relationship-role-map");
                String rmfkt = mapRole.getForeignKeyTable();
                String rmpkt = mapRole.getPrimaryKeyTable();

                String myTableName = ownerRole.getBean().getBeanAttribute("table-name");

                xb.addOptional("foreign-key-table", rmfkt);
                xb.addOptional("primary-key-table", rmpkt);

                // The i-th column pairs with the i-th PK field. For example, columns [A_ID, A_VER]
                // and fields [id, version] give A_ID mapped to id's column and A_VER mapped to
                // version's column.
                while (mcols.hasNext()) {
                    String fkField = ((CMPField) mfieldIter.next()).getName();
                    String fkCol = (String) mcols.next();
                    // The key column is looked up first under the role's primary-key-table, then
                    // under the owner bean's table-name.
                    String pkCol = myBean.findCMPFieldColumn(rmpkt, fkField);

                    // if that didn't work, try again with the real table
                    // name
                    if (null == pkCol) {
                        pkCol = myBean.findCMPFieldColumn(myTableName, fkField);
                    }

                    xb.push("column-map");
                    xb.addRequired("foreign-key-column", fkCol);
                    xb.addRequired("key-column", pkCol);
                    xb.pop("column-map");
                }

                xb.pop("relationship-role-map");
            }
        }
        // db-cascade-delete is written whether or not a column map was produced.
        if (mapRole.getDBCascadeDelete()) {
            xb.addEmptyElement("db-cascade-delete");
        }
        xb.pop("weblogic-relationship-role");
    }

//--------------------------------------------------------
//  StdXMLElementGenerator implementation
//--------------------------------------------------------
    public void generateDD(XMLStringBuffer xb)
    {
        // The relation name always comes from role 1.
        xb.push("ejb-relation");
        xb.addRequired("ejb-relation-name", getRelation1().getRelationName());
        // Validation runs before either role is written, so a duplicate role name is reported even
        // though the output continues.
        validateRelationRole(getRelation1(), getRelation2());
        generateRole(xb, getRelation1());
        // The second role is optional. Without it only role 1 is written.
        if (null != getRelation2()) {
            generateRole(xb, getRelation2());
        }
        xb.pop("ejb-relation");
    }

//--------------------------------------------------------
//  Object overrides
//--------------------------------------------------------

    public String toString()
    {
        // Requires m_rel1 to be set.
        String ret = "[RelationDesc " + m_rel1.getSourceEJBName();
        if (null != m_rel2) {
            ret += " " + m_rel2.getSourceEJBName();
        }
        ret += "]";
        return ret;
    }

    private void validateRelationRole(RelationRole r1, RelationRole r2)
    {
        String relName = r1.getRelationName();
        if (r2 == null) {
            Utils.verbose("Couldn't find a second role for " + relName);
            return;
        }

        String roleName1 = r1.getRoleName();
        String roleName2 = r2.getRoleName();
        // Only two equal non-null role names are reported. Two null role names are not flagged.
        if (roleName1 != null && roleName1.equals(roleName2)) {
            Utils.errorNoLineNumber(getRoleSource(r1),
                m_res.format("duplicated-relation-role-name",
                roleName1, relName));
        }
    }
}
