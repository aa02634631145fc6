package weblogic.ejbgen;

//
// Written by hand: used only as a member of SqlFinder, and its name is not the case conversion
// of a tag name.
//

import java.lang.annotation.Target;
import java.lang.annotation.Retention;

/**
 * SQL of a finder for one database type.
 */
@Retention(java.lang.annotation.RetentionPolicy.CLASS)
@Target({})
public @interface DBSpecificSQL {
  /**
   * The database type, e.g. ORACLE.
   */
  String databaseType();

  /**
   * The SQL query for that database.
   */
  String sql();
}
