// Stand-in for the application server's class loader over a class path string: a URLClassLoader
// over the folders and jars of the File.pathSeparator-separated path, with the system class
// loader as parent.
package weblogic.utils.classloaders;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

public class ClasspathClassLoader extends URLClassLoader {
    public ClasspathClassLoader(String classpath) {
        super(toURLs(classpath));
    }

    private static URL[] toURLs(String classpath) {
        StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
        URL[] urls = new URL[st.countTokens()];
        try {
            for (int i = 0; i < urls.length; i++) {
                urls[i] = new File(st.nextToken()).toURI().toURL();
            }
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e.toString());
        }
        return urls;
    }
}
