/*
 * Replaces ${key} placeholders with values from a Properties object, preferring an entry scoped to
 * the EJB name over the plain key, and warns about each key found in neither.
 */
package com.bea.wls.ejbgen.support;

import com.bea.sgen.util.Utils;
import com.bea.wls.ejbgen.I18N;

import java.util.Properties;
import java.util.Set;

/**
 *
 * A properties's {@link MessageTemplate}
 * interface implementation.
 */
public class MessageTemplatePropertiesImpl extends AbstractMessageTemplate {
    private static final String BEGIN = "${";
    private static final String END = "}";
    private final Properties properties;
    private final String ejbName;

    public MessageTemplatePropertiesImpl(final Properties properties, final String ejbName) {
        super(BEGIN, END);
        // A null Properties is replaced by an empty one, so every lookup then misses and each
        // placeholder triggers a warning.
        this.properties = properties == null ? new Properties() : properties;
        this.ejbName = ejbName;
    }


    public String replace(String original) {
        if (Utils.isEmpty(original)) {
            return original;
        }
        String result = original;
        Set<String> keywords = fetchKeyWords(result);
        for (String keyword : keywords) {
            String replacement = getReplace(keyword);
            if (replacement != null) {
                result = result.replace(BEGIN + keyword + END, replacement);
            } else {
                // An unresolved placeholder stays in the text, and only a warning without a line
                // number is issued.
                com.bea.wls.ejbgen.Utils.warningNoLineNumber("",
                        I18N.getInstance().format("unknown-variable", keyword));
            }
        }
        return result;
    }

    private String getReplace(final String keyword) {
        if (!Utils.isEmpty(ejbName)) {
            // With ejbName "Order" and keyword "table", "Order.table" is tried first, and "table"
            // only if that entry is absent.
            String replace = properties.getProperty(ejbName + "." + keyword);
            if (replace != null) {
                return replace;
            }
        }
        return properties.getProperty(keyword);
    }
}
