package com.bea.wls.revejbgen;

import com.bea.ide.core.MessageSvc;

import java.util.Enumeration;
import java.util.Properties;

// a 'Tag' is like an @ejbgen:key name=value
public class Tag {
  // eg. "@ejbgen:persistence"
  private String m_name;    
  // @ejbgen:persistence table-name="TBL_ORDER"
  //  name is table-name, value is TBL_ORDER
  private Properties m_attributes=new Properties();

  public Tag(String name) {
    m_name = name;
  }

  public void addProperty(String attribute, String value)
  { 
    // Setting an attribute again replaces its value; Properties rejects a null value.
    m_attributes.setProperty(attribute, value); 
  }

  public String    getName()       { return m_name;}
  public Properties getAttributes(){ return m_attributes; }

  // conatin the @ejbgen:method style tag with attributes
  // table-name=TBL_ORDER
  public String toString() {
    String result="@"+getName()+"\n";

    // append attributes
    Enumeration e = m_attributes.propertyNames();
    // Properties yields names in hash order, not insertion order, so attribute order can differ
    // from the order added.
    while ( e.hasMoreElements()) {
      String p = (String)e.nextElement();
      String v = m_attributes.getProperty( p);
      result += "  "+p+" = "+v+"\n";
    }

    return result;
  }

  /** the JavaDoc style commented tag
   *   * @ejbgen:cmp-field 
   *     column-name = FK_CUST
   *   
   */
  public String toJava() {
    // Every line starts with " * " so it sits inside a javadoc block the caller opens and closes;
    // attribute order is hash order, as in toString.
    StringBuffer result = new StringBuffer();
    result.append( " * @"+getName()+"\n");
    Properties p = getAttributes( );
    Enumeration e = p.propertyNames();
    while (e.hasMoreElements()) {
      String attribute = (String)e.nextElement();
      String value = p.getProperty(attribute);
      result.append(" *   "+attribute+" = "+value+"\n");
    }
    result.append( " *\n");
    return result.toString();
  }

  private static void ppp(String n) {
    MessageSvc.get().debugLog( "[Tag] " + n);
  }
}
