package weblogic.ejbgen;

//
// This file was generated automatically by EJBGen 2.16
//

import weblogic.ejbgen.Constants.Bool;
import weblogic.ejbgen.Constants.Bool.*;
import weblogic.ejbgen.Constants.TransactionAttribute;
import static weblogic.ejbgen.Constants.TransactionAttribute.*;
import weblogic.ejbgen.Constants.IsolationLevel;
import static weblogic.ejbgen.Constants.IsolationLevel.*;
import weblogic.ejbgen.Constants.HomeLoadAlgorithm;
import static weblogic.ejbgen.Constants.HomeLoadAlgorithm.*;
import weblogic.ejbgen.Constants.RefType;
import static weblogic.ejbgen.Constants.RefType.*;
import weblogic.ejbgen.Constants.Interface;
import static weblogic.ejbgen.Constants.Interface.*;
import weblogic.ejbgen.Constants.ConcurrencyStrategy;
import static weblogic.ejbgen.Constants.ConcurrencyStrategy.*;

import java.lang.annotation.Target;
import java.lang.annotation.Retention;

@Retention(java.lang.annotation.RetentionPolicy.CLASS)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface Relation {
  static enum Multiplicity { UNSPECIFIED, ONE, MANY };
  /**
   * one or many.
   */
  Multiplicity multiplicity();

    /**
   * Name of the relation; both beans of the relation give the same name.
   */
  String name();

    /**
   * Deprecated, use join-table.
   */
  String jointTable() default "Unspecified";

    /**
   * Name of this role of the relation.
   */
  String roleName() default "Unspecified";

    /**
   * Whether the database removes the related rows.
   */
  Bool dbCascadeDelete() default Bool.UNSPECIFIED;

    /**
   * Table that holds the foreign key.
   */
  String foreignKeyTable() default "Unspecified";

    /**
   * Field that holds the related beans.
   */
  String cmrField() default "Unspecified";

    /**
   * Join table of a many-to-many relation.
   */
  String joinTable() default "Unspecified";

    /**
   * Table that holds the primary key.
   */
  String primaryKeyTable() default "Unspecified";

    /**
   * Foreign key column.
   */
  String fkColumn() default "Unspecified";

    /**
   * Whether removing this bean removes the related beans.
   */
  Bool cascadeDelete() default Bool.UNSPECIFIED;

    /**
   * Id of this tag, so that other tags can refer to it.
   */
  String id() default "Unspecified";

    /**
   * Name of the bean at the other end of the relation.
   */
  String targetEjb() default "Unspecified";

}
