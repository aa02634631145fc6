package com.bea.wls.ejbgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bea.sgen.Option;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Runs the tag documentation job and the usage through EJBGen.main. */
public class DocumentationTest {

  /** The run installs its Options for the whole JVM; the tag names of later tests depend on it. */
  @After
  public void dropOptions() {
    Options.setInstance(null);
  }

  private static String run(String... argv) {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      EJBGen.main(argv);
    } finally {
      System.setOut(old);
    }
    return out.toString();
  }

  @Test
  public void documentsTheTags() throws Exception {
    String tags = run("-docTags");
    assertTrue(tags.contains("Known tags:"));
    assertTrue(tags.contains("== weblogic.ejbgen.Session (class)\n  Required:ejb-name \n  Optional:"));

    String session = run("-docTag", "weblogic.ejbgen.Session");
    assertTrue(session.contains("  + ejb-name: "));
    assertTrue(session.contains("    transaction-type: "));

    // A name no tag has gets the header and nothing more.
    String unknown = run("-docTag", "weblogic.ejbgen.NoSuchTag");
    assertTrue(unknown.endsWith("Documentation for tag weblogic.ejbgen.NoSuchTag (+ means mandatory)\n"));

    // The whole standard output of -xml is one XML document.
    String xml = run("-xml");
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    assertEquals("doclipse", root.getTagName());
    assertTrue(xml.contains("<tag name=\"@weblogic.ejbgen.Session\" target=\"class\">"));
  }

  @Test
  public void usageListsEveryOption() {
    String help = "\n" + run("-help");
    Option[] options = OptionsConstants.getAllOptions();
    for (int i = 0; i < options.length; i++) {
      assertTrue(options[i].getCommandLine(), help.contains("\n" + options[i].getCommandLine() + " "));
    }
    assertTrue(help.contains("\n-source "));
    assertEquals(help, "\n" + run());
  }
}
