/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): only the
 * members this program calls, read from sources by qdox (see JamService).
 */
package com.bea.util.jam;

public interface JAnnotationValue {

    public String getName();

    public JClass getType();

    public String asString();

    public String[] asStringArray();

    public JAnnotation asAnnotation();

    public JAnnotation[] asAnnotationArray();

    public boolean asBoolean();

    public byte asByte();

    public short asShort();

    public int asInt();

    public long asLong();

    public float asFloat();

    public double asDouble();

    public boolean[] asBooleanArray();

    public byte[] asByteArray();

    public short[] asShortArray();

    public int[] asIntArray();

    public float[] asFloatArray();

    public double[] asDoubleArray();
}
