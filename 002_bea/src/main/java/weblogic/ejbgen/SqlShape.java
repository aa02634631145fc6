package weblogic.ejbgen;

//
// Written by hand, in the form AnnotationsGenerator gives its types: it cannot write the
// SqlShapeTable[] member (see Tags.SQL_SHAPE).
//

import java.lang.annotation.Target;
import java.lang.annotation.Retention;

/**
 * The shape of the rows an SQL finder returns.
 */
@Retention(java.lang.annotation.RetentionPolicy.CLASS)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface SqlShape {
  /**
   * Name of the sql-shape.
   */
  String name();

  /**
   * Tables of the result and their columns.
   */
  SqlShapeTable[] tables() default {};

  /**
   * Names of the relations the result covers.
   */
  String[] relationNames() default {};

  /**
   * Number of columns passed through to the bean.
   */
  String passThroughColumns() default "UNSPECIFIED";
}
