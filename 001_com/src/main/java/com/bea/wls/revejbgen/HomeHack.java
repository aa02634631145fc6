/*
 * Works out a server home directory once, at class load, by probing candidate directories for the
 * file lib/persistence/persistence.install, and lets callers swap it into the weblogic.home system
 * property. Callers bracket work with fixWeblogicHome and restoreWeblogicHome, as Main.init does
 * around descriptor parsing.
 */
package com.bea.wls.revejbgen;

import java.io.File;

/**
 * This class calculates the the setting for home property, and
 * changes the System property, "weblogic.home" (without altering 
 * the system property)
 */
public class HomeHack {
    private static String originalWLHome;
    
    private static String wlsHome;
    
    static {
        try {
            originalWLHome = System.getProperty("weblogic.home");
            
            // The finally block puts the original value back even if inference throws.
            System.getProperties().remove("weblogic.home");
            
            wlsHome = inferWLSHome(originalWLHome);
        }
        catch(Exception ignore) {
        }
        finally {
            restoreWeblogicHome();
        }
    }
    
    public static void fixWeblogicHome() {
        if (wlsHome != null) {
            System.setProperty("weblogic.home", wlsHome);
        }
    }
    
    public static void restoreWeblogicHome() {
        // If weblogic.home was unset at load time, a value set by fixWeblogicHome stays in place.
        if (originalWLHome != null) {
            System.setProperty("weblogic.home", originalWLHome);
        }
    }
    
    private static String inferWLSHome(String originalH) {
        
        final String PATH = "lib"+File.separatorChar+
            "persistence"+File.separatorChar+"persistence.install";
        
        File dir = null;
        if (originalH != null) {
            // Example: weblogic.home /opt/wl probes /opt/wl, then /opt/wl/server; the first one
            // that holds the marker file is returned.
            originalH = originalH.replace('/', File.separatorChar);
            dir = new File(originalH);
            if (new File(dir, PATH).exists()) {
                return dir.getAbsolutePath();
            }
            dir = new File(dir, "server");
            if (new File(dir, PATH).exists()) {
                return dir.getAbsolutePath();
            }
        } 
        
        String wshome = System.getProperty("workshop.home");
        if (wshome != null) {
            wshome = wshome.replace('/', File.separatorChar);
            dir = new File(wshome);
            if (new File(dir, PATH).exists()) {
                return dir.getAbsolutePath();
            }
            
            // Next come the parent of workshop.home and that parent's server subdirectory; null is
            // returned when no candidate matches.
            dir = dir.getParentFile();
            if (dir != null) {
                if (new File(dir, PATH).exists()) {
                    return dir.getAbsolutePath();
                }
                dir = new File(dir, "server");
                if (new File(dir, PATH).exists()) {
                    return dir.getAbsolutePath();
                }
            }                
        }
        
        return null;
    }
}
