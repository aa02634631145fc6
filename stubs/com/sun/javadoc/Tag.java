/*
 * Stands in for the javadoc doclet API (com.sun.javadoc), gone from JDK 17: a javadoc tag. The callers
 * only hand it on.
 */
package com.sun.javadoc;

public interface Tag {
}
