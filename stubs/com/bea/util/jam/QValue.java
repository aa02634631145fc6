/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): one member
 * value of an annotation or javadoc tag read by qdox.
 */
package com.bea.util.jam;

import com.thoughtworks.qdox.model.JavaAnnotation;
import com.thoughtworks.qdox.model.expression.AnnotationValue;
import com.thoughtworks.qdox.model.expression.AnnotationValueList;
import com.thoughtworks.qdox.model.expression.Constant;
import com.thoughtworks.qdox.model.expression.FieldRef;
import com.thoughtworks.qdox.model.expression.TypeRef;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.net.URL;
import java.util.List;

/**
 * The value is a String, a boxed primitive, a JAnnotation, or an Object[] of those for an array.
 * An as*() of the wrong kind answers null, or 0 and false for the primitive ones.
 */
class QValue implements JAnnotationValue {

    private final String m_name;
    private final JClass m_type;
    private final Object m_value;

    QValue(String name, JClass type, Object value) {
        m_name = name;
        m_type = type;
        m_value = value;
    }

    /**
     * An enum constant becomes its bare name, a class literal its class name.
     */
    static Object fromExpression(JamService service, AnnotationValue expression, URL url) {
        if (expression instanceof AnnotationValueList) {
            List list = ((AnnotationValueList) expression).getValueList();
            Object[] result = new Object[list.size()];
            for (int i = 0; i < result.length; i++) result[i] = fromExpression(service, (AnnotationValue) list.get(i), url);
            return result;
        }
        if (expression instanceof JavaAnnotation) return new QAnnotation(service, (JavaAnnotation) expression, url);
        if (expression instanceof Constant) return ((Constant) expression).getValue();
        if (expression instanceof FieldRef) {
            String name = ((FieldRef) expression).getName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
        if (expression instanceof TypeRef) return ((TypeRef) expression).getType().getBinaryName();
        String text = String.valueOf(expression.getParameterValue()).trim();
        return text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    static Object fromDefault(Object value) {
        if (value instanceof Enum) return ((Enum) value).name();
        if (value instanceof Class) return ((Class) value).getTypeName();
        if (!value.getClass().isArray()) return value;
        Object[] result = new Object[Array.getLength(value)];
        for (int i = 0; i < result.length; i++) result[i] = fromDefault(Array.get(value, i));
        return result;
    }

    /**
     * The type a value has when the annotation type was not found: "int" for an Integer.
     */
    static String typeName(Object value) {
        if (value instanceof Object[]) {
            Object[] values = (Object[]) value;
            return (values.length > 0 ? typeName(values[0]) : "java.lang.String") + "[]";
        }
        if (value instanceof JAnnotation) return ((JAnnotation) value).getQualifiedName();
        return MethodType.methodType(value.getClass()).unwrap().returnType().getName();
    }

    public String getName() {
        return m_name;
    }

    public JClass getType() {
        return m_type;
    }

    public String asString() {
        return m_value instanceof Object[] || m_value instanceof JAnnotation ? null : string(m_value);
    }

    public JAnnotation asAnnotation() {
        return m_value instanceof JAnnotation ? (JAnnotation) m_value : null;
    }

    public JAnnotation[] asAnnotationArray() {
        Object[] values = elements(true);
        if (null == values) return null;
        JAnnotation[] result = new JAnnotation[values.length];
        System.arraycopy(values, 0, result, 0, values.length);
        return result;
    }

    public String[] asStringArray() {
        Object[] values = elements(false);
        if (null == values) return null;
        String[] result = new String[values.length];
        for (int i = 0; i < result.length; i++) result[i] = string(values[i]);
        return result;
    }

    public boolean asBoolean() {
        return bool(m_value);
    }

    public byte asByte() {
        return number(m_value).byteValue();
    }

    public short asShort() {
        return number(m_value).shortValue();
    }

    public int asInt() {
        return number(m_value).intValue();
    }

    public long asLong() {
        return number(m_value).longValue();
    }

    public float asFloat() {
        return number(m_value).floatValue();
    }

    public double asDouble() {
        return number(m_value).doubleValue();
    }

    public boolean[] asBooleanArray() {
        Object[] values = elements(false);
        if (null == values) return null;
        boolean[] result = new boolean[values.length];
        for (int i = 0; i < result.length; i++) result[i] = bool(values[i]);
        return result;
    }

    public byte[] asByteArray() {
        Object[] values = elements(false);
        if (null == values) return null;
        byte[] result = new byte[values.length];
        for (int i = 0; i < result.length; i++) result[i] = number(values[i]).byteValue();
        return result;
    }

    public short[] asShortArray() {
        Object[] values = elements(false);
        if (null == values) return null;
        short[] result = new short[values.length];
        for (int i = 0; i < result.length; i++) result[i] = number(values[i]).shortValue();
        return result;
    }

    public int[] asIntArray() {
        Object[] values = elements(false);
        if (null == values) return null;
        int[] result = new int[values.length];
        for (int i = 0; i < result.length; i++) result[i] = number(values[i]).intValue();
        return result;
    }

    public float[] asFloatArray() {
        Object[] values = elements(false);
        if (null == values) return null;
        float[] result = new float[values.length];
        for (int i = 0; i < result.length; i++) result[i] = number(values[i]).floatValue();
        return result;
    }

    public double[] asDoubleArray() {
        Object[] values = elements(false);
        if (null == values) return null;
        double[] result = new double[values.length];
        for (int i = 0; i < result.length; i++) result[i] = number(values[i]).doubleValue();
        return result;
    }

    /**
     * The elements of an array value of annotations (or of anything else), else null. An empty
     * array is one of annotations when its declared component type is an annotation type.
     */
    private Object[] elements(boolean annotations) {
        if (!(m_value instanceof Object[])) return null;
        Object[] values = (Object[]) m_value;
        boolean ofAnnotations = values.length > 0 ? values[0] instanceof JAnnotation
            : m_type.isArrayType() && m_type.forName(m_type.getQualifiedName().substring(0, m_type.getQualifiedName().length() - 2)).isAnnotationType();
        return annotations == ofAnnotations ? values : null;
    }

    /**
     * A char is given as its decimal code.
     */
    private static String string(Object value) {
        return value instanceof Character ? String.valueOf((int) ((Character) value).charValue()) : String.valueOf(value);
    }

    private static boolean bool(Object value) {
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : "true".equalsIgnoreCase(String.valueOf(value));
    }

    private static Number number(Object value) {
        if (value instanceof Number) return (Number) value;
        if (value instanceof Character) return Integer.valueOf(((Character) value).charValue());
        try {
            return new BigDecimal(String.valueOf(value).trim());
        }
        catch (NumberFormatException e) {
            // Text that is not a number answers 0 here, where JAM's JAnnotationValue declares
            // NumberFormatException on its numeric as*() methods.
            return Integer.valueOf(0);
        }
    }
}
