/*
 * Finds the *.jar files directly inside a directory, without recursion, and opens each as a
 * JarFile. The caller owns the open files and must close them. The array overload concatenates
 * results in array order and treats a null array as empty.
 */
package com.bea.sgen.support;

import com.bea.sgen.util.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

/**
 * 负责扫描目录下的*.jar文件.
 */
public class JarFileScannerImpl implements JarFileScanner {
    
    /**
     * 简单的后缀过滤器.
     */
    private static final FilenameFilter JAR_FILE_FILTER = new FilenameFilter() {
        // The suffix test is case-sensitive, so "lib.JAR" is not picked up.
        public boolean accept(File dir, String name) {
            return name.endsWith(".jar");
        }
    };
    
    public JarFile[] scan(String dirs) {
        return scanSingleDirectory(dirs).toArray(new JarFile[0]);
    }
    
    public JarFile[] scan(String[] dirs) {
        final String[] dirsArray = (dirs == null ? new String[0] : dirs);
        final List<JarFile> acc = new ArrayList<JarFile>();
        for (final String d : dirsArray) {
            acc.addAll(scanSingleDirectory(d));
        }
        return acc.toArray(new JarFile[0]);
    }
    
    private List<JarFile> scanSingleDirectory(String dir) {
        if (Utils.isEmpty(dir)) {
            return new ArrayList<JarFile>();
        } else {
            try {
                final File jardir = new File(dir);
                // File.listFiles returns null when the path is not a directory or cannot be read,
                // so such a path yields an empty result rather than an error.
                final File[] jars = jardir.listFiles(JAR_FILE_FILTER);
                if (jars == null) {
                    return new ArrayList<JarFile>();
                }
                final List<JarFile> acc = new ArrayList<JarFile>();
                for (final File jar : jars) {
                    try {
                        acc.add(new JarFile(jar));
                    } catch (IOException e) {
                        // If one jar fails to open, the ones already opened are closed so they do
                        // not leak, and then the first error is rethrown.
                        for (final JarFile opened : acc) {
                            try {
                                opened.close();
                            } catch (IOException ignored) {
                                // keep the original failure
                            }
                        }
                        throw e;
                    }
                }
                return acc;
            } catch (IOException e) {
                // The failure is rethrown unchecked with the directory name, so a bad jar stops
                // the whole scan.
                throw new RuntimeException(
                    "Error occurs when scan JarFile in directory [" + dir + "]", e);
            }
        }
    }

}
