/*
 * Builds the Option list from every option element of an XML resource, using the element's
 * attributes as the constructor arguments.
 */
package com.bea.sgen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads options from an XML resource on the class path:
 * &lt;options&gt;&lt;option commandLine="-d" cardinality="2" propertyName="..." antName="..."
 * documentation="..." default="..." argumentType="..."/&gt;...&lt;/options&gt;
 */
public class ClasspathXmlOptionConfigLoader implements OptionConfigLoader {
    private String m_resource;

    public ClasspathXmlOptionConfigLoader(String resource) {
        m_resource = resource;
    }

    public List load() {
        List result = new ArrayList();
        try {
            // Class.getResourceAsStream resolves a relative name against this class's package; a
            // leading "/" makes it absolute on the class path.
            InputStream is = getClass().getResourceAsStream(m_resource);
            if (null == is) {
                throw new RuntimeException("Option definition not found: " + m_resource);
            }
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(is).getElementsByTagName("option");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    // A missing commandLine attribute gives "" rather than null. A missing or
                    // non-numeric cardinality throws NumberFormatException, which is passed on
                    // unwrapped.
                    result.add(new Option(e.getAttribute("commandLine"),
                        Integer.parseInt(e.getAttribute("cardinality")),
                        attribute(e, "propertyName"), attribute(e, "antName"),
                        attribute(e, "documentation"), attribute(e, "default"),
                        attribute(e, "argumentType")));
                }
            }
            finally {
                // The stream is closed whether parsing succeeds or fails.
                is.close();
            }
        }
        catch (RuntimeException e) {
            // RuntimeExceptions are rethrown as they are, so the "not found" message is not
            // wrapped a second time.
            throw e;
        }
        catch (Exception e) {
            // Checked parser and I/O exceptions are wrapped with the resource name.
            throw new RuntimeException("Cannot read " + m_resource, e);
        }
        return result;
    }

    private static String attribute(Element e, String name) {
        // Returns null for an absent attribute, so it can be told apart from one that is present
        // but empty.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
