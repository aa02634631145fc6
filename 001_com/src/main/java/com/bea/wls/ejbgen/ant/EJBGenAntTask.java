package com.bea.wls.ejbgen.ant;

import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EJBGen;
import com.bea.wls.ejbgen.EJBGenException;
import com.bea.wls.ejbgen.Option;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;

/**
 * An Ant task for EJBGen. An <code>EJBGenAntTask</code> is specified as follows:
 *
 * <p>
 * <pre>
 * &lt;ejbgen ... &gt;
 *   &lt;fileset .../&gt;
 *   &lt;classpath .../&gt;
 * &lt;/ejbgen&gt;
 * </pre>
 * </p>
 *
 * The allowed options for an EJBGenAntTask are found below. Refer to the EJBGen
 * documentation for a more detailed description of those options.
 *
 * <code>
 * checkTags
 * descriptorDir
 * docTag
 * docTags
 * docTagsHtml
 * ejbgenQuiet
 * ejbgenVerbose
 * ejbPrefix
 * ejbSuffix
 * errorFile
 * exitOnError
 * experimental
 * extractTemplates
 * fileSet
 * forceGeneration
 * help
 * homeBaseClass
 * ignorePackage
 * jndiPrefix
 * jndiSuffix
 * localBaseClass
 * localHomeBaseClass
 * localHomePrefix
 * localHomeSuffix
 * localPrefix
 * localSuffix
 * noImports
 * noLocalInterfaces
 * noRedirection
 * noRemoteInterfaces
 * noticeFile
 * noValueClasses
 * outputDir
 * pfd1
 * pfd2
 * printDiagnostic
 * printTags
 * propertyFile
 * remoteBaseClass
 * remoteHomePrefix
 * remoteHomeSuffix
 * remotePrefix
 * remoteSuffix
 * sourcePath
 * templateDir
 * toStringForPrimitivesOnly
 * valueBaseClass
 * valueObjectPrefix
 * valueObjectSuffix
 * valuePackage
 * warningFile
 * wls6
 * wls7
 * wls71
 * wls81
 * workshopDocTags
 * xmlEncoding
 * </code>
 *
 */
