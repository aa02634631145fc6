/*
 * Stands in for the javadoc doclet API (com.sun.javadoc), gone from JDK 17: a position in a source file. The callers
 * only hand it on.
 */
package com.sun.javadoc;

public interface SourcePosition {
}
