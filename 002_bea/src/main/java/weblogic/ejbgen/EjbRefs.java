package weblogic.ejbgen;
//
// This file was generated automatically by EJBGen 2.16
//

import java.lang.annotation.Target;
import java.lang.annotation.Retention;

@Retention(java.lang.annotation.RetentionPolicy.CLASS)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface EjbRefs {
  EjbRef[] value();
}
