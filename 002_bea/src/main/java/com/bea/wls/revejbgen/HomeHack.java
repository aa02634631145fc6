/*
 * A static initializer runs once when the class loads: it records weblogic.home, clears it and
 * infers a server home. Its finally block then puts the property back as it was, even if inference
 * throws. Afterwards, callers switch with fixWeblogicHome, which sets the inferred home only when
 * one was found, and undo with restoreWeblogicHome.
 */
package com.bea.wls.revejbgen;

import java.io.File;

/**
 * Infers the WebLogic server home and switches the weblogic.home
 * system property between it and the original value.
 */
public class HomeHack {
    /**
     * The value of weblogic.home at class load, or null when it was unset.
     */
    private static String originalWLHome = null;
    private static String wlsHome = null;

    static {
        try {
            originalWLHome = System.getProperty("weblogic.home");
            System.getProperties().remove("weblogic.home");
            wlsHome = inferWLSHome(originalWLHome);
        }
        catch (Exception ignore) {}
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
        // Removes weblogic.home when it was originally unset, so a value set by fixWeblogicHome
        // does not stay.
        if (originalWLHome != null) {
            System.setProperty("weblogic.home", originalWLHome);
        }
        else {
            System.getProperties().remove("weblogic.home");
        }
    }

    /**
     * Looks for lib/persistence/persistence.install first in weblogic.home and its server
     * subdirectory, then in workshop.home, its parent and the parent's server subdirectory. The
     * first directory holding the file wins, as an absolute path; otherwise the result is null.
     */
    private static String inferWLSHome(String wlHome) {

        String installFile =
            "lib" + File.separatorChar +
            "persistence" + File.separatorChar +
            "persistence.install";

        String result = null;

        if (wlHome != null) {
            // Forward slashes become the platform separator, so either form of path is accepted.
            wlHome = wlHome.replace('/', File.separatorChar);
            File installDir = new File(wlHome);
            if (new File(installDir, installFile).exists()) {
                result = installDir.getAbsolutePath();
            }
            else {
                File serverDir = new File(installDir, "server");
                if (new File(serverDir, installFile).exists()) {
                    result = serverDir.getAbsolutePath();
                }
            }
        }

        if (result == null) {
            String wsHome = System.getProperty("workshop.home");
            if (wsHome != null) {
                wsHome = wsHome.replace('/', File.separatorChar);
                File installDir = new File(wsHome);
                if (new File(installDir, installFile).exists()) {
                    result = installDir.getAbsolutePath();
                }
                else {
                    // A root directory has no parent, so the parent checks are skipped.
                    File parentInstallDir = installDir.getParentFile();
                    if (parentInstallDir != null) {
                        if (new File(parentInstallDir, installFile).exists()) {
                            result = parentInstallDir.getAbsolutePath();
                        }
                        else {
                            File serverDir =
                                new File(parentInstallDir, "server");
                            if (new File(serverDir, installFile).exists()) {
                                result = serverDir.getAbsolutePath();
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
}
