/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): a class,
 * interface, primitive or array type read by qdox.
 */
package com.bea.util.jam;

import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaMethod;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Models a class, interface, primitive or array type over a qdox JavaClass, with the dimension
 * count and the name under which JamService keys it. Superclass, interfaces and methods are null
 * or empty for an array type or a placeholder for a name qdox could not find. getMethods gives the
 * public methods, inherited ones included, plus every method declared by an interface. Related
 * types go back through JamService.classFor, so each type stays one shared JClass. Imports come
 * from the source file, and static imports are skipped.
 */
class QClass extends QElement implements JClass {

    private final JavaClass m_class;
    private final int m_dimensions;
    private final String m_name;

    QClass(JamService service, JavaClass component, int dimensions, String name) {
        super(service, component);
        m_class = component;
        m_dimensions = dimensions;
        m_name = name;
    }

    public String getQualifiedName() {
        return m_name;
    }

    public String getSimpleName() {
        return m_name.substring(Math.max(m_name.lastIndexOf('.'), m_name.lastIndexOf('$')) + 1);
    }

    URL getSourceURL() {
        return !isArrayType() && null != m_class.getSource() ? m_class.getSource().getURL() : null;
    }

    /**
     * Members come only from a type that was found; an array or a placeholder has none.
     */
    private boolean isKnown() {
        return !isArrayType() && JamService.isResolved(m_class);
    }

    public JClass getSuperclass() {
        JavaClass parent = isKnown() ? m_class.getSuperJavaClass() : null;
        return null == parent ? null : m_service.classFor(parent);
    }

    public JClass[] getInterfaces() {
        return isKnown() ? classes(m_class.getInterfaces()) : new JClass[0];
    }

    /**
     * The public methods, inherited ones included.
     */
    public JMethod[] getMethods() {
        List result = new ArrayList();
        if (isKnown()) {
            for (Iterator it = m_class.getMethods(true).iterator(); it.hasNext();) {
                JavaMethod method = (JavaMethod) it.next();
                if (method.isPublic() || method.getDeclaringClass().isInterface()) result.add(method);
            }
        }
        return methods(result);
    }

    public JMethod[] getDeclaredMethods() {
        return methods(isKnown() ? m_class.getMethods(false) : new ArrayList());
    }

    public JClass getContainingClass() {
        JavaClass outer = isArrayType() ? null : m_class.getDeclaringClass();
        return null == outer ? null : m_service.classFor(outer);
    }

    public JClass[] getImportedClasses() {
        List result = new ArrayList();
        for (Iterator it = imports().iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (!name.startsWith("static ") && !name.endsWith(".*")) result.add(forName(name));
        }
        return (JClass[]) result.toArray(new JClass[result.size()]);
    }

    public JPackage[] getImportedStarPackages() {
        List result = new ArrayList();
        for (Iterator it = imports().iterator(); it.hasNext();) {
            final String name = (String) it.next();
            if (!name.startsWith("static ") && name.endsWith(".*")) {
                result.add(new JPackage() {
                    public String getQualifiedName() {
                        return name.substring(0, name.length() - 2);
                    }
                });
            }
        }
        return (JPackage[]) result.toArray(new JPackage[result.size()]);
    }

    private List imports() {
        return null == getSourceURL() ? new ArrayList() : m_class.getSource().getImports();
    }

    public boolean isEnumType() {
        return !isArrayType() && m_class.isEnum();
    }

    public boolean isAnnotationType() {
        return !isArrayType() && m_class.isAnnotation();
    }

    public boolean isArrayType() {
        return m_dimensions > 0;
    }

    public JClass forName(String name) {
        return m_service.getClass(name);
    }

    private JClass[] classes(List types) {
        JClass[] result = new JClass[types.size()];
        for (int i = 0; i < result.length; i++) result[i] = m_service.classFor((JavaClass) types.get(i));
        return result;
    }

    private JMethod[] methods(List methods) {
        JMethod[] result = new JMethod[methods.size()];
        for (int i = 0; i < result.length; i++) result[i] = new QMethod(m_service, (JavaMethod) methods.get(i));
        return result;
    }
}
