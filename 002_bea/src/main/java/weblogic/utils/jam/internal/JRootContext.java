package weblogic.utils.jam.internal;

import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JPackage;

/**
 * Resolves classes and packages by name for the elements of one model, and holds the markup
 * added to them from outside their sources.
 */
public interface JRootContext {
    public MarkupStore getExtraMarkupStore();
    public JClass getClass(String clazz);
    public JPackage getPackage(String pkg);
}
