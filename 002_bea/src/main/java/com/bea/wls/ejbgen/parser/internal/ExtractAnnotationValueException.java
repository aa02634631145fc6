package com.bea.wls.ejbgen.parser.internal;

/**
 * Thrown to indicate that the annotation value cannot be
 * extracted.
 */
public class ExtractAnnotationValueException extends RuntimeException {

    /**
     * Instances serialized under a different value of this field cannot be deserialized into this
     * class.
     */
    private static final long serialVersionUID = 8454491450406926055L;

    /**
     * Constructs a <code>ExtractAnnotationValueException</code> with no
     * detail message.
     */
    public ExtractAnnotationValueException() {
    }

    /**
     * Constructs a <code>ExtractAnnotationValueException</code> with
     * the specified detail message.
     *
     * @param s
     *            the detail message.
     */
    public ExtractAnnotationValueException(String s) {
        // Unchecked, so extraction failures propagate without throws clauses. Each constructor
        // simply delegates to RuntimeException.
        super(s);
    }

    /**
     * Creates a <code>ExtractAnnotationValueException</code> with the
     * given nested <code>Throwable</code>.
     *
     * @param s
     *            the detail message.
     * @param ex
     *            the nested exception.
     */
    public ExtractAnnotationValueException(String s, Throwable ex) {
        super(s, ex);
    }

    /**
     * Create a <code>ExtractAnnotationValueException</code> with the
     * given nested exception.
     *
     * @param ex
     *            the nested exception.
     */
    public ExtractAnnotationValueException(Throwable ex) {
        super(ex);
    }
}
