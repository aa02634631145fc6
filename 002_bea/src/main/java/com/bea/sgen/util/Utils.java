package com.bea.sgen.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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

    /**
     * The entries whose key starts with the prefix, under the rest of the key.
     */
    public static Properties filterPropertiesBySpecifiedPrefix(Properties p, String prefix) {
        Properties result = new Properties();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith(prefix)) result.setProperty(key.substring(prefix.length()), p.getProperty(key));
        }
        return result;
    }

    /**
     * A new set holding both; an entry of the second wins over one of the first.
     */
    public static Properties mergeProperties(Properties first, Properties second) {
        Properties result = new Properties();
        result.putAll(first);
        result.putAll(second);
        return result;
    }

    /**
     * The entries with a null value are left out.
     */
    public static Properties convertStringMapToProperties(Map<String, String> map) {
        Properties result = new Properties();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (null != entry.getValue()) result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
