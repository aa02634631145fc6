/*
 * Opens output files for code generators under the configured output directory and package
 * folders. It remembers each path it has opened along with the purpose given for it, so a second
 * request for the same path is reported. A static list, shared by all instances, also records the
 * fully qualified names of generated types for later lookup by suffix.
 */
package com.bea.wls.ejbgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A class that stores context information for code generators
 *
 */
public class EJBGenContext {
  private static final I18N m_res= I18N.getInstance();

  public EJBGenContext() {
  }

  private HashMap m_createdFiles = new HashMap();

  public PrintWriter getPrintWriter(String dir, String fileName, boolean ignoreDashD,
    String description, String encoding)
    throws IOException {
    return getPrintWriter(createFilePath(dir, fileName, ignoreDashD), description, encoding);
  }


  public PrintWriter getPrintWriter (String dir, String fileName, String description,
    String encoding)
    throws IOException {
    return getPrintWriter(createFilePath(dir, fileName, false), description, encoding);
  }

  public PrintWriter getPrintWriter(String fullName, String description)
  throws IOException {
    return getPrintWriter(fullName, description, null);
  }
  
  public PrintWriter getPrintWriter(String fullName, String description, String encoding)
    throws IOException
  {
    // The first description stays recorded for a path; a repeat is reported as an error, yet the
    // file is still opened again below.
    Object previousDescription= m_createdFiles.get(fullName);
    if (null != previousDescription) {
      Utils.errorNoLineNumber(null, m_res.format("already-generated", fullName,
        previousDescription.toString(), description));
    } else {
      m_createdFiles.put(fullName, description);
    }
    Utils.info("", "Creating " + fullName);

    PrintWriter result= null;
    if (encoding != null) {
      FileOutputStream fos= new FileOutputStream(fullName);
      // OutputStreamWriter throws UnsupportedEncodingException, an IOException, for an unknown
      // encoding; the already opened stream is closed before rethrowing.
      try {
        result= new PrintWriter(new BufferedWriter(new OutputStreamWriter(fos, encoding)));
      } catch (IOException e) {
        fos.close();
        throw e;
      }
    } else {  
      result= new PrintWriter(new BufferedWriter(new FileWriter(fullName)));
    }
    return result;
  }



  /** helper method - create a file path.
   * @param dir
   * @param fileName
   * @param ignoreDashD - if true, ignore the destination directory (-d) when creating the
   *          output path
   */
  public String createFilePath(String dir, String fileName, boolean ignoreDashD) {
    String result= fileName;
    String curPath= "";

    String outputPath= Options.getOutputPath();
    File f= new File(outputPath);
    if (!f.exists()) {
      Utils.createDir(outputPath);
    }
    // outputPath is joined to the name without adding a separator, so any separator has to end
    // outputPath itself.
    if (!ignoreDashD && null != outputPath && ! "".equals(outputPath))  {
      curPath= outputPath;
      result= curPath+fileName;
    }

    // Example with outputPath "out/", dir "com/foo" and file "X.java" on a '/' platform: normally
    // "out/com/foo/X.java"; with ignoreDashD, "com/foo/X.java"; with package folders ignored and
    // ignoreDashD false, "out/X.java".
    if (!Options.isIgnorePackage() || ignoreDashD) {
      if (null != dir && ! "".equals(dir)) curPath+= dir + File.separatorChar;
      result= curPath+fileName;
    }

    Utils.createDir(curPath);
    return result;
  }

  private static List m_generatedTypes= new ArrayList();
  public static void addType(String pkg, String cls) {
    if (null != pkg) {
      m_generatedTypes.add(pkg+"."+cls);
    }
  }

  public static String getTypeThatEndsWith(String typeName) {
    for (Iterator it= m_generatedTypes.iterator(); it.hasNext();) {
      String type= it.next().toString();
      // Returns the first recorded name whose text ends with the argument, so "FooPK" finds
      // "a.b.FooPK"; returns null when none match.
      if (type.endsWith(typeName)) return type;
    }
    return null;
  }

}
