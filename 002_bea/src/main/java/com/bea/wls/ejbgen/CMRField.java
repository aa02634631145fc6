/*
 * Extends CMField with the name of the relationship the field belongs to and an optional column.
 * The relation name is fixed at construction, while the column can be replaced later through
 * setColumn.
 */
package com.bea.wls.ejbgen;

/**
 * Describes a container managed relationship field in a EJB class.
 *
 */
public class CMRField extends CMField
{
  private String m_relationName = null;
  /**
   * A single column, unlike the per-table column arrays of CMPField.
   */
  private String m_column = null;

  public CMRField(Bean ejb, String name, String type, String column, String columnType, String relationName, String orderingNumber, String[] groupName, boolean excludeFromValueObject, boolean readOnlyInValueObject, String sourcePosition )
  {
    super(ejb, name, type, columnType, orderingNumber, groupName, excludeFromValueObject, readOnlyInValueObject, sourcePosition);
    m_relationName = relationName;
    m_column = column;
  }

  public String getRelationName()
  {
    return m_relationName;
  }

  public String getColumn()
  {
    return m_column;
  }

  public void setColumn(String column)
  {
    m_column = column;
  }
}
