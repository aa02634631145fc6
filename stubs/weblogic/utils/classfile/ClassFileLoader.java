// Stand-in for the application server's class-file loader: reads a class's bytes through a class
// finder into a ClassFileBean, without defining or linking the class.
package weblogic.utils.classfile;

import java.io.IOException;

import weblogic.utils.classloaders.ClasspathClassFinder2;

public class ClassFileLoader {
  private final ClasspathClassFinder2 finder;

  public ClassFileLoader(ClasspathClassFinder2 finder) {
    this.finder = finder;
  }

  public ClassFileBean loadClass(String name) throws ClassNotFoundException {
    byte[] bytes;
    try {
      bytes = finder.getBytes(name.replace('.', '/') + ".class");
    } catch (IOException e) {
      throw new ClassNotFoundException(name, e);
    }
    if (bytes == null) {
      throw new ClassNotFoundException(name);
    }
    return new ClassFileBean(bytes);
  }
}
