package com.bea.wls.ejbgen.ant;

import com.bea.sgen.Option;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EJBGen;
import com.bea.wls.ejbgen.EJBGenException;
import com.bea.wls.ejbgen.OptionsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Execute;
import org.apache.tools.ant.taskdefs.ExecuteWatchdog;
import org.apache.tools.ant.taskdefs.LogStreamHandler;
import org.apache.tools.ant.taskdefs.PumpStreamHandler;
import org.apache.tools.ant.types.Environment;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;

/**
 * An Ant task to facade EJBGen.
 */
public class EJBGenAntTask extends Task implements Cloneable {
  // ----------------
  // --- Members ---
  // ----------------
  private FileSet m_fileSet;
  private Path m_classPath;
  /**
   * Keys are Ant option names, resolved through OptionsConstants.getOptionsByAntMap() in execute.
   * Values are Boolean, String, File or FileSet, written out with toString().
   */
  private HashMap m_commandLine = new HashMap();
  private boolean m_fork = false;

  /**
   * Clone this object.
   *
   * @return a copy of this object with cloned fileset, classpath and command line.
   */
  public Object clone() {
    // super.clone() copies fields shallowly, so the fileset, classpath and map are cloned to keep
    // the copy's edits separate. The map's values, the env, out, dir and timeout are still shared
    // with the original.
    EJBGenAntTask copy = null;
    try {
      copy = (EJBGenAntTask) super.clone();
      copy.m_fileSet = (null == m_fileSet ? (null) : (FileSet) m_fileSet.clone());
      copy.m_classPath = (null == m_classPath ? (null) : (Path) m_classPath.clone());
      copy.m_commandLine = (HashMap) (null == m_commandLine ? (null) : m_commandLine.clone());
      copy.m_fork = m_fork;
    }
    catch (CloneNotSupportedException ex) {
      throw new BuildException(ex);
    }

    return copy;
  }

  /**
   * Get the command line arguments as specified via attributes.
   *
   * @return A map of the options that have been set via attributes.
   */
  public Map getCommandLine() {
    return m_commandLine;
  }

  /**
   * Builds the EJBGen command line from the attributes and the fileset, then runs EJBGen
   * either in this VM or in a forked one.
   */
  public void execute()
          throws BuildException {
    // If the "fork" was not specified, then we'll just call right in to the EJBGen main
    // to avoid creation of a new VM.
    List<String> command = new ArrayList<String>();
    // Every key stored by a setter must have a matching Option, or the assertion fails. HashMap
    // order is unspecified, so options do not appear in the order their setters ran.
    Map optionsMap = OptionsConstants.getOptionsByAntMap();
    for (Object o : m_commandLine.keySet()) {
      String key = o.toString();
      Object value = m_commandLine.get(o);
      Option option = (Option) optionsMap.get(key);
      Debug.assertion(null != option, "Couldn't find option " + key);
      // Cardinality 2 means the option is followed by a value.
      boolean hasArgument = option.getCardinality() == 2;
      // An option that takes a value is dropped entirely when the value is null or its text is
      // empty.
      boolean argumentValueIsNonEmpty =
              value != null && value.toString() != null && value.toString().length() > 0;

      // skip an option that takes an argument but has an empty value
      if ((hasArgument && argumentValueIsNonEmpty)
              || !hasArgument) {
        command.add(option.getCommandLine());
        // if the option takes an argument, add it in
        if (hasArgument) {
          command.add(value.toString());
        }
      }
    }

    // pass the classpath through to EJBGen
    if (null != m_classPath && m_classPath.size() > 0) {
      logVerbose("CLASSPATH:" + m_classPath.toString());
      command.add("-classpath");
      command.add(m_classPath.toString());
    }

    // ".ejb" files are copied to the temporary directory before being passed to EJBGen.
    if (null != m_fileSet) {
      FileCopyManager fcopyManager = null;
      try {
        fcopyManager = new FileCopyManager(doGetTmpDir());
        fcopyManager.setReplaceSuffix("java");
        DirectoryScanner dsc = m_fileSet.getDirectoryScanner(getProject());
        String[] files = dsc.getIncludedFiles();
        String rootDir = dsc.getBasedir().getAbsolutePath();
        for (String file1 : files) {
          // For example, base dir "/src" and included "a/B.ejb" give "/src/a/B.ejb" with a Unix
          // separator.
          String fname = rootDir + File.separatorChar + file1;
          if (fname.endsWith(".ejb")) {
            try {
              fname = fcopyManager.copy(rootDir, file1);
            }
            catch (Exception e) {
              throw new BuildException(e.getMessage(), e);
            }
          }
          command.add(fname);
        }

        // do the exec now, we've got the command line
        String[] args = (String[]) command.toArray(new String[command.size()]);
        if (m_fork) {
          int exitValue = run("weblogic.tools.ejbgen.EJBGen", args);
          if (exitValue != 0) {
            throw new BuildException("EJBGen exited with value " + exitValue, getLocation());
          }
        }
        else {
          // Runs in this VM. An EJBGenException becomes a BuildException.
          invokeEJBGen(args);
        }
      }
      finally {
        if (fcopyManager != null) {
          fcopyManager.cleanup();
        }
      }
    }
    else {
      // Without a fileset nothing is run and the build fails.
      throw new BuildException("You need to specify a fileset.");
    }
  }

