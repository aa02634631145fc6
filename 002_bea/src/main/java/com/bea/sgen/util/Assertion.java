/*
 * Argument checks that throw IllegalArgumentException with either a default message or the one
 * given.
 */
package com.bea.sgen.util;

/**
 * Argument checks; each throws IllegalArgumentException.
 */
public class Assertion {

    public static void notNull(Object o) {
        notNull(o, "Value cannot be null.");
    }

    public static void notNull(Object o, String message) {
        if (null == o) throw new IllegalArgumentException(message);
    }

    public static void notEmpty(String s) {
        notEmpty(s, "Value cannot be empty.");
    }

    public static void notEmpty(String s, String message) {
        // Only null or a zero-length string fails; a string of spaces passes.
        if (Utils.isEmpty(s)) throw new IllegalArgumentException(message);
    }
}
