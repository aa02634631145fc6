/*
 * Adds table and column mapping to a CMField, keeping one FieldMap per table, keyed by table name.
 * When tables are given the mapping is built in the constructor; otherwise it is built on the
 * first getTables or getFieldMap call, using the bean's table-name attribute as the only table.
 * The field also records whether it is part of the primary key.
 */
package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.generators.descriptor.FieldMap;

import java.util.HashMap;

/**
 * Describes a container managed persistence field in a EJB class.
 *
 */
public class CMPField extends CMField
{
  private static final I18N m_res = I18N.getInstance();
  private HashMap m_mappings = new HashMap();
  private String[] m_tables = null;
  private String[] m_columns = null;
  /**
   * Holds the same bean as the superclass, typed as EntityBean so init can read its table-name
   * attribute.
   */
  private EntityBean m_ejb = null;
  /**
   * Package-private; false until setPrimkeyField is called.
   */
  boolean m_primkeyField = false;

  private String m_defaultDbms;

  public CMPField(EntityBean e, String name, String type, String[] columns, String columnType, String orderingNumber, String[] groupName, String[] tables, boolean excludeFromValueObject, boolean readOnlyInValueObject, String sourcePosition , String defaultDbms)
  {
    super(e, name, type, columnType, orderingNumber, groupName, excludeFromValueObject, readOnlyInValueObject, sourcePosition );
    m_ejb = e;
    m_columns = columns;
    m_tables = tables;
    m_defaultDbms = defaultDbms;
    if (null != tables)
      init();
  }

  private void init()
  {
    // Without explicit tables the field maps to the single table named by the bean's table-name
    // attribute.
    if (m_tables == null)
      m_tables = new String[]{m_ejb.getBeanAttribute("table-name")};
    // Columns and tables pair by position, so their counts must match; two columns with one table
    // reports a cmp-mismatch error and leaves the mappings empty.
    if (m_columns.length != m_tables.length)
    {
      Utils.error(m_ejb.getEJBName(), this.getSourcePosition(),
        m_res.format("cmp-mismatch",
          getName(),
          Integer.toString(m_columns.length),
          Integer.toString(m_tables.length)));
    }
    else
    {
      for (int i = 0; i < m_tables.length; i++)
      {
        // Tables {T1, T2} with columns {c1, c2} map T1 to c1 and T2 to c2, each with the field's
        // column type and the default DBMS.
        m_mappings.put(m_tables[i], new FieldMap(m_tables[i], m_columns[i], this.getColumnType(), m_defaultDbms));
      }
    }
  }

  public String[] getTables()
  {
    if (null == m_tables)
      init();
    return m_tables;
  }

  public FieldMap getFieldMap(String table)
  {
    if (null == m_tables)
      init();
    return (FieldMap)m_mappings.get(table);
  }

  public HashMap getFieldMaps()
  {
    // This does not trigger the deferred mapping, so it returns an empty map until getTables or
    // getFieldMap has run on a field built without tables.
    return m_mappings;
  }

  public boolean isPrimkeyField()
  {
    return m_primkeyField;
  }

  public void setPrimkeyField(boolean primkeyField)
  {
    m_primkeyField = primkeyField;
  }
}
