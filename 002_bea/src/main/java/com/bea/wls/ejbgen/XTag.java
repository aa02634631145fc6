package com.bea.wls.ejbgen;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JAnnotationValue;
import com.bea.wls.ejbgen.support.MessageTemplatePropertiesImpl;

import java.util.Enumeration;
import java.util.Properties;

/**
 * One occurrence of a tag, with the name of the class it was found on. Its properties are the
 * tag's attributes under their tag-attribute names (e.g. "ejb-name"), as text.
 */
public class XTag
{
  private final JAnnotation m_annotation;
  private final String m_className;
  private Properties m_properties;

  public XTag(JAnnotation annotation, String className)
  {
    m_annotation = annotation;
    m_className = className;
  }

  public JAnnotation getAnnotation()
  {
    return m_annotation;
  }

  public String getClassName()
  {
    return m_className;
  }

  public String getName()
  {
    return m_annotation.getQualifiedName();
  }

  /**
   * Built on first use; later calls return the same, modifiable object. Values left unspecified
   * are not recorded.
   */
  public Properties getProperties()
  {
    if (null == m_properties) {
      m_properties = new Properties();
      boolean is15 = null != Options.getInstance() && Options.getInstance().isGreaterThan14();
      JAnnotationValue[] values = m_annotation.getValues();
      for (int i = 0; i < values.length; i++) {
        String value = values[i].asString();
        if (null != value && !"unspecified".equalsIgnoreCase(value)) {
          String name = values[i].getName();
          m_properties.setProperty(is15 ? Utils15.convertAttributeName(name) : name, value);
        }
      }
    }
    return m_properties;
  }

  /**
   * Replaces the ${variable} references in every value, the variables looked up in the given
   * properties ("ejbName.variable" first).
   */
  public void setSubsitutedValues(Properties properties, String ejbName)
  {
    Properties p = getProperties();
    for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      p.setProperty(name, substituteValues(p.getProperty(name), properties, ejbName));
    }
  }

  public static String substituteValues(String value, Properties properties, String ejbName)
  {
    return new MessageTemplatePropertiesImpl(properties, ejbName).replace(value);
  }
}
