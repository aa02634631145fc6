package weblogic.utils.jam;

// classloaders in order to resolve unqualified type references which
// might be included. 
public interface JClassLoader {
    /**
     * Takes a qualified name; getParent links loaders into a chain.
     */
    public JClass loadClass(String qualifiedName);
    public JPackage getPackage(String qualifiedPackageName);
    public JAnnotationLoader getAnnotationLoader();

    public JClassLoader getParent();
}