public class EJBGenAntTask
  extends Task
{
  /* **************************************************************************
   * Public methods of Task
   ************************************************************************** */

  /**
   * Execute the EJBGen task. Builds up an EJBGen command line based on
   * the parameters specified in Ant.
   */
  public void execute()
    throws BuildException
  {
    List commandLine = new ArrayList();

    // Assemble all the parameters in a list
    HashMap options = Options.getAntOptions();
    // m_commandLine is a HashMap, so options reach EJBGen in hash order, not in the order they
    // were set in the build file. Every key stored by a setter must match an entry in
    // Options.getAntOptions() exactly, since that string is what is looked up here.
    for( Iterator it = m_commandLine.keySet().iterator(); it.hasNext(); ) {
      Object key = it.next();
      String optionName = key.toString();
      Option typedOption = (Option) options.get(optionName);
      Debug.assertion(null != typedOption,
                      "Couldn't find option " + optionName);

      commandLine.add( typedOption.getCommandLine());
      // Options with a cardinality of 2 are followed by a value
      if (2 == typedOption.getCardinality()) {
        Object value = m_commandLine.get( key );
        commandLine.add( value.toString());
      }
    }

    // Add the specified classpath
    if (m_classPath != null) {
      // This is logged at info level, so it shows on every run whenever a classpath is nested.
      ppp("CLASSPATH SIZE:" + m_classPath.size());
      // An empty path adds no -classpath switch at all, so EJBGen never receives an empty value.
      if (m_classPath.size() > 0) {
        commandLine.add("-classpath");
        commandLine.add(m_classPath.toString());
      }
    }

    // Add the files specified by the fileset
    if (m_fileSet == null) {
      throw new BuildException("A nested fileset element is required");
    }
    DirectoryScanner ds = m_fileSet.getDirectoryScanner(getProject());
    String[] files = ds.getIncludedFiles();
    String baseDir = ds.getBasedir().getAbsolutePath();

    try {
    for( int i = 0; i < files.length; i++ ) {
      // Included names are relative to the fileset's base directory. Prefixing them gives EJBGen
      // absolute paths.
      String fileName = baseDir + File.separatorChar + files[ i ];
      // EJBGen is given a .java copy in java.io.tmpdir in place of each .ejb file. The copy's path
      // replaces the original on the command line.
      if (fileName.endsWith( ".ejb" ))
        fileName = moveEJBFile(baseDir, files[ i ]);
      commandLine.add( fileName );
    }

    // Convert the list of parameters to an array to call EJBGen
    String[] invocationLine = (String[])commandLine.toArray( new String[ commandLine.size()]);

    // Finally, invoke EJBGen and cleanup temporary files if any
    invokeEJBGen( invocationLine );
    } finally {
      // This has to come after EJBGen, which reads the temporary copies. It is reached whether
      // or not copying or invokeEJBGen throws.
      cleanTemporaryFiles();
    }
  }

  /**
   * List of the temporary files created by this task.
   */
  private List m_temporaryFilesCreated = new ArrayList();

  /**
   * Copies a .ejb file into java.io.tmpdir as a .java file.
   * @param sourcePath source path of the original .ejb file
   * @param sourceFileName source file name of the original .ejb file (without path)
   * @return temporary file name in java.io.tmpdir for the .ejb file
   */
  private String moveEJBFile(String sourcePath, String sourceFileName) {
    String result = sourceFileName;

    int dotIndex = sourceFileName.lastIndexOf('.');
    // Callers pass only names ending in ".ejb", so dotIndex is never -1. The relative directory is
    // kept: "beans/Foo.ejb" gives baseName "beans/Foo" and a copy at <tmpdir>/beans/Foo.java.
    // writeToFile creates the beans directory.
    String baseName = sourceFileName.substring(0, dotIndex);

    // Install a copy as xxx.java in java.io.tmpdir
    String javaFileName = baseName + ".java";
    String tmpDir = System.getProperty("java.io.tmpdir");
    // The returned name is built from the raw property value, while the copy is written under
    // tmpDir resolved against the project. The two match when java.io.tmpdir is an absolute path.
    result = tmpDir + File.separatorChar + javaFileName;

    File tmpRoot = getProject().resolveFile(tmpDir);
    tmpRoot.mkdirs();
    File to = new File(tmpRoot, javaFileName);
    File from = new File(sourcePath, sourceFileName);
    try {
      logVerbose("Copying " + from.getAbsolutePath() + " to " + to.getAbsolutePath());
      copyFile(from, to);
    } catch (IOException e) {
      // The error is reported through Utils and then rethrown as a BuildException. That ends the
      // task before EJBGen runs.
      Utils.errorNoLineNumber(null, "Cannot copy file to " + to.getAbsolutePath());
      throw new BuildException(e);
    }

    // The path is recorded so cleanTemporaryFiles can delete it. Only the file is recorded, not
    // any subdirectories made for it under tmpdir.
    m_temporaryFilesCreated.add(result);

    return result;
  }

  /**
   * Delete the temporary files created by this task
   */
  private void cleanTemporaryFiles() {
    for (Iterator it = m_temporaryFilesCreated.iterator(); it.hasNext();) {
      String fileName = it.next().toString();
      File f = new File(fileName);
      // If a delete fails, a warning is logged and the build does not fail. The remaining files
      // are still tried.
      boolean ok = f.delete();
      if (!ok)
        logWarning("Couldn't delete temporary file " + fileName);
      else
        logVerbose("Deleted " + f.getAbsolutePath());
    }
  }

  /**
   * Invokes EJBGen with the command line specified.
   *
   * @param argv An array of the command line parameters
   */
  private void invokeEJBGen( String[] argv ) {
    logVerbose("Invoking EJBGen with the following command line:");
    for (int i = 0; i < argv.length; i++) {
      logVerbose("  " + argv[i]);
    }
    try {
      // EJBGen runs inside the Ant JVM. Its EJBGenException is wrapped so that Ant reports a
      // failed build.
      EJBGen.main( argv );
    } catch (EJBGenException ex) {
      throw new BuildException(ex);
    }
  }
 
  /* **************************************************************************
   * Public methods for <code>EJBGenAntTask</code>
   ************************************************************************** */

  /**
   * Sets the files to process with EJBGen.
   *
   * @param fileSet The file set
   */
  public void addConfiguredFileSet( FileSet fileSet ) {
    // Each nested fileset replaces the previous one, so only the last one given is scanned.
    m_fileSet = fileSet;
  }

  /**
   * Creates a nested class path element to pass to EJBGen.
   *
   * @return The reference to the path to be configured
   */
  public Path createClasspath() {
    // Nested classpath elements all accumulate into one Path. Each call returns a new child of it
    // for Ant to fill in.
    if (m_classPath == null) {
      m_classPath = new Path( getProject());
    }
    Path result = m_classPath.createPath();
    ppp("CREATE CLASSPATH:" + result);
    return result;
  }

  /**
   * Internal method to print useful information
   * @param s message
   */
  private void ppp(String s) {
    logInfo("[EJBGenAntTask] " + s);
  }

  /**
   * Internal function to warn the user
   * @param s String to log as a user warning
   */
  private void logWarning( String s ) {
    log( s, Project.MSG_WARN );
  }

  /**
   * Internal function to emit verbose messages
   * @param s String to log as verbose message
   */
  private void logVerbose( String s ) {
    log( s, Project.MSG_VERBOSE );
  }

  /**
   * Internal function to emit regular messages
   * @param s String to log
   */
  private void logInfo( String s ) {
    log( s, Project.MSG_INFO );
  }

  /**
   * Sets the checkTags option.
   *
   * @param checkTags The new value.
   */
  public void setCheckTags( boolean checkTags ) {
    // Only true is stored, because a flag is switched on just by having an entry in m_commandLine.
    // Setting false later does not remove an entry that is already there.
    if (checkTags)
      m_commandLine.put( "checkTags", new Boolean( checkTags ));
  }

  /**
   * Sets the descriptorDir option.
   *
   * @param descriptorDir The new value.
   */
  public void setDescriptorDir( File descriptorDir ) {
    // File values go through toString when the command line is built, so EJBGen receives the path
    // as Ant resolved the attribute.
    m_commandLine.put( "descriptorDir", descriptorDir);
  }

  /**
   * Sets the docTag option.
   *
   * @param docTag The new value.
   */
  public void setDocTag( boolean docTag ) {
    if (docTag)
      m_commandLine.put( "docTag", new Boolean( docTag ));
  }

  /**
   * Sets the docTags option.
   *
   * @param docTags The new value.
   */
  public void setDocTags( boolean docTags ) {
    if (docTags)
      m_commandLine.put( "docTags", new Boolean( docTags ));
  }

  /**
   * Sets the docTagsHtml option.
   *
   * @param docTagsHtml The new value.
   */
  public void setDocTagsHtml( boolean docTagsHtml ) {
    if (docTagsHtml)
      m_commandLine.put( "docTagsHtml", new Boolean( docTagsHtml ));
  }

  /**
   * Sets the ejbgenQuiet option.
   *
   * @param ejbgenQuiet The new value.
   */
  public void setEjbgenQuiet( boolean ejbgenQuiet ) {
    if (ejbgenQuiet)
      m_commandLine.put( "ejbgenQuiet", new Boolean( ejbgenQuiet ));
  }

  /**
   * Sets the ejbgenVerbose option.
   *
   * @param ejbgenVerbose The new value.
   */
  public void setEjbgenVerbose( boolean ejbgenVerbose ) {
    if (ejbgenVerbose)
      m_commandLine.put( "ejbgenVerbose", new Boolean( ejbgenVerbose ));
  }

  /**
   * Sets the ejbPrefix option.
   *
   * @param ejbPrefix The new value.
   */
  public void setEjbPrefix( String ejbPrefix ) {
    m_commandLine.put( "ejbPrefix", ejbPrefix);
  }

  /**
   * Sets the ejbSuffix option.
   *
   * @param ejbSuffix The new value.
   */
  public void setEjbSuffix( String ejbSuffix ) {
    m_commandLine.put( "ejbSuffix", ejbSuffix);
  }

  /**
   * Sets the errorFile option.
   *
   * @param errorFile The new value.
   */
  public void setErrorFile( File errorFile ) {
    m_commandLine.put( "errorFile", errorFile);
  }

  /**
   * Sets the exitOnError option.
   *
   * @param exitOnError The new value.
   */
  public void setExitOnError( boolean exitOnError ) {
    if (exitOnError)
      m_commandLine.put( "exitOnError", new Boolean( exitOnError ));
  }

  /**
   * Sets the experimental option.
   *
   * @param experimental The new value.
   */
  public void setExperimental( boolean experimental ) {
    if (experimental)
      m_commandLine.put( "experimental", new Boolean( experimental ));
  }

  /**
   * Sets the extractTemplates option.
   *
   * @param extractTemplates The new value.
   */
  public void setExtractTemplates( File extractTemplates ) {
    m_commandLine.put( "extractTemplates", extractTemplates);
  }

  /**
   * Sets the fileSet option.
   *
   * @param fileSet The new value.
   */
  public void setFileSet( FileSet fileSet ) {
    // Unlike addConfiguredFileSet, this stores the value in m_commandLine, so it is turned into a
    // command-line switch through Options.getAntOptions().
    m_commandLine.put( "fileSet", fileSet);
  }

  /**
   * Sets the forceGeneration option.
   *
   * @param forceGeneration The new value.
   */
  public void setForceGeneration( boolean forceGeneration ) {
    if (forceGeneration)
      m_commandLine.put( "forceGeneration", new Boolean( forceGeneration ));
  }

  /**
   * Sets the help option.
   *
   * @param help The new value.
   */
  public void setHelp( boolean help ) {
    if (help)
      m_commandLine.put( "help", new Boolean( help ));
  }

  /**
   * Sets the homeBaseClass option.
   *
   * @param homeBaseClass The new value.
   */
  public void setHomeBaseClass( String homeBaseClass ) {
    m_commandLine.put( "homeBaseClass", homeBaseClass);
  }

  /**
   * Sets the ignorePackage option.
   *
   * @param ignorePackage The new value.
   */
  public void setIgnorePackage( boolean ignorePackage ) {
    if (ignorePackage)
      m_commandLine.put( "ignorePackage", new Boolean( ignorePackage ));
  }

  /**
   * Sets the jndiPrefix option.
   *
   * @param jndiPrefix The new value.
   */
  public void setJndiPrefix( String jndiPrefix ) {
    m_commandLine.put( "jndiPrefix", jndiPrefix);
  }

  /**
   * Sets the jndiSuffix option.
   *
   * @param jndiSuffix The new value.
   */
  public void setJndiSuffix( String jndiSuffix ) {
    m_commandLine.put( "jndiSuffix", jndiSuffix);
  }

  /**
   * Sets the localBaseClass option.
   *
   * @param localBaseClass The new value.
   */
  public void setLocalBaseClass( String localBaseClass ) {
    m_commandLine.put( "localBaseClass", localBaseClass);
  }

  /**
   * Sets the localHomeBaseClass option.
   *
   * @param localHomeBaseClass The new value.
   */
  public void setLocalHomeBaseClass( String localHomeBaseClass ) {
    m_commandLine.put( "localHomeBaseClass", localHomeBaseClass);
  }

  /**
   * Sets the localHomePrefix option.
   *
   * @param localHomePrefix The new value.
   */
  public void setLocalHomePrefix( String localHomePrefix ) {
    m_commandLine.put( "localHomePrefix", localHomePrefix);
  }

  /**
   * Sets the localHomeSuffix option.
   *
   * @param localHomeSuffix The new value.
   */
  public void setLocalHomeSuffix( String localHomeSuffix ) {
    m_commandLine.put( "localHomeSuffix", localHomeSuffix);
  }

  /**
   * Sets the localPrefix option.
   *
   * @param localPrefix The new value.
   */
  public void setLocalPrefix( String localPrefix ) {
    m_commandLine.put( "localPrefix", localPrefix);
  }

  /**
   * Sets the localSuffix option.
   *
   * @param localSuffix The new value.
   */
  public void setLocalSuffix( String localSuffix ) {
    m_commandLine.put( "localSuffix", localSuffix);
  }

  /**
   * Sets the noImports option.
   *
   * @param noImports The new value.
   */
  public void setNoImports( boolean noImports ) {
    if (noImports)
      m_commandLine.put( "noImports", new Boolean( noImports ));
  }

  /**
   * Sets the noLocalInterfaces option.
   *
   * @param noLocalInterfaces The new value.
   */
  public void setNoLocalInterfaces( boolean noLocalInterfaces ) {
    if (noLocalInterfaces)
      m_commandLine.put( "noLocalInterfaces", new Boolean( noLocalInterfaces ));
  }

  /**
   * Sets the noRedirection option.
   *
   * @param noRedirection The new value.
   */
  public void setNoRedirection( boolean noRedirection ) {
    if (noRedirection)
      m_commandLine.put( "noRedirection", new Boolean( noRedirection ));
  }

  /**
   * Sets the noRemoteInterfaces option.
   *
   * @param noRemoteInterfaces The new value.
   */
  public void setNoRemoteInterfaces( boolean noRemoteInterfaces ) {
    if (noRemoteInterfaces)
      m_commandLine.put( "noRemoteInterfaces", new Boolean( noRemoteInterfaces ));
  }

  /**
   * Sets the noticeFile option.
   *
   * @param noticeFile The new value.
   */
  public void setNoticeFile( File noticeFile ) {
    m_commandLine.put( "noticeFile", noticeFile);
  }

  /**
   * Sets the noValueClasses option.
   *
   * @param noValueClasses The new value.
   */
  public void setNoValueClasses( String noValueClasses ) {
    // This takes a string rather than a boolean, so it is stored whatever its value.
    m_commandLine.put( "noValueClasses", noValueClasses);
  }

  /**
   * Sets the outputDir option.
   *
   * @param outputDir The new value.
   */
  public void setOutputDir( File outputDir ) {
    m_commandLine.put( "outputDir", outputDir);
  }

  /**
   * Sets the pfd1 option.
   *
   * @param pfd1 The new value.
   */
  public void setPfd1( boolean pfd1 ) {
    if (pfd1)
      m_commandLine.put( "pfd1", new Boolean( pfd1 ));
  }

  /**
   * Sets the pfd2 option.
   *
   * @param pfd2 The new value.
   */
  public void setPfd2( boolean pfd2 ) {
    if (pfd2)
      m_commandLine.put( "pfd2", new Boolean( pfd2 ));
  }

  /**
   * Sets the printDiagnostic option.
   *
   * @param printDiagnostic The new value.
   */
  public void setPrintDiagnostic( boolean printDiagnostic ) {
    if (printDiagnostic)
      m_commandLine.put( "printDiagnostic", new Boolean( printDiagnostic ));
  }

  /**
   * Sets the printTags option.
   *
   * @param printTags The new value.
   */
  public void setPrintTags( boolean printTags ) {
    if (printTags)
      m_commandLine.put( "printTags", new Boolean( printTags ));
  }

  /**
   * Sets the propertyFile option.
   *
   * @param propertyFile The new value.
   */
  public void setPropertyFile( File propertyFile ) {
    m_commandLine.put( "propertyFile", propertyFile);
  }

  /**
   * Sets the remoteBaseClass option.
   *
   * @param remoteBaseClass The new value.
   */
  public void setRemoteBaseClass( String remoteBaseClass ) {
    m_commandLine.put( "remoteBaseClass", remoteBaseClass);
  }

  /**
   * Sets the remoteHomePrefix option.
   *
   * @param remoteHomePrefix The new value.
   */
  public void setRemoteHomePrefix( String remoteHomePrefix ) {
    m_commandLine.put( "remoteHomePrefix", remoteHomePrefix);
  }

  /**
   * Sets the remoteHomeSuffix option.
   *
   * @param remoteHomeSuffix The new value.
   */
  public void setRemoteHomeSuffix( String remoteHomeSuffix ) {
    m_commandLine.put( "remoteHomeSuffix", remoteHomeSuffix);
  }

  /**
   * Sets the remotePrefix option.
   *
   * @param remotePrefix The new value.
   */
  public void setRemotePrefix( String remotePrefix ) {
    m_commandLine.put( "remotePrefix", remotePrefix);
  }

  /**
   * Sets the remoteSuffix option.
   *
   * @param remoteSuffix The new value.
   */
  public void setRemoteSuffix( String remoteSuffix ) {
    m_commandLine.put( "remoteSuffix", remoteSuffix);
  }

  /**
   * Sets the sourcePath option.
   *
   * @param sourcePath The new value.
   */
  public void setSourcePath( File sourcePath ) {
    m_commandLine.put( "sourcePath", sourcePath);
  }

  /**
   * Sets the templateDir option.
   *
   * @param templateDir The new value.
   */
  public void setTemplateDir( File templateDir ) {
    m_commandLine.put( "templateDir", templateDir);
  }

  /**
   * Sets the toStringForPrimitivesOnly option.
   *
   * @param toStringForPrimitivesOnly The new value.
   */
  public void setToStringForPrimitivesOnly( boolean toStringForPrimitivesOnly ) {
    if (toStringForPrimitivesOnly)
      m_commandLine.put( "toStringForPrimitivesOnly", new Boolean( toStringForPrimitivesOnly ));
  }

  /**
   * Sets the valueBaseClass option.
   *
   * @param valueBaseClass The new value.
   */
  public void setValueBaseClass( String valueBaseClass ) {
    m_commandLine.put( "valueBaseClass", valueBaseClass);
  }

  /**
   * Sets the valueObjectPrefix option.
   *
   * @param valueObjectPrefix The new value.
   */
  public void setValueObjectPrefix( String valueObjectPrefix ) {
    m_commandLine.put( "valueObjectPrefix", valueObjectPrefix);
  }

  /**
   * Sets the valueObjectSuffix option.
   *
   * @param valueObjectSuffix The new value.
   */
  public void setValueObjectSuffix( String valueObjectSuffix ) {
    m_commandLine.put( "valueObjectSuffix", valueObjectSuffix);
  }

  /**
   * Sets the valuePackage option.
   *
   * @param valuePackage The new value.
   */
  public void setValuePackage( String valuePackage ) {
    m_commandLine.put( "valuePackage", valuePackage);
  }

  /**
   * Sets the warningFile option.
   *
   * @param warningFile The new value.
   */
  public void setWarningFile( File warningFile ) {
    m_commandLine.put( "warningFile", warningFile);
  }

  /**
   * Sets the wls6 option.
   *
   * @param wls6 The new value.
   */
  public void setWls6( boolean wls6 ) {
    if (wls6)
      m_commandLine.put( "wls6", new Boolean( wls6 ));
  }

  /**
   * Sets the wls7 option.
   *
   * @param wls7 The new value.
   */
  public void setWls7( boolean wls7 ) {
    if (wls7)
      m_commandLine.put( "wls7", new Boolean( wls7 ));
  }

  /**
   * Sets the wls71 option.
   *
   * @param wls71 The new value.
   */
  public void setWls71( boolean wls71 ) {
    if (wls71)
      m_commandLine.put( "wls71", new Boolean( wls71 ));
  }

  /**
   * Sets the wls81 option.
   *
   * @param wls81 The new value.
   */
  public void setWls81( boolean wls81 ) {
    if (wls81)
      m_commandLine.put( "wls81", new Boolean( wls81 ));
  }

  /**
   * Sets the workshopDocTags option.
   *
   * @param workshopDocTags The new value.
   */
  public void setWorkshopDocTags( boolean workshopDocTags ) {
    if (workshopDocTags)
      m_commandLine.put( "workshopDocTags", new Boolean( workshopDocTags ));
  }

  /**
   * Sets the xmlEncoding option.
   *
   * @param xmlEncoding The new value.
   */
  public void setXmlEncoding( String xmlEncoding ) {
    m_commandLine.put( "xmlEncoding", xmlEncoding);
  }


  /**
   * Copy a file from one location to another, unless
   * from file is a directory, in which case it will copy
   * all the files within the from directory
   * @param from File or directory of files to copy
   * @param to File or directory to copy to (will be created if
   *    does not exist)
   * @throws IOException on failure
   */
  public static void copyFile(File from, File to) throws
          IOException {

    // A plain file is copied directly. A directory is copied recursively, file by file.
    if (from.isDirectory() == false) {
      //  it is a file, so just copy it
      FileInputStream in = new FileInputStream(from);
      try {
        EJBGenAntTask.writeToFile(in, to);
      } finally {
        // The input stream is closed even if writing fails. writeToFile closes only its own output
        // stream.
        in.close();
      }
    } else {
      // it is a directory, so copy all files
      if (to.exists()) {
        // An existing plain file cannot receive a directory copy. An existing directory is merged
        // into.
        if (to.isDirectory() == false) {
          // the target exists but is a file
          throw new IOException("Target for directory copy is a file");
        }
      } else {
        to.mkdirs();
      }

      File[] files = from.listFiles();
      for (int i = 0; i < files.length; i++) {
        File newFrom = files[i];
        File newTo = new File(to, newFrom.getName());
        // The recursion copies nested directories too. Each child keeps its name under the target
        // directory.
        EJBGenAntTask.copyFile(newFrom, newTo);
      }
    }
  }

  /**
   * Stream data from the input stream this writes to the specified
   * 'to' file, and creates any required subdirectories.
   */
  public static void writeToFile( InputStream in, File to ) throws IOException {
    String parent = to.getParent();
    // getParent is null for a bare file name, which is then written relative to the working
    // directory without creating any directory.
    if (parent != null) {
      File dir = new File (parent);
      dir.mkdirs();
    }

    OutputStream out = new FileOutputStream( to );
    try {
      byte[] buf = new byte[1024];
      int read;
      // read returns -1 at end of stream. It cannot return 0 here because the buffer is never
      // empty, so the loop ends only at end of input.
      while ((read = (in.read (buf))) > 0) {
        out.write (buf, 0, read);
      }
    } finally {
      // Only the output stream is closed here. The caller opened the input stream and closes it.
      out.close();
    }
  }

  /**
   * Set of options passed on the command line. This is a <code>Map</code> option
   * name string to value object
   */
  private HashMap m_commandLine = new HashMap();
  
  /**
   * Fileset of files to process with EJBGen.
   */
  private FileSet m_fileSet;

  /**
   * Classpath to pass to EJBGen.
   */
  private Path m_classPath;
}
