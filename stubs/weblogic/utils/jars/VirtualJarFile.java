// Stand-in for the application server's virtual jar: the entries of a jar file or of a folder,
// named with '/' as in a jar.
package weblogic.utils.jars;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves a jar through ZipFile, or a folder by walking it, naming folder entries with a trailing
 * '/' and files by their '/' path under it.
 */
public class VirtualJarFile {
  private final File dir;
  private final ZipFile zip;

  VirtualJarFile(File f) throws IOException {
    dir = f.isDirectory() ? f : null;
    zip = f.isDirectory() ? null : new ZipFile(f);
  }

  public Iterator entries() {
    if (zip != null) {
      return Collections.list(zip.entries()).iterator();
    }
    List entries = new ArrayList();
    addEntries(dir, "", entries);
    return entries.iterator();
  }

  private static void addEntries(File folder, String prefix, List entries) {
    File[] files = folder.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      String name = prefix + files[i].getName();
      if (files[i].isDirectory()) {
        entries.add(new ZipEntry(name + "/"));
        addEntries(files[i], name + "/", entries);
      } else {
        entries.add(new ZipEntry(name));
      }
    }
  }

  public ZipEntry getEntry(String name) {
    if (zip != null) {
      return zip.getEntry(name);
    }
    return new File(dir, name).isFile() ? new ZipEntry(name) : null;
  }

  public InputStream getInputStream(ZipEntry entry) throws IOException {
    return zip != null ? zip.getInputStream(entry) : new FileInputStream(new File(dir, entry.getName()));
  }

  public void close() throws IOException {
    if (zip != null) {
      zip.close();
    }
  }
}
