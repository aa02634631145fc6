/*
 * Stores the begin and end markers of a placeholder and collects the distinct keywords found
 * between them, leaving the replacement itself to subclasses.
 */
package com.bea.wls.ejbgen.support;

import java.util.HashSet;
import java.util.Set;

/**
 * An abstract {@link MessageTemplate} implementation.
 */

public abstract class AbstractMessageTemplate implements MessageTemplate {
    private final String begin;
    private final String end;

    protected AbstractMessageTemplate(final String begin, final String end) {
        this.begin = begin;
        this.end = end;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    protected Set<String> fetchKeyWords(final String original) {
        Set<String> keys = new HashSet<String>();
        String remainder = original;
        int index;
        while ((index = remainder.indexOf(getBegin())) >= 0) {
            // Cuts the text so that the begin marker sits at index 0, and the end marker is then
            // searched for from there.
            remainder = remainder.substring(index);
            int secondIndex = remainder.indexOf(getEnd());
            if (secondIndex >= 0) {
                // With "${" and "}", the text "a ${x} b ${y} ${x}" yields {x, y}, because the set
                // merges repeats.
                String keyword = remainder.substring(getBegin().length(), secondIndex);
                keys.add(keyword);
                remainder = remainder.substring(secondIndex + getEnd().length());
            } else {
                // When no end marker follows, the begin marker is skipped and the scan goes on, so
                // "${x" adds nothing.
                remainder = remainder.substring(getBegin().length());
            }
        }
        return keys;
    }
}
