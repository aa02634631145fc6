/*
 * Holds the table, column and column type that a CMP field maps to, and writes them as a field-map
 * element for that field.
 */
package com.bea.wls.ejbgen;

/** 
 * Class that represents a field-map element as defined in weblogic-cmp-rdbms-jar.xml
 */
public class FieldMap {
      
    public FieldMap(String tableName,
                    String columnName,
                    String columnType) {
        this.m_tableName = tableName;
        this.m_columnName = columnName;
        this.m_columnType = columnType;
    }

    public String getColumnName() {
        return m_columnName;
    }

    public String getColumnType() {
        return m_columnType;
    }

    public String getTableName() {
        return m_tableName;
    }

    public void setColumnName(String columnName) {
        m_columnName = columnName;
    }

    public void setColumnType(String columnType) {
        m_columnType = columnType;
    }

    public void setTableName(String tableName) {
        m_tableName = tableName;
    }

    /**
     * The field name comes from the caller rather than being stored here, and the table name is
     * never written. The column goes through addRequired, while its type goes through addOptional.
     */
    public void toXML(XMLStringBuffer xsb,String fieldName) {
        String col = getColumnName();
        String colType = getColumnType();

        xsb.push("field-map");
        xsb.addRequired("cmp-field", fieldName);
        xsb.addRequired("dbms-column", col);
        xsb.addOptional("dbms-column-type",colType);
        xsb.pop("field-map");
    }
    
    private String
        m_tableName,
        m_columnName,
        m_columnType;

}
