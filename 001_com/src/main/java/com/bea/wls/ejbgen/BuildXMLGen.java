package com.bea.wls.ejbgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Generates a default ant build file for use with the ejbgen ant task.
 * It searches for all "*Bean.java" and "*EJB.java" files below the
 * directory of the build file and writes a build file that runs
 * ejbgen on all such classes.
 * Usage: java BuildXMLGen <i>buildfile </i>
 *
 */

public class BuildXMLGen {
  /**
   * Creates properties for an invocation of the EJBGen
   * ant task.
   * @param buildFile
   */
  public static Properties createDefaultProperties(File buildFile) {
    // Every key gets the "ejbgen." prefix in setProperty, and createDefaultBuildFile cuts
    // everything up to the first dot to get the attribute name back.
    Properties result = new Properties();
    List ejbs = findEJBGenClasses(buildFile);
    // Paths are joined by commas without spaces; a scan that finds nothing gives an empty "ejbs"
    // value.
    StringBuffer files = new StringBuffer();
    boolean first = true;
    for (Iterator it = ejbs.iterator(); it.hasNext();) {
      String f = (String) it.next();
      if (!first) files.append(",");
      first = false;
      files.append(f);
    }
    setProperty(result, "ejbs", files.toString());

    // A relative "src" is looked up in the working directory, not in the build file's directory.
    File srcFile = new File("src");
    setProperty(
      result,
      "srcPath", srcFile.exists()
        ? "src" : ".");
    setProperty(result, "outputJar", "project.jar");
    setProperty(result, "tmpDir", "gen");
    return result;
  }

  //  --------- HELPER METHOD

  private static void setProperty(Properties p, String k, String v) {
    p.put("ejbgen." + k, v);
  }

  /** Scans the project directory for
   * EJBGen classes (not actually parsing them, but just
   * looking for 'Bean.java' and 'EJB.java' suffixes).
   * @param root
   */
  public static List findEJBGenClasses(File root) {
    List result = new ArrayList();
    // The scan starts in the directory that holds the build file; getAbsoluteFile lets
    // getParentFile work for a bare name like "build.xml".
    File startDir = root.getAbsoluteFile().getParentFile();

    findEJBGenClasses(startDir, "", result);
    return result;
  }

  //  --------- HELPER METHOD

  /** helper method - does the scan for the ejbgen classes.
   * @param root
   * @param currentDir - what is the current relative directory?
   * @param result - add results to this list.
   */
  private static void findEJBGenClasses(File root, String currentDir, List result) {
    FilenameFilter filter= new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.endsWith("EJB.java") || name.endsWith("Bean.java");
      }
    };

    String[] files= root.list(filter);
    if (files.length > 0) {
      for (int i= 0; i < files.length; i++) {
        File f= new File(files[i]);
        // currentDir is empty at the top level, so files there come out as "FooBean.java", while
        // deeper ones come out as "sub/FooBean.java".
        String path= "".equals(currentDir) ? f.getPath() : currentDir + "/" + f.getPath();
        ppp("FOUND " + path);
        result.add(path);
      }
    }

    // Recurses into every subdirectory, even ones with no matches; the relative path always uses
    // "/" whatever the platform.
    File[] allFiles= root.listFiles();
    for (int i= 0; i < allFiles.length; i++) {
      if (allFiles[i].isDirectory()) {
        String newCurrentDir= allFiles[i].getName();
        if (! "".equals(currentDir)) {
          newCurrentDir= currentDir + "/" + newCurrentDir;
        }

        findEJBGenClasses(allFiles[i], newCurrentDir, result);
      }
    }
  }

  public static void createDefaultBuildFile(File buildFile)
    throws FileNotFoundException, IOException {
    ppp("Generating " + buildFile);
    Properties p= createDefaultProperties(buildFile);
    PrintWriter pw= new PrintWriter(new BufferedWriter(new FileWriter(buildFile)));
    pw.println("<project name=\"TestEJBGenAntTask\" default=\"all\">");
    pw.println("  <taskdef name=\"ejbgen\" classname=\"weblogic.ant.taskdefs.j2ee.Ejbgen\"/>");
    pw.println("    <target name=\"all\" >");
    pw.println("    <ejbgen");

    // Properties is a hash table, so the order of the attributes in the output is not fixed.
    for (Iterator it= p.keySet().iterator(); it.hasNext();) {
      String key= (String) it.next();
      String value= p.getProperty(key);
      int index= key.indexOf(".");
      key= key.substring(index + 1);
      pw.println("      " + key + " = \"" + value + "\"");
    }

    pw.println("      />");
    pw.println("  </target>");
    pw.println("</project>");
    pw.close();
  }

  //  --------- HELPER METHOD
  private static void ppp(String s) {
    MessageSvc.get();
    MessageSvc.debugLog("[BuildXMLGen] " + s);
  }

  public static void main(String[] argv) {
    String buildFileName= "build.xml";
    // The first argument replaces the default "build.xml"; I/O errors are printed, not rethrown.
    if (argv.length > 0) {
      buildFileName= argv[0];
    }
    try {
      createDefaultBuildFile(new File(buildFileName));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