  private void invokeEJBGen(String[] args) {
    logVerbose("Invoking EJBGen with the following command line:");
    for (int j = 0; j < args.length; j++) {
      logVerbose("  " + args[j]);
    }
    try {
      EJBGen.main(args, (com.bea.util.jam.JClass[]) null);
    }
    catch (EJBGenException e) {
      throw new BuildException(e);
    }
  }

  /** A convenience method to set the fileset. */
  public void addConfiguredFileSet(FileSet fileSet) {
    m_fileSet = fileSet;
  }

  /**
   * Get the fileSet for this EjbTask. Will be null if no FileSet configured as part of this task.
   *
   * @return m_fileSet
   */
  public FileSet getFileSet() {
    return m_fileSet;
  }

  /**
   * Create a classpath.
   *
   * @return the path created.
   */
  public Path createClasspath() {
    // Repeated nested classpath elements collect into one Path. Each call returns a fresh child
    // path.
    if (m_classPath == null)
      m_classPath = new Path(getProject());

    return m_classPath.createPath();
  }

  public Path getClasspath() { return m_classPath; }

  private void ppp(String s) {
    logInfo("[EJBGenAntTask] " + s);
  }

  private void logWarning(String s) {
    log(s, Project.MSG_WARN);
  }

  private void logVerbose(String s) {
    log(s, Project.MSG_VERBOSE);
  }

  private void logInfo(String s) {
    log(s, Project.MSG_INFO);
  }

  // -------------------------------
  // ---   Bean Getters/Setters  ---
  // -------------------------------

  // -- Boolean --
  public void setCheckTags(boolean b) {
    // As in the other flag setters, only true is recorded. False leaves the map untouched, so the
    // flag is simply absent.
    if (b) {
      m_commandLine.put("checkTags", new Boolean(b));
    }
  }

  public void setDescriptorDir(File f) { m_commandLine.put("descriptorDir", f); }

  public void setDocTag(String s) {
    m_commandLine.put("docTag", s);
  }

  public void setDocTags(boolean b) {
    if (b) {
      m_commandLine.put("docTags", new Boolean(b));
    }
  }

  // -- Boolean --
  public void setDocTagsHtml(boolean aBoolean) {
    if (aBoolean) {
      m_commandLine.put("docTagsHtml", new Boolean(aBoolean));
    }
  }

  // -- STRING --
  public void setWebService(String n) {
    m_commandLine.put("webService", n);
  }

