/*
 * Normalizes enum-style annotation text, given either as one String or as a String array: true and
 * false are lowercased, UNSPECIFIED is removed, and other values go through
 * Utils15.underscoresToCapitalized.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.wls.ejbgen.Utils15;

import java.util.ArrayList;
import java.util.List;

public class EnumAnnotationValuePostProcessorImpl implements AnnotationValuePostProcessor {
    public Object process(Object object) {
        if (object == null) {
            return null;
        }

        // Only String and String[] are accepted, and any other type raises
        // IllegalArgumentException.
        if (!(object instanceof String) && !(object instanceof String[])) {
            throw new IllegalArgumentException("Cannot handle value type [" + object.getClass().getName() + "].");
        }

        if (object instanceof String) {
			return processString((String) object);
        } else {
            List list = new ArrayList();
            String[] values = (String[]) ((String[]) object);
            for (String value : values) {
                String s = processString(value);
                // Elements that map to null (UNSPECIFIED in any case) are left out, so the result
                // can be shorter than the input.
                if (s != null) {
                    list.add(s);
                }
            }
            return list.toArray(new String[0]);
        }
    }

    private String processString(String str) {
        if (str.equalsIgnoreCase("true")) {
            return "true";
        }
        if (str.equalsIgnoreCase("false")) {
            return "false";
        }
        // For a single string, UNSPECIFIED comes back to the caller as null.
        if ("UNSPECIFIED".equalsIgnoreCase(str)) {
            return null;
        }
        return Utils15.underscoresToCapitalized(str);
    }
}
