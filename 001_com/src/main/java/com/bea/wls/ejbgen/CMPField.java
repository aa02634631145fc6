/*
 * Extends a container-managed field with the tables and columns it maps to, building one FieldMap
 * per table, keyed by table name. When no tables are passed in, the mapping is built on the first
 * call to getTables or getFieldMap, from the bean's own table.
 */
package com.bea.wls.ejbgen;

import java.util.HashMap;

/**
 * Information about a CMP field and its column mappings per table.
 *
 */
public class CMPField extends CMField {

  private static final I18N m_res= I18N.getInstance();
  private HashMap         m_mappings = new HashMap();
  private String[]        m_tables = null;
  private String[]        m_columns = null;
  /**
   * Typed as EntityBean so init can ask it for its table name.
   */
  private EntityBean      m_ejb = null;
  
  boolean m_primkeyField= false;


  public CMPField(EntityBean ejb, String name, String type, String[] col,
    String columnType, String orderingNumber, String[] groupNames, String[] tables, 
    boolean excludeFromValueObject, boolean readOnly, String sourcePosition) {
    super(ejb, name, type, columnType, orderingNumber, groupNames, 
      excludeFromValueObject, readOnly, sourcePosition);
    m_ejb = ejb;
    m_columns = col;
    m_tables = tables;
    if (null != m_tables) init();
  }

  private void init() {
    if (null == m_tables) {
      m_tables = new String[] {m_ejb.getTableName()};
    }

    // Columns and tables are paired by index, so their counts have to match; on a mismatch the
    // error is reported and no mappings are added.
    if (m_columns.length != m_tables.length){
      Utils.error(m_ejb.getEJBName(), getSourcePosition(), m_res.format("mismatch",
        getName(), Integer.toString(m_columns.length), Integer.toString(m_tables.length)));
    } else {
      for (int i = 0; i < m_tables.length; i++) {
        m_mappings.put(m_tables[i], new FieldMap(m_tables[i], m_columns[i], getColumnType()));
      }
    }
  }
  
  public String[] getTables() {
    if (null == m_tables) {init();}
    return m_tables;
  }
  
  public FieldMap getFieldMap(String tableName) {
    if (null == m_tables) {init();}
    return (FieldMap)m_mappings.get(tableName);
  }
  
  /**
   * Returns the map without triggering init, so it stays empty until getTables or getFieldMap has
   * run for a field built without tables.
   */
  public HashMap getFieldMaps() {
    return m_mappings;
  }

  public boolean isPrimkeyField() {
    return m_primkeyField;
  }

  public void setPrimkeyField(boolean primkeyField) {
    m_primkeyField = primkeyField;
  }
}
