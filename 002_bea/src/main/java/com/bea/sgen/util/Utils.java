package com.bea.sgen.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

    public static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }

    /**
     * Splits on ',' and trims each piece.
     */
    public static String[] split(String s) {
        String[] result = s.split(",");
        for (int i = 0; i < result.length; i++) result[i] = result[i].trim();
        return result;
    }

    public static String arrayToString(String[] array, String separator) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) result.append(separator);
            result.append(array[i]);
        }
        return result.toString();
    }

    /**
     * The interfaces declared by the class and by all its superclasses.
     */
    public static Class[] getInterfaces(Class c) {
        List result = new ArrayList();
        for (; null != c; c = c.getSuperclass()) {
            result.addAll(Arrays.asList(c.getInterfaces()));
        }
        return (Class[]) result.toArray(new Class[result.size()]);
    }
}
