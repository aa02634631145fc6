/*
 * Instantiates module classes found in jar files. For each jar it builds a URLClassLoader and
 * walks every entry, turning each .class path into a class name and loading it. Each concrete
 * class whose Utils.getInterfaces result includes ISGenModule is then created through its
 * no-argument constructor. Results from several jars are concatenated in array order.
 */
package com.bea.sgen.support;

import com.bea.sgen.ISGenModule;
import com.bea.sgen.util.Utils;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ISGenModuleJarLoaderImpl implements ISGenModuleJarLoader {

    public ISGenModule[] load(JarFile jar) {
        return loadFromSingleJarFile(jar);
    }

    public ISGenModule[] load(JarFile[] jarArray) {
        // A null or empty array gives an empty result.
        if (jarArray == null || jarArray.length == 0) {
            return new ISGenModule[0];
        } else {
            final List<ISGenModule> accumulator = new ArrayList<ISGenModule>();
            for (final JarFile jar : jarArray) {
                accumulator.addAll(Arrays.asList(loadFromSingleJarFile(jar)));
            }
            return accumulator.toArray(new ISGenModule[0]);
        }
    }
    
    private ISGenModule[] loadFromSingleJarFile(JarFile jar) {
        // A null jar contributes nothing.
        if (jar == null) {
            return new ISGenModule[0];
        } else {
            try {
                final List<ISGenModule> accumulator = new ArrayList<ISGenModule>();
                // 为JAR文件创建classloader, 以便将其中的类加载进当前JVM
                final URL jarurl = new File(jar.getName()).toURL();
                // With this class's loader as parent, ISGenModule inside the jar resolves to the
                // same Class object used here, which lets the cast and the equals check below
                // succeed.
                final URLClassLoader loader = new URLClassLoader(new URL[] { jarurl },  getClass().getClassLoader());
                final Enumeration en = jar.entries();
                while (en.hasMoreElements()) {
                    // For example, "com/x/Foo.class" becomes "com.x.Foo.class", index is its
                    // length minus 6, and the name loaded is "com.x.Foo". Directory entries and
                    // resources such as "META-INF/MANIFEST.MF" give -1 and are skipped.
                    final String filename = ((JarEntry) en.nextElement()).getName().replace('/', '.');
                    final int index = filename.endsWith(".class") ? filename.length() - ".class".length() : -1;
                    // 判断Jar中的项目是.class Resource
                    if (index < 0) {
                        continue;
                    }
                    final Class clazz = loader.loadClass(filename.substring(0, index));
                    // Interfaces and abstract classes cannot be instantiated, so they are excluded
                    // before newInstance.
                    if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())
                            && isImplementedISGenModules(Utils.getInterfaces(clazz))) {
                        // The class needs an accessible no-argument constructor; otherwise
                        // newInstance throws.
                        accumulator.add((ISGenModule) clazz.newInstance());
                    }
                }
                return accumulator.toArray(new ISGenModule[0]);
            } catch (Exception e) {
                // Any single failure, including one class that cannot load or be instantiated,
                // aborts the whole jar, and in the array overload aborts every jar.
                throw new RuntimeException("Load ISGenModule from JarFile [" + jar + "] error.", e);
            }
        }
    }
    
    private boolean isImplementedISGenModules(Class[] interfaces) {
        for (final Class interf : interfaces) {
            // Only an exact match with ISGenModule.class counts.
            if (interf.equals(ISGenModule.class)) {
                return true;
            }
        }
        return false;
    }
}
