/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): reads Java
 * sources with qdox and hands out the model through the J* interfaces of this package.
 */
package com.bea.util.jam;

import com.thoughtworks.qdox.JavaProjectBuilder;
import com.thoughtworks.qdox.library.ClassNameLibrary;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaSource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads source files into JClasses. Types the sources refer to are looked up in the source path
 * folders, then through the class loader. There is one JClass per type (keyed by binary name,
 * "[]" per array dimension), so JClasses compare by identity.
 */
public class JamService {

    private final JavaProjectBuilder m_builder = new JavaProjectBuilder();
    private final ClassLoader m_loader;
    private final Map m_classes = new HashMap();
    private final Set m_sourcepath = new HashSet();

    public JamService(ClassLoader loader) {
        m_loader = loader;
        m_builder.addClassLoader(loader);
    }

    public void addSourcepath(File folder) {
        if (m_sourcepath.add(folder.getAbsoluteFile())) m_builder.addSourceFolder(folder);
    }

    /**
     * Parses one source file and returns its classes.
     */
    public JClass[] loadSource(File file) throws IOException {
        JavaSource source = m_builder.addSource(file);
        List classes = source.getClasses();
        JClass[] result = new JClass[classes.size()];
        for (int i = 0; i < result.length; i++) result[i] = classFor((JavaClass) classes.get(i));
        return result;
    }

    /**
     * The class of that name: a primitive, a binary or dotted nested name, with "[]" per array
     * dimension. A type that is found nowhere still gets a JClass, with no members.
     */
    public JClass getClass(String name) {
        JClass result = (JClass) m_classes.get(name);
        if (null != result) return result;
        String component = name;
        int dimensions = 0;
        while (component.endsWith("[]")) {
            component = component.substring(0, component.length() - 2);
            dimensions++;
        }
        JavaClass found = m_builder.getClassByName(component);
        // qdox finds a nested class only by its binary name: retry a.B.C as a.B$C, then a$B$C
        String binary = component;
        for (int dot = binary.lastIndexOf('.'); !isResolved(found) && dot > 0; dot = binary.lastIndexOf('.')) {
            binary = binary.substring(0, dot) + '$' + binary.substring(dot + 1);
            JavaClass nested = m_builder.getClassByName(binary);
            if (isResolved(nested)) found = nested;
        }
        result = classFor(found, dimensions);
        m_classes.put(name, result);
        return result;
    }

    ClassLoader getClassLoader() {
        return m_loader;
    }

    JClass classFor(JavaClass type) {
        return classFor(type, 0);
    }

    private JClass classFor(JavaClass type, int extraDimensions) {
        int dimensions = type.getDimensions() + extraDimensions;
        JavaClass component = type;
        while (component.isArray()) component = component.getComponentType();
        StringBuffer name = new StringBuffer(component.getBinaryName());
        for (int i = 0; i < dimensions; i++) name.append("[]");
        JClass result = (JClass) m_classes.get(name.toString());
        if (null == result) {
            result = new QClass(this, component, dimensions, name.toString());
            m_classes.put(name.toString(), result);
        }
        return result;
    }

    /**
     * False for the placeholder qdox makes for a name it could not find.
     */
    static boolean isResolved(JavaClass type) {
        return !(type.getJavaClassLibrary() instanceof ClassNameLibrary);
    }
}
