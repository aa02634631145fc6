/*
 * Stands in for the javadoc doclet API (com.sun.javadoc), gone from JDK 17: a method parameter.
 */
package com.sun.javadoc;

public interface Parameter {

    public Type type();

    public String name();
}
