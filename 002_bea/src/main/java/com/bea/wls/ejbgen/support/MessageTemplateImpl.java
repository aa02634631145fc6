/*
 * Replaces $(key) placeholders with strings looked up by key in the I18N resources.
 */
package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.I18N;

import java.util.Set;

/**
 * The default implementation of {@link MessageTemplate}
 * interface.
 */
public class MessageTemplateImpl extends AbstractMessageTemplate {
    private static final String BEGIN = "$(";
    private static final String END = ")";
    /**
     * Fetched once at construction from the I18N singleton.
     */
    private final I18N res;

    public MessageTemplateImpl() {
        super(BEGIN, END);
        this.res = I18N.getInstance();
    }


    public String replace(String original) {
        // Null and empty input are returned unchanged.
        if (original == null || original.length() == 0) {
            return original;
        }
        String result = original;
        Set<String> keywords = fetchKeyWords(result);
        for (String keyword : keywords) {
            String translated = res.getString(keyword);
            // A key with no translation leaves its placeholder in place, so "$(missing)" stays in
            // the output.
            if (translated != null) {
                result = result.replace(BEGIN + keyword + END, translated);
            }
        }
        return result;
    }
}
