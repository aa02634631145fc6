/*
 * Base for element abstractions that builds each element's annotations and comments by joining
 * what the subclass reports as its own with what the root context's extra markup store supplies.
 * getAnnotations and getComments build their arrays on first call and cache them for later calls.
 * getAnnotations(String) filters the cached annotations by name and remembers each name's result.
 * Subclasses must implement the two extra-markup lookups, while the local lookups default to null.
 */
package weblogic.utils.jam.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.utils.jam.JAbstraction;
import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JComment;
import weblogic.utils.jam.JConstructor;
import weblogic.utils.jam.JField;
import weblogic.utils.jam.JMethod;
import weblogic.utils.jam.JParameter;
import weblogic.utils.jam.internal.reflect.RClassFactory;

/**
 * abstract base impl for JAbstraction
 *
 */
public abstract class BaseJAbstraction
    implements JAbstraction
{
  /**
   * Shared empty arrays are returned instead of null, so callers can test for "nothing" by
   * identity, as getAnnotations(String) does with NO_ANNOTATION.
   */
  public static final JAbstraction NO_ABSTRACTION[] = new JAbstraction[0];
  public static final JClass NO_CLASS[] = new JClass[0];
  public static final JField NO_FIELD[] = new JField[0];
  public static final JConstructor NO_CONSTRUCTOR[] = new JConstructor[0];
  public static final JMethod NO_METHOD[] = new JMethod[0];
  public static final JParameter NO_PARAMETER[] = new JParameter[0];
  public static final JAnnotation NO_ANNOTATION[] = new JAnnotation[0];
  public static final JComment NO_COMMENT[] = new JComment[0];

  
  protected BaseJAbstraction(JRootContext context)
  {
      // Every annotation and comment lookup reads the extra markup store through this context, so
      // a null context is rejected up front.
      if (context == null) throw new IllegalArgumentException();
      mContext = context;
  }
  
  //------------------ JAnnotated impl --------------------------------------

  public final JAnnotation[] getAnnotations()
  {
    // An empty result is stored as NO_ANNOTATION rather than left null, so the lookup and merge
    // run only once per instance.
    if (mAtts == null)
    {
      JAnnotation local[] = getLocalAnnotations();
      // The subclass's extra lookup is skipped when the context has no markup store.
      JAnnotation ext[] = (mContext.getExtraMarkupStore() == null) ? null : getExtraAnnotations(mContext.getExtraMarkupStore());
      // couldn't find anything?
      if ((local == null || local.length == 0) && (ext == null || ext.length == 0))
      {
        mAtts = NO_ANNOTATION;
      }
      // just one set has results?
      else if (local == null || local.length == 0)
      {
        mAtts = ext;
      }
      else if (ext == null || ext.length == 0)
      {
        mAtts = local;
      }
      // merge them
      else
      {
        // Local annotations come first, then extras; for example, 2 local and 1 extra give 3
        // entries, with the extra one at index 2.
        mAtts = new JAnnotation[local.length + ext.length];
        System.arraycopy(local,0,mAtts,0,local.length);
        System.arraycopy(ext,0,mAtts,local.length,ext.length);
      }
    }
    return mAtts;
  }

  public final JAnnotation[] getAnnotations(String name)
  {
    JAnnotation[] everything = getAnnotations();
    // This is an identity check on the shared empty array, so this path returns without creating
    // the name map.
    if (everything == NO_ANNOTATION)
    {
      return NO_ANNOTATION;
    }
    else if (mName2Annotations == null)
    {
      mName2Annotations = new HashMap();
    }
    else
    {
      // Names with no match were stored as NO_ANNOTATION, which is non-null, so they are also
      // answered from the map.
      JAnnotation[] result = (JAnnotation[])mName2Annotations.get(name);
      if (result != null) return result;
    }

    JAnnotation[] result = extractAnnotations(name,everything);
    mName2Annotations.put(name,result);
    return result;
  }
  
  
  //------------------ JCommented impl --------------------------------------
  
  public final JComment[] getComments()
  {
    if (mComments == null)
    {
      JComment local[] = getLocalComments();
      JComment ext[] = (mContext.getExtraMarkupStore() == null) ? null : getExtraComments(mContext.getExtraMarkupStore());
      // Unlike the annotation merge, only null counts as missing here, so an empty local array is
      // kept or merged as it is.
      if (local == null && ext == null)
      {
        mComments = NO_COMMENT;
      }
      else if (local == null)
      {
        mComments = ext;
      }
      else if (ext == null)
      {
        mComments = local;
      }
      else
      {
        mComments = new JComment[local.length + ext.length];
        for (int i = 0; i < local.length; i++) mComments[i] = local[i];
        for (int i = 0; i < ext.length; i++) mComments[i+local.length] = ext[i];
      }
    }
    return mComments;
  }
  
  
  //------------------ misc impl --------------------------------------------

  public boolean isPrimitive()
  {
    String qname = getQualifiedName();
    // The qualified name is compared with the first column of each row in
    // RClassFactory.PRIMITIVES.
    for (int i = 0; i < RClassFactory.PRIMITIVES.length; i++) {
      if (qname.equals(RClassFactory.PRIMITIVES[i][0])) return true;
    }
    return false;
  }
  
  public String toString()
  {
      return getQualifiedName();
  }

  
  //------------------ overridable methods ----------------------------------
  

  /**
   * override this to provide the element's own annotations
   */
  protected JAnnotation[] getLocalAnnotations()
  {
    return null;
  }

  /**
   * override this to provide the element's own comments
   */
  protected JComment[] getLocalComments()
  {
    return null;
  }

  /**
   * This is called only when the context's store is non-null.
   */
  protected abstract JAnnotation[] getExtraAnnotations(MarkupStore store);

  protected abstract JComment[] getExtraComments(MarkupStore store);


  // ------------------------------------------------------
  // fields
  // ------------------------------------------------------

  protected JRootContext mContext = null;
  private JAnnotation[] mAtts = null;
  private JComment[] mComments = null;
  private Map mName2Annotations = null;

  // filter out annotations
  public static JAnnotation[] extractAnnotations(String qualifiedName, JAnnotation[] annos)
  {
    // An empty input returns the shared array without building a list.
    if (annos.length == 0) return NO_ANNOTATION;
    List results = new ArrayList();
    for (int i = 0; i < annos.length; i++) {
      // Matching is an exact string comparison between each annotation's getName() and the
      // requested name.
      if (annos[i].getName().equals(qualifiedName)) results.add(annos[i]);
    }
    JAnnotation result[];
    if (results.size() == 0) {
      result = NO_ANNOTATION;
    } else {
      result = new JAnnotation[results.size()];
      results.toArray(result);
    }
    return result;
  }
}
