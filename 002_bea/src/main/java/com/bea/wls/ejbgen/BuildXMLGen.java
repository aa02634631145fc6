/*
 * Writes a default Ant build file containing a single ejbgen task. createDefaultProperties scans
 * the build file's directory tree for sources whose names end in EJB.java or Bean.java, joins
 * their relative paths into a comma list and adds fixed defaults, storing every key with the
 * "ejbgen." prefix. createDefaultBuildFile then writes each property as a task attribute with the
 * prefix removed. main writes to build.xml unless a file name is given.
 */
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
 * Creates a default build.xml file.
 */
public class BuildXMLGen
{
  /**
   * All keys get the "ejbgen." prefix; "ejbs" is a comma-separated list such as "FooEJB.java" in
   * the root giving "FooEJB.java" and one in x/y giving "x/y/FooBean.java".
   */
  public static Properties createDefaultProperties(File buildFile)
  {
    Properties props = new Properties();
    List ejbClassNames = findEJBGenClasses(buildFile);
    StringBuffer ejbList = new StringBuffer();
    boolean first = true;
    // Joins the found paths with commas and no trailing comma: "A.java" and "x/B.java" give
    // "A.java,x/B.java"; with no matches the value is empty.
    for (Iterator it = ejbClassNames.iterator(); it.hasNext(); )
    {
      if (!first) ejbList.append(",");
      String name = (String)it.next();
      first = false;
      ejbList.append(name);
    }
    setProperty(props, "ejbs", ejbList.toString());
    // The "src" check is made against the working directory, not the build file's directory.
    setProperty(props, "srcPath", (new File("src")).exists() ? "src" : ".");
    setProperty(props, "outputJar", "project.jar");
    setProperty(props, "tmpDir", "gen");
    return props;
  }

  private static void setProperty(Properties props, String key, String value)
  {
    props.put("ejbgen." + key, value );
  }

  public static List findEJBGenClasses(File buildFile)
  {
    ArrayList al = new ArrayList();
    // The scan starts at the directory containing the build file, and found paths are relative to
    // it.
    findEJBGenClasses(buildFile.getAbsoluteFile().getParentFile(), "", al);
    return al;
  }

  private static void findEJBGenClasses(File dir, String baseDir, List al)
  {
    String[] files = dir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return (name.endsWith("EJB.java") || name.endsWith("Bean.java"));
      }
    });

    if (files.length > 0)
    {
      for (int i = 0; i < files.length; i++)
      {
        File file = new File(files[i]);
        // Files in the scan root keep their bare name; deeper ones are prefixed with the
        // slash-joined directory path.
        String val = ("".equals(baseDir) ? "" : baseDir + "/") + file.getPath();
        ppp("FOUND " + val);
        al.add(val);
      }
    }

    // Every subdirectory is searched recursively, building paths with '/' whatever the platform
    // separator is: "x" then "x/y".
    File[] subdirs = dir.listFiles();
    for (int i = 0; i < subdirs.length; i++)
    {
      if (subdirs[i].isDirectory())
      {
        String d = subdirs[i].getName();
        if (!"".equals(baseDir))
          d = baseDir + "/" + d;
        findEJBGenClasses(subdirs[i], d, al);
      }
    }
  }

  public static void createDefaultBuildFile(File buildFile)
    throws FileNotFoundException, IOException
  {
    ppp("Generating " + buildFile);
    Properties props = createDefaultProperties(buildFile);
    PrintWriter prw =
      new PrintWriter(new BufferedWriter(new FileWriter(buildFile)));
    prw.println("<project name=\"TestEJBGenAntTask\" default=\"all\">");
    prw.println("  <taskdef name=\"ejbgen\" classname=\"weblogic.ant.taskdefs.j2ee.Ejbgen\"/>");
    prw.println("    <target name=\"all\" >");
    prw.println("    <ejbgen");
    // Properties has no defined iteration order, so the order of the attributes can vary between
    // runs.
    for (Iterator it = props.keySet().iterator(); it.hasNext(); )
    {
      String key = (String)it.next();
      String val = props.getProperty(key);
      // Strips everything up to the first dot: "ejbgen.tmpDir" becomes tmpDir = "gen".
      String newKey = key.substring( key.indexOf(".")+1 );
      prw.println( "      " + newKey + " = \"" + val + "\"" );
    }
    prw.println("      />");
    prw.println("  </target>");
    prw.println("</project>");
    prw.close();
  }

  private static void ppp(String msg) { MessageSvc.get().debugLog("[BuildXMLGen] " + msg); }

  public static void main(String[] args)
  {
    String filename = "build.xml";
    if (args.length > 0)
      filename = args[0];
    try {
      // Both exceptions are only printed; main does not signal failure otherwise.
      createDefaultBuildFile( new File(filename) );
    } catch (FileNotFoundException fe) {
      fe.printStackTrace();
    } catch (IOException io) {
      io.printStackTrace();
    }
  }

}
