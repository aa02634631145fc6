/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): a JSR-175
 * annotation or a javadoc tag read by qdox, seen as one kind of annotation.
 */
package com.bea.util.jam;

import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaAnnotation;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaMethod;
import com.thoughtworks.qdox.model.expression.AnnotationValue;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class QAnnotation implements JAnnotation {

    private final String m_name;
    private final JSourcePosition m_position;
    private final Map m_values = new LinkedHashMap();

    /**
     * A JSR-175 annotation: the values given in the source, then the defaults of the members not
     * given when the annotation class can be loaded.
     */
    QAnnotation(JamService service, JavaAnnotation annotation, URL url) {
        JavaClass type = annotation.getType();
        m_name = type.getBinaryName();
        m_position = QElement.position(url, annotation.getLineNumber());
        Map properties = annotation.getPropertyMap();
        for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            Object value = QValue.fromExpression(service, (AnnotationValue) properties.get(name), url);
            JClass declared = memberType(service, type, name);
            add(name, null != declared ? declared : service.getClass(QValue.typeName(value)), value);
        }
        try {
            Method[] members = Class.forName(m_name, false, service.getClassLoader()).getDeclaredMethods();
            for (int i = 0; i < members.length; i++) {
                Object value = members[i].getDefaultValue();
                if (m_values.containsKey(members[i].getName()) || null == value) continue;
                add(members[i].getName(), service.getClass(members[i].getReturnType().getTypeName()),
                    QValue.fromDefault(value));
            }
        }
        catch (ClassNotFoundException | LinkageError e) {
            // not on the class path: the values given are all there is
        }
    }

    /**
     * A javadoc tag such as "@ejbgen:session ejb-name = Foo": its "name = value" pairs (values may
     * be quoted, pairs may span lines), or its whole text as "value" when it has no '='. Every
     * value is a java.lang.String.
     */
    QAnnotation(JamService service, DocletTag tag, URL url) {
        m_name = tag.getName();
        m_position = QElement.position(url, tag.getLineNumber());
        JClass string = service.getClass("java.lang.String");
        String line = null == tag.getValue() ? "" : tag.getValue();
        if (-1 == line.indexOf('=') && line.trim().length() > 0) add("value", string, line.trim());
        // the rule of the program's own Utils.parseAssignments: the key ends at a blank or '=', the
        // value starts after the first '=' and ends at the next blank or '=', or at the closing quote
        while (null != line && -1 != line.indexOf('=')) {
            int current = 0;
            while (isBlank(line.charAt(current))) current++;
            int keyStart = current;
            while (isLegal(line.charAt(current))) current++;
            String key = line.substring(keyStart, current);
            current = line.indexOf('=') + 1;
            while (current < line.length() && isBlank(line.charAt(current))) current++;
            int valueStart = current;
            if (current < line.length() && '"' == line.charAt(current)) {
                valueStart = ++current;
                while (current < line.length() && '"' != line.charAt(current)) current++;
            } else {
                if (current < line.length()) current++;
                while (current < line.length() && isLegal(line.charAt(current))) current++;
            }
            add(key, string, line.substring(valueStart, current));
            line = current < line.length() ? line.substring(current + 1) : null;
        }
    }

    private static boolean isBlank(char c) {
        return ' ' == c || '\t' == c || '\n' == c || '\r' == c;
    }

    private static boolean isLegal(char c) {
        return !isBlank(c) && '=' != c;
    }

    /**
     * The return type of the annotation type's member method, when qdox found the type.
     */
    private static JClass memberType(JamService service, JavaClass type, String name) {
        if (!JamService.isResolved(type)) return null;
        JavaMethod member = type.getMethodBySignature(name, null);
        return null == member ? null : service.classFor(member.getReturns());
    }

    private void add(String name, JClass type, Object value) {
        if (type.isArrayType() && !(value instanceof Object[])) value = new Object[] { value };
        m_values.put(name, new QValue(name, type, value));
    }

    public String getQualifiedName() {
        return m_name;
    }

    public String getSimpleName() {
        return m_name.substring(Math.max(m_name.lastIndexOf('.'), m_name.lastIndexOf('$')) + 1);
    }

    public JAnnotationValue getValue(String name) {
        return (JAnnotationValue) m_values.get(name);
    }

    public JAnnotationValue[] getValues() {
        return (JAnnotationValue[]) m_values.values().toArray(new JAnnotationValue[m_values.size()]);
    }

    public JSourcePosition getSourcePosition() {
        return m_position;
    }
}
