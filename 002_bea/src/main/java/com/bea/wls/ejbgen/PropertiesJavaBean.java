/*
 * Applies a Properties object to a bean by reflection. Each key, apart from those starting with
 * "@", becomes a setter name by upper-casing its first letter and prefixing "set", and that setter
 * is invoked with the property's value. An optional pair of parallel arrays maps upgraded key
 * names to the names whose setters should be called instead.
 */
package com.bea.wls.ejbgen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Use the supplied Properties object to invoke setXXX 
 * methods on a bean.
 * 
 * eg. a property name: requireDefaultLogging
 * causes the java method '.setRequireDefaultLogging(<value>)' to be invoked
 */
public class PropertiesJavaBean
{
    public static void init(Object bean,  Properties properties)
    {
        init(bean, properties, new String[0], new String[0]);
    }

    /**
     * upgradedKeys[i] is mapped to defaultKeys[i], and the length check is enforced only when
     * assertions are enabled. Example: upgradedKeys {"oldName"} with defaultKeys {"newName"} turns
     * oldName=x into setNewName("x"), while unmapped keys use their own name.
     */
    public static void init(Object bean, Properties properties, String[] upgradedKeys, String[] defaultKeys)
    {
        assert upgradedKeys.length == defaultKeys.length;

        Map upgradedToDefaultKeysMap = new HashMap();
        for (int i = 0; i < upgradedKeys.length; i++)
        {
            upgradedToDefaultKeysMap.put(upgradedKeys[i], defaultKeys[i]);
        }

        // The key set comes from a hash table, so setters run in no fixed order and must not
        // depend on each other.
        Set keys = properties.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext();)
        {
            Object keyObj = iter.next();
            String key = keyObj.toString();
            if (key.startsWith("@"))   // ignore section markers
            {
                continue;
            }
            
 
            Object defaultKeyObj = upgradedToDefaultKeysMap.get(key);
            String defaultkey = null != defaultKeyObj ? defaultKeyObj.toString() : key;
            
            String value = properties.getProperty(key);
            
            String methodName = convertToSetter(defaultkey);
            invokeSetter(bean, properties, methodName, value);
        }
    }

    /**
     * Picks the first public one-argument setter that takes String or Boolean; a primitive boolean
     * parameter is not matched. Boolean.valueOf gives TRUE only for "true" in any case, and FALSE
     * for anything else. Invocation failures are rethrown as unchecked exceptions.
     */
    public static void invokeSetter(Object bean, Properties properties, String methodName, String value)
    {
        Method[] methods = bean.getClass().getMethods();

        Method foundMethod = null;
        // A one-element array reused as the argument list for Method.invoke.
        Object[] argsForMethod = { null };

        for (int i = 0; i < methods.length; i++)
        {
            Method method = methods[i];
            Class[] parameterTypes = method.getParameterTypes();
            if (method.getName().equals(methodName) && parameterTypes.length == 1 )
            {
                if (parameterTypes[0].equals(String.class))
                {
                    argsForMethod[0] = value;
                    foundMethod = method;
                    break;
                }
                else if (parameterTypes[0].equals(Boolean.class))
                {
                    argsForMethod[0] = Boolean.valueOf(value);
                    foundMethod = method;
                    break;
                }
            }
        }
        // The second check trips when a String setter is matched but the value is null;
        // Boolean.valueOf never returns null.
        Debug.assertion(null != foundMethod, "Couldn't find a setter for " + methodName);
        Debug.assertion(null != argsForMethod[0], "Couldn't find the right signature for " + methodName);

        try
        {
            foundMethod.invoke(bean, argsForMethod);
        }
        catch (IllegalArgumentException e)
        {
            // IllegalArgumentException passes through unchanged; the checked reflection exceptions
            // are wrapped. For InvocationTargetException the setter's own exception becomes the
            // cause.
            throw e;
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e)
        {
            throw new RuntimeException(e.getTargetException());
        }
    }

    /**
     * "requireDefaultLogging" gives "setRequireDefaultLogging"; an empty key makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    private static String convertToSetter(String key)
    {
        return ("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
    }

    static void ppp(String s)
    {
        MessageSvc.get();
        MessageSvc.debugLog("[TestBean] " + s);
    }
}
