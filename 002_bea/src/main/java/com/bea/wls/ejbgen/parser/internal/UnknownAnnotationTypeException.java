package com.bea.wls.ejbgen.parser.internal;

/**
 * A subclass of ExtractAnnotationValueException, so handlers for that type also catch this one.
 */
public class UnknownAnnotationTypeException extends ExtractAnnotationValueException {

    /**
     * Instances serialized under a different value of this field cannot be deserialized.
     */
    private static final long serialVersionUID = -5641081731240417792L;

    /**
     * Creates a <code>UnknownAnnotationTypeException</code> with the
     * specified <code>typeName</code>.
     *
     * @param typeName
     *            the name of the annotation type.
     */
    public UnknownAnnotationTypeException(final String typeName) {
        // A null typeName still yields a message, shown as "[null]".
        super("Unknown annotation type [" + typeName + "] found.");
    }

    /**
     * Creates a <code>UnknownAnnotationTypeException</code> with the
     * specified <code>typeName</code> and <code>t</code>.
     *
     * @param typeName
     *            the name of the annotation type.
     * @param t
     *            the nested throwable.
     */
    public UnknownAnnotationTypeException(final String typeName, final Throwable t) {
        super("Unknown annotation type [" + typeName + "] found.", t);
    }
}
