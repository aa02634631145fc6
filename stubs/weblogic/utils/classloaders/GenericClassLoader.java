// Stand-in for the application server's class loader over a class finder: after the parent
// loader, resources are looked up through the finder.
package weblogic.utils.classloaders;

import java.net.URL;

public class GenericClassLoader extends ClassLoader {
  private final ClasspathClassFinder2 finder;

  public GenericClassLoader(ClasspathClassFinder2 finder) {
    this.finder = finder;
  }

  protected URL findResource(String name) {
    return finder.getResource(name);
  }
}