  // -- Boolean --
  public void setEjbgenQuiet(boolean aBoolean) {
    if (aBoolean) {
      m_commandLine.put("ejbgenQuiet", new Boolean(aBoolean));
    }
  }

  // -- Boolean --
  public void setEjbgenVerbose(boolean aBoolean) {
    if (aBoolean) {
      m_commandLine.put("ejbgenVerbose", new Boolean(aBoolean));
    }
  }

  // -- STRING --
  public void setEjbPrefix(String n) {
    m_commandLine.put("ejbPrefix", n);
  }

  // -- STRING --
  public void setEjbSuffix(String n) {
    m_commandLine.put("ejbSuffix", n);
  }

  public void setErrorFile(File errorFile) {
    m_commandLine.put("errorFile", errorFile);
  }

  public void setExitOnError(boolean b) {
    if (b) {
      m_commandLine.put("exitOnError", new Boolean(b));
    }
  }

  // -- STRING --
  public void setExtractTemplates(String n) {
    m_commandLine.put("extractTemplates", n);
  }

  // -- FILESET --

  /** From the attributes <code>fileset="fs"</code> of this task */
  public void setFileSet(FileSet fs) {
    // Stored in the option map under "fileSet", unlike addConfiguredFileSet, which sets the
    // fileset that execute scans.
    m_commandLine.put("fileSet", fs);
  }

  public void setForceGeneration(boolean b) {
    if (b) {
      m_commandLine.put("forceGeneration", new Boolean(b));
    }
  }

  // -- Boolean --
  public boolean willFork() { return m_fork; }

  public void setFork(boolean fork) { m_fork = fork; }

  public void setHelp(boolean b) {
    if (b) {
      m_commandLine.put("help", new Boolean(b));
    }
  }

  // -- STRING --
  public void setHomeBaseClass(String aString) {
    m_commandLine.put("homeBaseClass", aString);
  }

  public void setIgnorePackage(boolean b) {
    if (b) {
      m_commandLine.put("ignorePackage", new Boolean(b));
    }
  }

  // -- STRING --
  public void setJndiPrefix(String aString) {
    m_commandLine.put("jndiPrefix", aString);
  }

  public void setJndiSuffix(String aString) {
    m_commandLine.put("jndiSuffix", aString);
  }

  /**
   * Unlike the other flag setters, this one records false as well as true.
   */
  public void setNoWarn(boolean b) {
    m_commandLine.put("noWarn", new Boolean(b));
  }

  // -- STRING --
  public void setLocalBaseClass(String n) {
    m_commandLine.put("localBaseClass", n);
  }

  // -- STRING --
  public void setLocalHomeBaseClass(String n) {
    m_commandLine.put("localHomeBaseClass", n);
  }

  // -- STRING --
  public void setLocalHomePrefix(String n) {
    m_commandLine.put("localHomePrefix", n);
  }

  // -- STRING --
  public void setLocalHomeSuffix(String n) {
    m_commandLine.put("localHomeSuffix", n);
  }

  // -- STRING --
  public void setLocalPrefix(String n) {
    m_commandLine.put("localPrefix", n);
  }

  // -- STRING --
  public void setLocalSuffix(String n) {
    m_commandLine.put("localSuffix", n);
  }

  // -- Boolean --
  public void setNoImports(boolean b) {
    if (b) {
      m_commandLine.put("noImports", new Boolean(b));
    }
  }

  // -- Boolean --
  public void setNoLocalInterfaces(boolean b) {
    if (b) {
      m_commandLine.put("noLocalInterfaces", new Boolean(b));
    }
  }

  // -- Boolean --
  public void setNoRedirection(boolean b) {
    if (b) {
      m_commandLine.put("noRedirection", new Boolean(b));
    }
  }

  // -- Boolean --
  public void setNoRemoteInterfaces(boolean b) {
    if (b) {
      m_commandLine.put("noRemoteInterfaces", new Boolean(b));
    }
  }

