// Stand-in for the application server's version class: answers with this program's own build
// version, read from the Maven properties packed into its jar.
package weblogic;

import java.io.InputStream;
import java.util.Properties;

public class version {
  public static String getBuildVersion() throws java.io.IOException {
    Properties p = new Properties();
    InputStream in = version.class.getResourceAsStream("/META-INF/maven/com.bea.wls/ejbgen/pom.properties");
    if (in == null) {
      return "(development build)";
    }
    try {
      p.load(in);
    } finally {
      in.close();
    }
    return p.getProperty("version");
  }
}
