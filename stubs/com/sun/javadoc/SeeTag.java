/*
 * Stands in for the javadoc doclet API (com.sun.javadoc), gone from JDK 17: a @see tag. The callers
 * only hand it on.
 */
package com.sun.javadoc;

public interface SeeTag {
}
