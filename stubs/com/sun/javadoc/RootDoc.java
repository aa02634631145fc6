/*
 * Stands in for the javadoc doclet API (com.sun.javadoc), gone from JDK 17: the root a doclet's
 * start method receives. The callers only name the type.
 */
package com.sun.javadoc;

public interface RootDoc {
}
