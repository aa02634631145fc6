/*
 * Stands in for the javadoc doclet API (com.sun.javadoc), gone from JDK 17: a type, whose
 * toString() is the type as written.
 */
package com.sun.javadoc;

public interface Type {
}
