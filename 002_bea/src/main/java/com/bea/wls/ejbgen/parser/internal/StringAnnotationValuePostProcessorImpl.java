/*
 * Post-processes string annotation values, given singly or as a String array: true and false are
 * lowercased, unspecified is removed, and any other text has its template keywords replaced when a
 * MessageTemplate is present.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.wls.ejbgen.support.MessageTemplate;

import java.util.ArrayList;
import java.util.List;

public class StringAnnotationValuePostProcessorImpl implements AnnotationValuePostProcessor {
    /**
     * May be null, and then strings other than true, false and unspecified pass through unchanged.
     */
    private final MessageTemplate messageTemplate;

    public StringAnnotationValuePostProcessorImpl(final MessageTemplate messageTemplate) {
        this.messageTemplate = messageTemplate;
    }


    public Object process(Object object) {
        if (object == null) {
            return null;
        }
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
                // Dropping null results removes unspecified entries, so {"TRUE", "unspecified",
                // "x"} becomes {"true", "x"} when no template is set.
                if (s != null) {
                    list.add(s);
                }
            }
            return list.toArray(new String[0]);
        }
    }

    private String processString(String str) {
        // The literal is the receiver, so a null element does not throw in these checks.
        if ("true".equalsIgnoreCase(str)) {
            return "true";
        }
        if ("false".equalsIgnoreCase(str)) {
            return "false";
        }
        if ("unspecified".equalsIgnoreCase(str)) {
            return null;
        }
        if (messageTemplate == null) {
            return str;
        }
        return messageTemplate.replace(str);
    }
}
