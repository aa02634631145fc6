/*
 * Sets properties on a target object from a Properties object by reflection. init walks the keys,
 * skips any that begin with "@", and maps each key through an optional key-to-setter table. It
 * builds a "setXxx" name and passes it with the string value to invokeSetter. invokeSetter picks a
 * public one-argument method by name and parameter type, String or Boolean, and calls it. The
 * String and Boolean Class objects are loaded on first use and kept in static fields shared by all
 * calls. main runs the mapped form and the plain form against a TestBean.
 */
package com.bea.wls.ejbgen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * Initialization a JavaBean using a Property.
 * Note that only "simple" types are really supported (String, Boolean).
 */
public class PropertiesJavaBean {
    static Class propertiesJavaBeanClass;
    /**
     * Stays null until the first invokeSetter call fills it through classForName, and is then
     * reused.
     */
    static Class stringClass;
    static Class booleanClass;

    /**
     * Passes empty mapping arrays, so each property key is used directly as the setter stem, e.g.
     * key "string" calls setString.
     */
    public static void init(Object target, Properties p) {
        init(target, p, new String[0], new String[0]);
    }

    /**
     * keys[i] is replaced by setters[i] as the setter stem, e.g. key "str" mapped to "String"
     * calls setString. The length check runs only when Java assertions are enabled.
     */
    public static void init(Object target, Properties p, String[] keys, String[] setters) {
        assert keys.length == setters.length;

        // If the same key appears twice in keys, the later setter name wins.
        HashMap setterMap = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            setterMap.put(keys[i], setters[i]);
        }

        Iterator it = p.keySet().iterator(); // only String are supposed to be keys anyway
        while (it.hasNext()) {
            String key = it.next().toString();
            // Keys starting with "@" are never passed to a setter.
            if (key.startsWith("@")) continue;

            Object mappedSetter = setterMap.get(key);
            // An unmapped key is used as the setter stem itself.
            String setter = (null != mappedSetter)?mappedSetter.toString():key;
            String value = p.getProperty(key);

            // find method(setter, value);
            invokeSetter(target, p, convertToSetter(setter), value);
        }
        return;
    }

    /**
     * Uses the first public one-argument method with this name that takes a String or a Boolean. A
     * String parameter gets the raw value; a Boolean gets new Boolean(value), which is true only
     * for "true" in any case. Exceptions from invoke are rethrown as unchecked exceptions.
     */
    public static void invokeSetter(Object target, Properties properties,
                                    String setterName, String value) {
        // getMethods returns public methods, inherited ones included, in no fixed order. So when a
        // name has both a String and a Boolean overload, whichever is met first is used.
        Method[] methods = target.getClass().getMethods();
        // One-slot argument array. It stays null when no method matches, which the second
        // assertion checks.
        Object[] invokeParameters = {null};
        Method setterMethod = null;

        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            Class[] parameterTypes = m.getParameterTypes();

            boolean isMatch = m.getName().equals(setterName) && (parameterTypes.length == 1);
            if (isMatch) {
                // The ternary loads java.lang.String into the static cache on the first call only.
                if (parameterTypes[0].equals((null == stringClass)? (stringClass = classForName("java.lang.String")): stringClass)) {
                    invokeParameters[0] = value;
                    setterMethod = m;
                    break;
                } else if (parameterTypes[0].equals((null == booleanClass)? (booleanClass = classForName("java.lang.Boolean")): booleanClass)) {
                    invokeParameters[0] = new Boolean(value);
                    setterMethod = m;
                    break;
                }
            }
        }

        Debug.assertion(null != setterMethod, "Couldn't find a setter for " + setterName);
        Debug.assertion(null != invokeParameters[0], "Couldn't find the right signature for " + setterName);

        try {
            setterMethod.invoke(target, invokeParameters);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (IllegalAccessException e) {
            // Checked reflection failures are wrapped so callers need no throws clause.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            // The setter's own exception becomes the cause, not the InvocationTargetException
            // wrapper.
            throw new RuntimeException(e.getTargetException());
        }
    }

    /**
     * Only the first character is upper-cased, so "str" gives "setStr" and "bool" gives "setBool".
     * An empty stem makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    private static String convertToSetter(String setter) {
        return "set" + Character.toUpperCase(setter.charAt(0)) + setter.substring(1);
    }

    /**
     * The first pass maps "str" and "bool" to setString and setBoolean. The second pass uses the
     * keys "string" and "boolean", which become the same setters without a mapping.
     */
    public static void main(String[] argv) {
        Properties p = new Properties();
        p.put("str", "Cedric");
        p.put("bool", "true");
        TestBean tb = new TestBean();
        PropertiesJavaBean.init(tb, p, new String[]{"str", "bool"}, new String[]{"String", "Boolean"});

        Debug.assertion("Cedric".equals(tb.getString()));
        Debug.assertion(tb.getBoolean().booleanValue() == true);

        // Second part of the tests : naked use
        Properties p1 = new Properties();
        p1.put("string", "Cedric");
        p1.put("boolean", "true");
        TestBean tb1 = new TestBean();
        PropertiesJavaBean.init(tb1, p1);
        ppp("TB : " + tb1.getString() + " " + tb1.getBoolean());
        Debug.assertion(tb1.getString().equals("Cedric"));
        Debug.assertion(tb1.getBoolean().booleanValue() == true);
    }

    /**
     * Debug output goes through MessageSvc with a "[TestBean]" prefix.
     */
    static void ppp(String s) {
        MessageSvc.get().debugLog("[TestBean] " + s);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the ternaries in invokeSetter can
     * call it inline.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