  public void setNoticeFile(File noticeFile) { m_commandLine.put("noticeFile", noticeFile); }

  // -- Boolean --
  public void setNoValueClasses(boolean b) {
    if (b) {
      m_commandLine.put("noValueClasses", new Boolean(b));
    }
  }

  // -- STRING --
  public void setPrimaryKeyBaseClass(String n) {
    m_commandLine.put("primaryKeyBaseClass", n);
  }

  // -- Boolean --
  public void setVerbose(boolean b) {
    if (b) {
      m_commandLine.put("verbose", new Boolean(b));
    }
  }

  // -- Boolean --
  public void setXml(boolean b) {
    if (b) {
      m_commandLine.put("xml", new Boolean(b));
    }
  }

  public void setNoDDGen(boolean b) {
    if (b) {
      m_commandLine.put("noDDGen", new Boolean(b));
    }
  }

  public void setDdOnlyGen(boolean b) {
    if (b) {
      m_commandLine.put("ddOnlyGen", new Boolean(b));
    }
  }

   public void setOutputDir(File outputDir) {
    m_commandLine.put("outputDir", outputDir);
  }

  /**
   * Null when outputDir was never set.
   */
  public File getOutputDir() { return (File) m_commandLine.get( "outputDir" ); }

  public void setPrintDiagnostic(boolean b) {
    if (b) {
      m_commandLine.put("printDiagnostic", new Boolean(b));
    }
  }

  public void setPrintTags(boolean b) {
    if (b) {
      m_commandLine.put("printTags", new Boolean(b));
    }
  }

  public void setPropertyFile(File propertyFile) {
    // A path that does not exist is still recorded, since isDirectory() is false for it. Only null
    // and existing directories are ignored.
    if (null != propertyFile && !propertyFile.isDirectory()) {
      m_commandLine.put("propertyFile", propertyFile);
    }
  }

  // -- STRING --
  public void setRemoteBaseClass(String n) { m_commandLine.put("remoteBaseClass", n); }

  // -- STRING --
  public void setRemoteHomePrefix(String n) {
    m_commandLine.put("remoteHomePrefix", n);
  }

  // -- STRING --
  public void setRemoteHomeSuffix(String n) {
    m_commandLine.put("remoteHomeSuffix", n);
  }

  // -- STRING --
  public void setRemotePrefix(String n) { m_commandLine.put("remotePrefix", n); }

  // -- STRING --
  public void setRemoteSuffix(String n) { m_commandLine.put("remoteSuffix", n); }

  public void setSourcePath(File sourcePath) {
    m_commandLine.put("sourcePath", sourcePath);
  }

  // -- STRING --
  public void setTemplateDir(String n) {
    m_commandLine.put("templateDir", n);
  }

  public void setToStringForPrimitivesOnly(boolean b) {
    if (b) {
      m_commandLine.put("toStringForPrimitivesOnly", new Boolean(b));
    }
  }

  // -- STRING --
  public void setValueBaseClass(String n) { m_commandLine.put("valueBaseClass", n); }

  // -- STRING --
  public void setValueObjectPrefix(String n) {
    m_commandLine.put("valueObjectPrefix", n);
  }

  // -- STRING --
  public void setValueObjectSuffix(String n) {
    m_commandLine.put("valueObjectSuffix", n);
  }

  // -- STRING --
  public void setValuePackage(String n) { m_commandLine.put("valuePackage", n); }

  public void setWarningFile(File f) {
    m_commandLine.put("warningFile", f);
  }

  // -- Boolean --
  public void setWls9(boolean b) {
    if (b) {
      m_commandLine.put("wls9", new Boolean(b));
    }
  }

  // -- Boolean --
  public void setWorkshopDocTags(boolean b) {
    if (b) {
      m_commandLine.put("workshopDocTags", new Boolean(b));
    }
  }

  public void setXmlEncoding(String n) { m_commandLine.put("xmlEncoding", n); }

