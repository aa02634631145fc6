package com.bea.wls.ejbgen;

import com.bea.sgen.support.FileSystemPropertiesLoader;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

/* Example:
 *  <ejbgen outputDir="d:\\myProject14">
 *         <fileset dir="${basedir}/com/mycompany/project/mysession"
 *                 includes="MySessionParms.java"/>
 *  </ejbgen>
 */

public class EJBGenTarget {
  private TargetDefinition m_targetDefinition = new TargetDefinition("all");

  /**
   * A file that cannot be read makes the loader throw a RuntimeException.
   */
  public EJBGenTarget(File ejbgenProperty) {
    FileSystemPropertiesLoader loader = new FileSystemPropertiesLoader(ejbgenProperty.getAbsolutePath());
    Properties prop = loader.load();
    if (prop == null) {
      prop = new Properties();
    }
    init(prop);
  }

  public EJBGenTarget(Properties ejbgenProperty) {
    init(ejbgenProperty);
  }

  /**
   * Each key is renamed to its Ant attribute name from the options table. Values must be Strings.
   */
  private void init(Properties prop) {


    Properties properties = new Properties();
    for (Enumeration enumeration = prop.keys(); enumeration.hasMoreElements();) {
      String oldName = (String) enumeration.nextElement();
      String value = (String) prop.get(oldName);
      String key = Options.getInstance().findAntNameFromPropertyName(oldName);
        properties.put(key, value);
    }
    m_targetDefinition.addTask("ejbgen", properties);
  }

  public String toXML(int startLeft) {
    return m_targetDefinition.toXML(startLeft);
  }

  public static void main(String[] args) {
    EJBGenTarget target = null;
    // args[0], if given, is a properties file path. Otherwise a single built-in property is used.
    if (args.length > 0) {
      File automated_default_file = new File(args[0]);
      target = new EJBGenTarget(automated_default_file);

    } else {
      Properties test_prop = new Properties();
      test_prop.put("ejbgen.outputDir", "d:\\t");
      target = new EJBGenTarget(test_prop);

    }
    // debugLog prints only once an Options instance is installed.
    Options.setInstance(new Options(null));
    MessageSvc.debugLog(target.toXML(0));
  }

}
