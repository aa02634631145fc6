/*
 * Checks the source-level lookup twice: through SourceCompileParameterImpl on three argument
 * lists, and through a hand-built FetchSourceCompileParameterSuite whose properties source reads a
 * test file from the class path instead of its usual configuration.
 */
package com.bea.sgen.support;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The source level is looked up in -source, then the -propertyFile's sgen.source, then the class
 * path's sgen.properties, then "1.5".
 */
public class SourceCompileParameterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void lookupOrder() throws Exception {
    File props = tmp.newFile("p.properties");
    FileWriter w = new FileWriter(props);
    w.write("sgen.source=1.4\n");
    w.close();
    String file = props.getPath();

    // -source wins over the property file's 1.4, even though -propertyFile comes later in the
    // list.
    assertEquals("1.6", new SourceCompileParameterImpl(new String[] {"-source", "1.6", "-propertyFile", file}).source());
    assertEquals("1.4", new SourceCompileParameterImpl(new String[] {"-propertyFile", file, "A.java"}).source());
    // No sgen.properties ships on the class path, so the default answers.
    assertEquals("1.5", new SourceCompileParameterImpl(new String[] {"A.java"}).source());

    FetchSourceCompileParameterSuite suite = new FetchSourceCompileParameterSuite();
    // An empty argument list leaves the command-line source nothing to answer, so the expected 1.6
    // comes from sgen-test.properties through the overridden doGetConfigFile.
    suite.addFetchSourceCompileParameter(new FetchSourceCompileParameterFromCommandLine(new String[0]));
    suite.addFetchSourceCompileParameter(new FetchSourceCompileParameterFromProperties() {
      String doGetConfigFile() {
        return "/com/bea/sgen/sgen-test.properties";
      }
    });
    suite.addFetchSourceCompileParameter(new FetchSourceCompileParameterFromDefaultValue());
    assertEquals("1.6", suite.source());
  }
}