  public void setSource(String s) { m_commandLine.put("source", s); }

  // -------------------------------------------
  // -- UTILITY --
  /**
   * Copies a file or directory (directories are copied recursively).
   *
   *
   * @param in a file/directory to copy to the target
   * @param outDir the root directory into which the file(s) will be copied, the output directory
   *
   * @throws IOException on I/O error.
   */
  public static void copyFile(File in, File outDir)
          throws IOException {
    // For a plain file, outDir is the target file path itself, not a directory to put it in.
    if (!in.isDirectory()) {
      FileInputStream fis = new FileInputStream(in);
      try {
        writeToFile(fis, outDir);
      }
      finally {
        fis.close();
      }
    }
    else { // a directory, create out if it doesn't exist and copy all the files under it
      if (outDir.exists()) {
        if (!outDir.isDirectory()) {
          // An existing plain file at the target stops a directory copy.
          throw new IOException("Target for directory copy is a file");
        }
      }
      else
        outDir.mkdirs();
      // Each child is copied to the same name under outDir, recursing into subdirectories.
      File files[] = in.listFiles();
      for (int i = 0; i < files.length; i++) {
        File f = files[i];
        copyFile(f, new File(outDir, f.getName()));
      }
    }
  }

  /**
   * Writes data from an input stream to a file creating any needed directories along the way.
   *
   *
   * @param in where to get the data
   * @param file to write the data to, should not be an existing directory
   *
   * @throws IOException if there is a problem with IO
   */
  public static void writeToFile(InputStream in, File file)
          throws IOException {
    // create any directories needed
    String parent = file.getParent();
    // A bare file name has no parent and is written relative to the working directory.
    if (parent != null) {
      File dir = new File(parent);
      dir.mkdirs();
    }

    OutputStream out = new FileOutputStream(file);
    try {
      byte buff[] = new byte[1024]; // 1k
      int nread;
      // With a non-empty buffer, read() returns at least one byte or -1 at end of stream, so this
      // ends only at end of input.
      while ((nread = in.read(buff)) > 0) {
        out.write(buff, 0, nread);
      }
    }
    finally {
      // Only the output is closed here. The caller owns the input stream.
      out.close();
    }
  }

  /////////////////////// Exec stuff ////////////////////////
  private Long timeout = null; // default, no timeout

  /* the stderr and stdout of the exec'd process will be written to this file */
  private File out;
  /**
   * Has an effect only when an output file is set.
   */
  private boolean append = false;

  /* the directory to run the command in */
  private File dir = null;

  /* true to run the process in a new environment */
  private boolean newEnvironment = false;

  /* The environment variables to pass to the exec'd application */
  private Environment env = new Environment();

  /**
   * Sets the timeout in milliseconds after which the process will be killed.
   *
   * @param value Timeout in milliseconds. 1 second = 1000 milliseconds.
   */
  public void setTimeout(Long value) {
    timeout = value;
  }

  /** Sets the file to which the output of the process is redirected. */
  public void setOutput(File out) {
    this.out = out;
  }

  /** Controls whether the output is appended to the output file. */
  public void setAppend(boolean b) {
    append = b;
  }

  /** Specifies the directory in which the exec command is to be run. */
  public void setDir(File dir) {
    this.dir = dir;
  }

  /** Create a new variable for the environment. */
  public void addEnv(Environment.Variable var) {
    env.addVariable(var);
  }

  /**
   * Controls whether a new environment is created for the execed process. If this is true, a new environment will be
   * created and the members of the <param>environment</param> element will form this new environment. If it is false all
   * of the current Java VMs variables will be placed into the current environment prior to setting the <param>environment</param>
   * element values.
   */
  public void setNewenvironment(boolean newenv) {
    newEnvironment = newenv;
  }

