/*
 * Combines a JarFileScanner and an ISGenModuleJarLoader. Each directory is scanned for jars, the
 * jars go to the loader to instantiate module classes, and they are closed straight afterwards.
 * The array overload concatenates the per-directory results in array order.
 */
package com.bea.sgen.support;

import com.bea.sgen.ISGenModule;
import com.bea.sgen.util.Assertion;
import com.bea.sgen.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

public class ISGenModuleDirLoaderImpl implements ISGenModuleDirLoader {

    private final JarFileScanner scanner;
    private final ISGenModuleJarLoader jarLoader;
    
    public ISGenModuleDirLoaderImpl(JarFileScanner scanner, ISGenModuleJarLoader jarLoader) {
        // Both collaborators are required, because every non-empty directory uses both of them.
        Assertion.notNull(scanner, "JarFileScanner cannot be null.");
        Assertion.notNull(jarLoader, "ISGenModuleJarLoader cannot be null.");
        this.scanner = scanner;
        this.jarLoader = jarLoader;
    }
    
    public ISGenModule[] load(String dirs) {
        return loadFromSingleDirectory(dirs).toArray(new ISGenModule[0]);
    }

    public ISGenModule[] load(String[] dirsArray) {
        final List<ISGenModule> accumulator = new ArrayList<ISGenModule>();
        for (final String dirs : dirsArray) {
            accumulator.addAll(loadFromSingleDirectory(dirs));
        }
        return accumulator.toArray(new ISGenModule[0]);
    }
    
    private List<ISGenModule> loadFromSingleDirectory(String dirs) {
        // When Utils.isEmpty reports the name empty, the scanner is never called and an empty list
        // comes back.
        if (Utils.isEmpty(dirs)) {
            return new ArrayList<ISGenModule>();
        } else {
            final JarFile[] jars = scanner.scan(dirs);
            final ISGenModule[] result;
            try {
                result = jarLoader.load(jars);
            } finally {
                // 加载后即关闭JAR文件
                for (final JarFile jar : jars) {
                    // This runs in finally, so jars are closed even when loading throws. Close
                    // failures are ignored so the remaining jars still get closed.
                    try {
                        jar.close();
                    } catch (IOException ignored) {}
                }
            }
            // Arrays.asList gives a fixed-size view; callers only copy it through toArray or
            // addAll.
            return Arrays.asList(result);
        }
    }

}
