/*
 * Appends XML to a StringBuffer, which may be one the caller shares, and tracks the names of open
 * elements and the current indent. push writes a start tag and deepens the indent by two blanks.
 * pop removes the last name, shortens the indent and writes the matching end tag, so pushes and
 * pops must balance. Element text and attribute values from Properties are escaped; attribute
 * strings and CDATA text are written as given.
 */
package com.bea.wls.ejbgen;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Builds an indented XML text: push opens an element, pop closes the innermost open one, and
 * the add methods write whole elements at the current depth.
 */
public class XMLStringBuffer {
  private static final String INDENT = "  ";

  private StringBuffer m_sb;
  private String m_indent;
  /**
   * Names of the elements opened by push and not yet closed, innermost last.
   */
  private LinkedList m_open = new LinkedList();

  public XMLStringBuffer(String indent) {
    this(new StringBuffer(), indent);
  }

  public XMLStringBuffer(StringBuffer sb, String indent) {
    m_sb = sb;
    m_indent = indent;
  }

  public void push(String name) {
    push(name, (String) null);
  }

  /**
   * @param attrs the attributes as written in the start tag, e.g. a="1" b="2"
   */
  public void push(String name, String attrs) {
    m_sb.append(m_indent).append(startTag(name, attrs)).append(">\n");
    m_open.addLast(name);
    // The indent grows only after the start tag is written, so that tag keeps the outer indent and
    // its children sit two blanks deeper.
    m_indent += INDENT;
  }

  public void push(String name, Properties attrs) {
    push(name, toAttributes(attrs));
  }

  public void pop() {
    String name = (String) m_open.removeLast();
    // The indent is shortened before the end tag is written, so the end tag lines up with its
    // start tag. Popping with nothing open throws from removeLast.
    m_indent = m_indent.substring(INDENT.length());
    m_sb.append(m_indent).append("</").append(name).append(">\n");
  }

  public void pop(String name) {
    // The name is not used: this closes the innermost open element whatever name is passed.
    pop();
  }

  public void addRequired(String name, String value) {
    m_sb.append(m_indent).append("<").append(name).append(">");
    // A null value still writes the element, empty, e.g. <a></a>.
    if (null != value) m_sb.append(escape(value));
    m_sb.append("</").append(name).append(">\n");
  }

  /** Like addRequired with the value's text, but writes nothing when the value is null. */
  public void addOptional(String name, Object value) {
    if (null != value) addRequired(name, value.toString());
  }

  public void addEmptyElement(String name) {
    addEmptyElement(name, null);
  }

  public void addEmptyElement(String name, Properties attrs) {
    m_sb.append(m_indent).append(startTag(name, toAttributes(attrs))).append("/>\n");
  }

  public void addCDATA(String text) {
    m_sb.append(m_indent).append("<![CDATA[").append(text).append("]]>\n");
  }

  public StringBuffer getStringBuffer() {
    return m_sb;
  }

  public String toXML() {
    return m_sb.toString();
  }

  private static String startTag(String name, String attrs) {
    if (null == attrs || attrs.length() == 0) return "<" + name;
    // A blank is added only when attrs does not already begin with whitespace: a="1" gives <x
    // a="1", and " a=\"1\"" is used as it is.
    return "<" + name + (Character.isWhitespace(attrs.charAt(0)) ? "" : " ") + attrs;
  }

  private static String toAttributes(Properties attrs) {
    if (null == attrs) return null;
    StringBuffer result = new StringBuffer();
    // Attributes come in the order Properties enumerates them, which is not sorted and not
    // necessarily the order they were put in.
    for (Enumeration e = attrs.propertyNames(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      if (result.length() > 0) result.append(" ");
      result.append(key).append("=\"").append(escape(attrs.getProperty(key))).append("\"");
    }
    return result.toString();
  }

  private static String escape(String s) {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Replaces the four characters <, >, & and "; apostrophes and all other characters are
      // copied unchanged.
      if ('<' == c) result.append("&lt;");
      else if ('>' == c) result.append("&gt;");
      else if ('&' == c) result.append("&amp;");
      else if ('"' == c) result.append("&quot;");
      else result.append(c);
    }
    return result.toString();
  }
}
