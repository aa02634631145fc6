/*
 * Top of a model tree, exposing its classes and packages as arrays.
 */
package weblogic.utils.jam;

public interface JRoot extends JAbstraction {

    public JClass[] getClasses();
    public JPackage[] getPackages();
}
