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
public @interface EjbRef {
    /**
   * Name of the reference.
   */
  String name() default "Unspecified";

    /**
   * Name of the referenced bean, when it is part of this run.
   */
  String link() default "Unspecified";

    /**
   * Id of this tag, so that other tags can refer to it.
   */
  String id() default "Unspecified";

  static enum Type { UNSPECIFIED, ENTITY, SESSION };
  /**
   * Entity or Session.
   */
  Type type() default Type.UNSPECIFIED;

    /**
   * Class of the remote interface of the referenced bean.
   */
  String remote() default "Unspecified";

    /**
   * Class of the remote home of the referenced bean.
   */
  String home() default "Unspecified";

    /**
   * JNDI name of the referenced bean.
   */
  String jndiName() default "Unspecified";

}
