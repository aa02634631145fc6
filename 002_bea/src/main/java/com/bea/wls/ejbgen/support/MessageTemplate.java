package com.bea.wls.ejbgen.support;

/**
 * The message template interface which
 * translates certain keyword into messages.
 */
public interface MessageTemplate {
    /**
     * Replaces keywords with the messages.
     *
     * @param original the original string
     * @return the translated string
     */
    String replace(final String original);
}
