/*
 * Runs the example Ant build from examples/build.xml against a temporary ejbgen.home, then checks
 * the outputs and failures that the build produces. exampleProject builds that home: lib/ gets
 * every jar on the test class path, and ejbgen.jar is jarred from the folder the task classes were
 * loaded from. The first test runs the default target and expects out/inprocess and out/forked to
 * hold the same relative file names with identical bytes, and the no-fileset target to fail. The
 * second test configures the task by hand, forked, over a HelloBean copy holding an env-entry
 * without a value.
 */
package com.bea.wls.ejbgen.ant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.taskdefs.Jar;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Reference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * examples/build.xml driven through Ant: the in-process and the forked EJBGen write the same
 * files, the attributes validator passes, and an ejbgen without a fileset or with a bean in error
 * fails the build.
 */
public class EJBGenAntTaskTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * The example build over an ejbgen.home laid out as the packaged build: ejbgen.jar made from the
   * built classes, lib/ the jars of this test run.
   */
  private Project exampleProject() throws Exception {
    // The home folder and the out folder both sit under the same temporary root, so a fresh tree
    // exists for each test.
    File home = folder.newFolder("home");
    Path lib = Files.createDirectory(home.toPath().resolve("lib"));
    // Only class path entries ending in .jar are copied, by file name alone, so class folders are
    // skipped. Files.copy throws FileAlreadyExistsException if two jars share a file name.
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      if (entry.endsWith(".jar")) {
        Path jar = new File(entry).toPath();
        Files.copy(jar, lib.resolve(jar.getFileName()));
      }
    }
    Project project = new Project();
    project.init();
    Jar jar = new Jar();
    jar.setProject(project);
    // The jar's base directory is wherever EJBGenAntTask was loaded from, which is taken to be a
    // class folder rather than a jar.
    jar.setBasedir(new File(EJBGenAntTask.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
    jar.setDestFile(new File(home, "ejbgen.jar"));
    jar.execute();
    // These are set as user properties so that property definitions in the build file cannot
    // override them.
    project.setUserProperty("ejbgen.home", home.getPath());
    project.setUserProperty("out.dir", folder.getRoot().getPath() + "/out");
    // Surefire's "basedir" system property would stand for the build file's own.
    File buildFile = new File("examples/build.xml").getAbsoluteFile();
    // The base directory is set before the build file is parsed, so relative paths in it resolve
    // from examples/.
    project.setBaseDir(buildFile.getParentFile());
    ProjectHelper.configureProject(project, buildFile);
    return project;
  }

  /**
   * Lists every regular file as a path relative to dir, sorted, so two trees compare as equal
   * lists whatever order the walk returns. The try block closes the walk stream.
   */
  private static List<String> files(File dir) throws Exception {
    try (Stream<Path> paths = Files.walk(dir.toPath())) {
      return paths.filter(Files::isRegularFile).map(p -> dir.toPath().relativize(p).toString()).sorted().collect(Collectors.toList());
    }
  }

  @Test
  public void exampleBuildRunsInProcessAndForked() throws Exception {
    Project project = exampleProject();
    project.executeTarget(project.getDefaultTarget());

    File inProcess = new File(folder.getRoot(), "out/inprocess");
    File forked = new File(folder.getRoot(), "out/forked");
    List<String> names = files(inProcess);
    // Without these presence checks, two empty output folders would pass the equality checks that
    // follow.
    assertTrue(names.toString(), names.contains("ejb-jar.xml") && names.contains("examples/CustomerHome.java"));
    assertEquals(names, files(forked));
    for (String name : names) {
      assertArrayEquals(name, Files.readAllBytes(new File(inProcess, name).toPath()),
          Files.readAllBytes(new File(forked, name).toPath()));
    }

    // fail() throws an AssertionError, which this catch does not trap, so the test fails if the
    // target does not throw a BuildException.
    try {
      project.executeTarget("no-fileset");
      fail();
    }
    catch (BuildException e) {
      assertEquals("You need to specify a fileset.", e.getMessage());
    }
  }

  @Test
  public void forkedRunThatReportsAnErrorFailsTheBuild() throws Exception {
    Project project = exampleProject();
    File beans = folder.newFolder("beans");
    String source = new String(Files.readAllBytes(new File("examples/beans14/examples/HelloBean.java").toPath()), "UTF-8");
    // An env-entry without its mandatory value.
    Files.write(new File(beans, "HelloBean.java").toPath(), source.replace(" * @ejbgen:jndi-name remote = ejb/HelloHome\n",
        " * @ejbgen:jndi-name remote = ejb/HelloHome\n * @ejbgen:env-entry name = greeting type = java.lang.String\n")
        .getBytes("UTF-8"));
    EJBGenAntTask task = new EJBGenAntTask();
    task.setProject(project);
    task.setFork(true);
    task.setSource("1.4");
    task.setOutputDir(new File(folder.getRoot(), "out/error"));
    // ejbgen.cp is a reference defined by the example build file, so exampleProject must already
    // have configured the project.
    task.createClasspath().setRefid(new Reference(project, "ejbgen.cp"));
    FileSet fileSet = new FileSet();
    fileSet.setDir(beans);
    task.addConfiguredFileSet(fileSet);
    try {
      task.execute();
      fail();
    }
    catch (BuildException e) {
      // A forked EJBGen that exits with status 1 is expected to surface as this BuildException
      // message.
      assertEquals("EJBGen exited with value 1", e.getMessage());
    }
  }
}
