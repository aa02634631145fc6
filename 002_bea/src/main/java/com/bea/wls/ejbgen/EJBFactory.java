/*
 * Picks the bean kind for a class and builds a SessionBean, EntityBean or MessageDrivenBean for
 * it. The public createBean first walks the superclass chain looking for a non-empty entity,
 * session or message-driven annotation. If none is found, it matches the interfaces of the class
 * and of its superclasses against the three EJB bean interface names. The private overload maps
 * such a name to a constructor and returns null for any other name. When nothing matches, a
 * no-type error is reported and null is returned.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;

public class EJBFactory
{
  private static final I18N m_res = I18N.getInstance();

  private static void ppp(String string) {
    System.out.println("[EJBFactory] " + string);
  }

  private static boolean hasAnnotation(JClass jclass, String name) {
    JAnnotation tag = jclass.getAnnotation(name);
    // A tag with no values counts as absent.
    return (null != tag && tag.getValues().length > 0);
  }

  public static Bean createBean( JClass jclass, EJBGenContext context )
  {
    Bean bean=null;
    JAnnotation[] annotations;
    String type = null;
    //
    //  Traverse through the whole class hierarchy to find the first typed
    //  annotation, and use that for the bean type.
    //
    for (JClass current = jclass;
         current != null;
         current = current.getSuperclass())
    {
      type = null;
      annotations = current.getAnnotations();
      // All three checks run, so a class with several tags gets the last one matched:
      // message-driven wins over session, and session over entity.
      if (hasAnnotation(current, Tags.ENTITY.getName())) {
        type = "javax.ejb.EntityBean";
      }
      if (hasAnnotation(current, Tags.SESSION.getName())) {
        type = "javax.ejb.SessionBean";
      }
      if (hasAnnotation(current, Tags.MESSAGE_DRIVEN.getName())) {
        type = "javax.ejb.MessageDrivenBean";
      }
      if (null != type) {
        // The bean is always built for the starting class, even when the tag was found on a
        // superclass.
        bean = createBean( jclass, type, context );
        if (null != bean) {
          return bean;
        }
      }
    }

    JClass[] interfaces = jclass.getInterfaces();
    // jclass is reassigned below, so the original is kept for the bean and the error message.
    JClass originalClass = jclass;
    while (null != interfaces && interfaces.length > 0) {
      for( int i=0; i < interfaces.length; i++ )
      {
        // The interface's toString() text is compared with the bean type names; any other
        // interface yields null and the search goes on.
        bean = createBean( originalClass, interfaces[i].toString(), context );
        if( bean != null )
          return bean;
      }
      
      if (null == jclass.getSuperclass()) {
        interfaces = null;
      }
      else
      {
        jclass = jclass.getSuperclass();
        interfaces = jclass.getInterfaces();
      }
    }

    // can not find a match in the interface hierarchy.
    try
    {
      Utils.errorNoLineNumber( null, m_res.format("no-type", originalClass.getQualifiedName() ) );
    }
    catch( EJBGenException ignore ) {
      // ignore.
    }
    return null;
  }

  private static Bean createBean( JClass jclass, String qualifiedType, EJBGenContext context )
  {
    final String SESSION_BEAN = "javax.ejb.SessionBean";
    final String ENTITY_BEAN = "javax.ejb.EntityBean";
    final String MSG_DRIVEN = "javax.ejb.MessageDrivenBean";
    if ( SESSION_BEAN.equals( qualifiedType ) )
      return new SessionBean( jclass, context );
    else if ( ENTITY_BEAN.equals( qualifiedType ) )
      return new EntityBean( jclass, context );
    else if ( MSG_DRIVEN.equals( qualifiedType) )
      return new MessageDrivenBean( jclass, context );

    return null;
  }
}
