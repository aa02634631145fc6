// Stand-in for the application server's factory of virtual jars (a jar file or an exploded folder).
package weblogic.utils.jars;

import java.io.File;
import java.io.IOException;

public class VirtualJarFactory {
  public static VirtualJarFile createVirtualJar(File f) throws IOException {
    return new VirtualJarFile(f);
  }
}
