package com.bea.wls.ejbgen;

import java.util.Collection;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class RelationRole {
    private Bean m_bean = null;
    private String m_relationName = null;
    private String m_roleName;
    private String m_targetEJBName;
    private CMRField m_cmrField = null;
    private String m_multiplicity = null;
    private Collection m_pkColumns = new LinkedList();
    private String m_jointTable = null;
    private boolean m_cascadeDelete = false;
    private boolean m_dbCascadeDelete = false;
    private String m_foreignKeyTable = null;
    private String m_primaryKeyTable = null;
    private String m_groupName = null;

    /**
     * A Relationship role is one end of a relationship.
     * A relationship description is made of 2 roles.<br>
     * @param bean The current bean (source for the relationship)
     * @param relationName The name of the relation.
     * @param targetEJB The name of the target EJB, generated from the bean and CMR field if null.
     * @param cmrField The CMR field, may be null.
     * @param multiplicity The multiplicity of this role ("one" or "many").
     * @param mapping The comma-separated PK columns, may be null.
     * @param jointTable The join table.
     * @param cascadeDelete Whether to propagate the cascade at the CMR level
     * @param roleName The role name, generated if null.
     * @param dbCascadeDelete Whether to generate a database cascade delete.
     * @param pkTable The table where the primary key is. May be null.
     * @param fkTable The table where the foreign key is. May be null.
     */
    public RelationRole(Bean bean, String relationName, String targetEJB, CMRField cmrField,
                        String multiplicity, String mapping, String jointTable, boolean cascadeDelete,
                        String roleName, boolean dbCascadeDelete, String pkTable, String fkTable) {
        m_bean = bean;
        m_relationName = relationName;
        m_roleName = roleName;
        // Default target example: bean "Order" with CMR field "items" gives "Order-items".
        m_targetEJBName = (null != targetEJB)?targetEJB:generateTargetName(bean, cmrField);
        m_cmrField = cmrField;
        m_multiplicity = multiplicity;
        m_jointTable = jointTable;
        if (null != mapping) {
            // Splits on commas without trimming, so "A_ID, B_ID" yields "A_ID" and " B_ID". Empty
            // tokens are dropped, so "A,,B" gives two columns.
            m_pkColumns = parseColumns(mapping);
        }
        m_cascadeDelete = cascadeDelete;
        m_dbCascadeDelete = dbCascadeDelete;
        m_foreignKeyTable = fkTable;
        m_primaryKeyTable = pkTable;

        // Runs last because makeRoleName reads the bean, target, multiplicity and CMR field set
        // above.
        if (null == m_roleName) {
            m_roleName = makeRoleName("");
        }
    }

    private String generateTargetName(Bean bean, CMRField cmrField) {
        if (null != cmrField) {
            return bean.getEJBName() + "-" + cmrField.getName();
        } else {
            return bean.getEJBName();
        }
    }

    private String makeRoleName(String pre) {
        String ejbName = getBean().getEJBName();
        String target = getTargetEJBName();

        // Example: multiplicity "one", bean "Order", CMR field "items", target "Line" gives
        // "one-Order@items-Has-Line". Multiplicity "many" uses "-Have-" instead.
        String source = pre + getMultiplicity() + "-" + ejbName;
        if (null != getCMRField()) {
            source += "@" + getCMRField().getName();
        }

        String have = "-Has-";
        if ("many".equalsIgnoreCase(getMultiplicity())) {
            have = "-Have-";
        }

        Debug.assertion(null != ejbName);
        Debug.assertion(null != target);
        String result = source + have + target;
        return result;
    }

    public String getTargetEJBName() {
        return m_targetEJBName;
    }

    public Bean getBean() {
        return m_bean;
    }

    public String getRelationName() {
        return m_relationName;
    }

    public String getRoleName() {
        return m_roleName;
    }

    public String getSourceEJBName() {
        return m_bean.getEJBName();
    }

    public String getMultiplicity() {
        return m_multiplicity;
    }

    public boolean isMany() {
        // Case-insensitive; multiplicity must be non-null here or this throws.
        return "many".equals(getMultiplicity().toLowerCase());
    }

    public CMRField getCMRField() {
        return m_cmrField;
    }

    /**
     * Returns the stored list itself, not a copy. Its order drives column pairing in
     * RelationDescription.
     */
    public Collection getPKColumns() {
        return m_pkColumns;
    }

    public boolean getCascadeDelete() {
        return m_cascadeDelete;
    }

    public boolean getDBCascadeDelete() {
        return m_dbCascadeDelete;
    }

    private Collection parseColumns(String mapping) {
        Collection result = new LinkedList();
        StringTokenizer st = new StringTokenizer(mapping, ",");

        while (st.hasMoreTokens()) {
            String col = st.nextToken();
            result.add(col);
        }

        return result;
    }

    public String getJointTable() {
        return m_jointTable;
    }

    public String getGroupName() {
        return m_groupName;
    }

    public void setGroupName(String groupName) {
        m_groupName = groupName;
    }

    public String toString() {
        return "[RelationRole " + getRoleName()
            + " rel:" + getRelationName()
            + " to:" + getTargetEJBName()
            + "]";
    }

    private static void ppp(String s) {
        MessageSvc.get().debugLog("[RelationRole] " + s);
    }

    //-------------------------------------------------------------------------
    //  M E T H O D S   F O R   F K T A B L E   S U P P O R T
    //-------------------------------------------------------------------------

    /**
     * Get the name of the table containing the foreign key for this relationship
     * role. May be null.
     */
    public String getForeignKeyTable() {
        return m_foreignKeyTable;
    }

    /**
     * Get the name of the table containing the primary key for this relationship
     * role.
     */
    public String getPrimaryKeyTable() {
        return m_primaryKeyTable;
    }
}
