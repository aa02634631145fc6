// Stand-in for the application server's class finder over a class path: jars and folders separated
// by File.pathSeparator, searched in order for a resource by its '/' name.
package weblogic.utils.classloaders;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClasspathClassFinder2 {
  /** A File for a folder, a ZipFile for a jar; path parts that are neither are left out. */
  private final List sources = new ArrayList();

  public ClasspathClassFinder2(String path) {
    String[] parts = path.split(File.pathSeparator);
    for (int i = 0; i < parts.length; i++) {
      File f = new File(parts[i]);
      if (f.isDirectory()) {
        sources.add(f);
      } else if (f.isFile()) {
        try {
          sources.add(new ZipFile(f));
        } catch (IOException e) {
          // not a jar: nothing to find in it
        }
      }
    }
  }

  public URL getResource(String name) {
    try {
      for (int i = 0; i < sources.size(); i++) {
        Object source = sources.get(i);
        if (source instanceof File) {
          File f = new File((File) source, name);
          if (f.isFile()) {
            return f.toURI().toURL();
          }
        } else if (((ZipFile) source).getEntry(name) != null) {
          return new URL("jar:" + new File(((ZipFile) source).getName()).toURI() + "!/" + name);
        }
      }
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(name, e);
    }
    return null;
  }

  /** The resource's bytes, or null when no part of the path holds it. */
  public byte[] getBytes(String name) throws IOException {
    for (int i = 0; i < sources.size(); i++) {
      Object source = sources.get(i);
      if (source instanceof File) {
        File f = new File((File) source, name);
        if (f.isFile()) {
          return Files.readAllBytes(f.toPath());
        }
      } else {
        ZipFile zip = (ZipFile) source;
        ZipEntry entry = zip.getEntry(name);
        if (entry != null) {
          InputStream in = zip.getInputStream(entry);
          try {
            return in.readAllBytes();
          } finally {
            in.close();
          }
        }
      }
    }
    return null;
  }

  public void close() {
    for (int i = 0; i < sources.size(); i++) {
      if (sources.get(i) instanceof ZipFile) {
        try {
          ((ZipFile) sources.get(i)).close();
        } catch (IOException e) {
          // already unusable
        }
      }
    }
  }
}
