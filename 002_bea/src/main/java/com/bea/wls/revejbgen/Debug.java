/*
 * Throws a RuntimeException starting with "Assertion Failed:" when the flag is false, and does
 * nothing otherwise.
 */
package com.bea.wls.revejbgen;

public class Debug {
    public static void assertion(boolean flag, String string) {
        if (!flag) throw new RuntimeException("Assertion Failed:" + string);
    }

    public static void assertion(boolean flag) {
        assertion(flag, "");
    }
}