  /**
   * Set up the timeout watchdog if necessary.
   *
   *
   * @return a watchdog thread if a timeout exists, otherwise null
   *
   * @throws BuildException under unspecified circumstances
   */
  protected ExecuteWatchdog createWatchdog()
          throws BuildException {
    // With no timeout there is no watchdog, and the forked process may run indefinitely.
    if (timeout == null) {
      return null;
    }
    else {
      return new ExecuteWatchdog(timeout.longValue());
    }
  }

  /**
   * Runs the given main class in a forked JVM.
   *
   * @param cmd the main class to run
   * @param args the arguments for the main class
   *
   * @return the exit value of the process
   *
   * @throws BuildException if the process cannot be run
   */
  private int run(String cmd, String[] args)
          throws BuildException {
    FileOutputStream fos = null;
    try {
      Execute exe = null;
      // With no output file, the child's stdout is logged at INFO and stderr at WARN.
      if (out == null) {
        exe = new Execute(new LogStreamHandler(this,
                Project.MSG_INFO, Project.MSG_WARN), createWatchdog());
      }
      else {
        // Closed in the finally block below, even if starting the process fails.
        fos = new FileOutputStream(out.getAbsolutePath(), append);
        exe = new Execute(new PumpStreamHandler(fos),
                createWatchdog());
      }
      exe.setAntRun(getProject());

      // The base dir is stored into the field, so later runs reuse it. Only a directory set by the
      // user is checked for existence.
      if (dir == null) {
        dir = getProject().getBaseDir();
      }
      else if (!dir.exists() || !dir.isDirectory()) {
        throw new BuildException(dir.getAbsolutePath() + " is not a valid directory", getLocation());
      }

      exe.setWorkingDirectory(dir);

      // Null when no variables were added.
      String[] environment = env.getVariables();
      if (environment != null) {
        for (int i = 0; i < environment.length; i++)
          log("Setting environment variable: " + environment[i], Project.MSG_VERBOSE);
      }
      exe.setNewenvironment(newEnvironment);
      exe.setEnvironment(environment);

      List<String> cmdLine = new ArrayList<String>();
      // Runs whichever "java" the child's environment resolves, not necessarily this VM's.
      cmdLine.add("java");
      if (null != m_classPath) {
        String[] jars = m_classPath.list();
        if (jars.length > 0) {
          cmdLine.add("-classpath");
          // Entries are joined with the platform separator, e.g. ["a.jar","b.jar"] gives
          // "a.jar:b.jar" on Unix.
          StringBuffer classpath = new StringBuffer();
          for (int i = 0; i < jars.length; i++) {
            if (i > 0)
              classpath.append(File.pathSeparatorChar);
            classpath.append(jars[i]);
          }
          cmdLine.add(classpath.toString());
        }
      }
      cmdLine.add(cmd);
      for (int i = 0; i < args.length; i++) {
        cmdLine.add(args[i]);
      }
      String[] cmdline = (String[]) cmdLine.toArray(new String[cmdLine.size()]);

      logVerbose("Invoking forked EJBGen with the following command line:");
      for (int i = 0; i < cmdline.length; i++) {
        logVerbose("  " + cmdline[i]);
      }
      exe.setCommandline(cmdline);
      try {
        int retVal = exe.execute();
        // A process killed by the watchdog still returns its exit value. The timeout only produces
        // a warning.
        if (exe.killedProcess()) {
          log("Timeout: killed the sub-process", Project.MSG_WARN);
        }
        return retVal;
      }
      catch (IOException e) {
        throw new BuildException(e, getLocation());
      }
    }
    catch (IOException e) {
      throw new BuildException(e, getLocation());
    }
    finally {
      if (fos != null) {
        try {
          fos.close();
        }
        catch (IOException e) {
        }
      }
    }
  }

  /** Utility default tmp directory. Intended to be replaced with a mock for testing. */
  protected String doGetTmpDir() {
    // Protected so a test can return another directory.
    return System.getProperty("java.io.tmpdir");
  }
}
