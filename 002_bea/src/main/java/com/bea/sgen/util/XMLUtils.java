/*
 * Writes one element on a single line: indent, start tag with any attributes, the value as given,
 * end tag and newline.
 */
package com.bea.sgen.util;

public class XMLUtils {

    /**
     * indent&lt;name attrs&gt;value&lt;/name&gt; and a new line.
     */
    public static String xml(String indent, String name, String value, String attrs) {
        return indent + "<" + name + (Utils.isEmpty(attrs) ? "" : " " + attrs) + ">" + value + "</" + name + ">\n";
    }

}
