package weblogic.ejbgen;

//
// Written by hand: used only as a member of SqlShape.
//

import java.lang.annotation.Target;
import java.lang.annotation.Retention;

/**
 * A table of an sql-shape and its columns.
 */
@Retention(java.lang.annotation.RetentionPolicy.CLASS)
@Target({})
public @interface SqlShapeTable {
  /**
   * Name of the table.
   */
  String name();

  /**
   * Columns of the table that the query returns.
   */
  String[] columns() default {};

  /**
   * Relationship role this table belongs to.
   */
  String ejbRelationshipRoleName() default "UNSPECIFIED";
}
