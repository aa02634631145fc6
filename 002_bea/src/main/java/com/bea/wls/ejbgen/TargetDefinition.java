package com.bea.wls.ejbgen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * An Ant target: its name and the tasks it runs, each with its attributes.
 */
public class TargetDefinition {
  private String m_name;
  private List m_tasks = new ArrayList();

  public TargetDefinition(String name) {
    m_name = name;
  }

  public void addTask(String taskName, Properties attributes) {
    m_tasks.add(new Object[] { taskName, attributes });
  }

  /**
   * @param startLeft the number of blanks before the target's tags; the tasks go two further in,
   *                  one attribute a line, sorted by name
   */
  public String toXML(int startLeft) {
    String indent = blanks(startLeft);
    StringBuffer result = new StringBuffer();
    result.append(indent).append("<target name=\"").append(m_name).append("\">\n");
    for (Iterator it = m_tasks.iterator(); it.hasNext();) {
      Object[] task = (Object[]) it.next();
      Properties attributes = (Properties) task[1];
      result.append(indent).append("  <").append(task[0]);
      TreeSet names = new TreeSet();
      for (Enumeration e = attributes.propertyNames(); e.hasMoreElements();) {
        names.add(e.nextElement());
      }
      for (Iterator n = names.iterator(); n.hasNext();) {
        String name = (String) n.next();
        result.append("\n").append(indent).append("      ").append(name).append("=\"")
              .append(attributes.getProperty(name)).append("\"");
      }
      result.append("/>\n");
    }
    result.append(indent).append("</target>\n");
    return result.toString();
  }

  private static String blanks(int n) {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < n; i++) result.append(' ');
    return result.toString();
  }
}
