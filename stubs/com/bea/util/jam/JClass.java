/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): only the
 * members this program calls, read from sources by qdox (see JamService).
 */
package com.bea.util.jam;

public interface JClass extends JMember {

    public JClass getSuperclass();

    public JClass[] getInterfaces();

    public JMethod[] getMethods();

    public JMethod[] getDeclaredMethods();

    public JClass getContainingClass();

    public JClass[] getImportedClasses();

    public JPackage[] getImportedStarPackages();

    public boolean isEnumType();

    public boolean isAnnotationType();

    public boolean isArrayType();

    public JClass forName(String name);
}
