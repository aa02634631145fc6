/*
 * Supplies an element's annotations by filling a caller-supplied collection instead of returning
 * an array.
 */
package weblogic.utils.jam;

import java.util.Collection;

public interface JAnnotationLoader {
    public void getAnnotations(JElement ele, Collection coll);
}
