/*
 * Maps a CMP field to a database column and writes it as a field-map element for the CMP
 * descriptor.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Represents a field-map.
 */
public class FieldMap
  implements CMPXMLElementGenerator
{
  private String m_tableName;
  private String m_columnName;
  private String m_columnType;
  private String m_name;
  private String m_dbmsDefaultValue;

  public FieldMap(String fieldName,
                  String columnName,
                  String columnType,
                  String defaultValue)
  {
    // The first constructor argument is stored as the table name; the cmp-field name is assigned
    // only by setFieldName.
    m_tableName = fieldName; 
    m_columnName = columnName;
    m_columnType = columnType;
    m_dbmsDefaultValue = defaultValue;
  }
  
  public String getColumnName()
  {
    return m_columnName;
  }

  public String getColumnType()
  {
    return m_columnType;
  }

  public String getTableName()
  {
    return m_tableName;
  }

  public void setColumnName(String columnName)
  {
    m_columnName = columnName;
  }

  public void setColumnType(String columnType)
  {
    m_columnType = columnType;
  }

  public void setTableName(String fieldName)
  {
    m_tableName = fieldName;
  }

  /**
   * The cmp-field element reads m_name, which only setFieldName assigns, so call that setter
   * before this method.
   */
  public void generateCMPDD(XMLStringBuffer xb)
  {
    String columnName = getColumnName();
    String columnType = getColumnType();

    // UNSPECIFIED in any letter case is passed to addOptional as null rather than as text:
    // "unspecified" becomes null, while "VARCHAR(20)" is kept.
    if ((columnType != null) &&
        (columnType.equalsIgnoreCase("UNSPECIFIED"))) 
    {
      columnType = null;
    }
    xb.push("field-map");
    xb.addRequired("cmp-field", m_name);
    xb.addRequired("dbms-column", columnName);
    xb.addOptional("dbms-column-type", columnType);
    xb.addOptional("dbms-default-value", m_dbmsDefaultValue);
    xb.pop("field-map");
  }

  /**
   * @param name the name of the mapped cmp field
   */
  public void setFieldName(String name)
  {
    m_name = name;
  }
}
