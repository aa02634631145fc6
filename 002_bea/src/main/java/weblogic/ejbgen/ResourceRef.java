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
public @interface ResourceRef {
  static enum Auth { UNSPECIFIED, APPLICATION, CONTAINER };
  /**
   * Who signs on to the resource: Application or Container.
   */
  Auth auth();

    /**
   * Name of the resource reference.
   */
  String name();

    /**
   * Java type of the resource.
   */
  String type();

    /**
   * JNDI name of the resource.
   */
  String jndiName();

  static enum SharingScope { UNSPECIFIED, SHAREABLE, UNSHAREABLE };
  /**
   * Whether connections to the resource can be shared.
   */
  SharingScope sharingScope() default SharingScope.UNSPECIFIED;

    /**
   * Id of this tag, so that other tags can refer to it.
   */
  String id() default "Unspecified";

}
