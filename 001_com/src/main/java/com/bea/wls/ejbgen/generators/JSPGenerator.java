/*
 * Writes one JSP page per bean, in experimental mode only, by merging a Velocity template from the
 * classpath with two values. One value is an HTML list of the bean's create and business method
 * signatures, and the other is a page import directive for the bean's package. generateCode opens
 * the writer and prints the banner. It then fills a single StringBuffer through the two collect
 * methods, create methods first, and evaluates the template into the writer. If the template
 * resource is not found, a warning is logged and the page holds only the banner.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.MessageSvc;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.methods.BeanMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * This class generates a JSP page for a bean, listing its create and
 * business methods. Only active in experimental mode.
 */
public class JSPGenerator extends SingleBeanGeneratorImpl
{

	public JSPGenerator() {}

	public String getName() { return "JSP page"; }
  /**
   * Returns true for every bean, so the page is rewritten on each run whatever the timestamps.
   */
  public boolean mustRegenerate(Bean b) { return true; }
  public void beforeGenerateCode() {}

  public void generateCode(Bean ejb) throws IOException {

		if (Options.isExperimental()) {
      PrintWriter pw = getContext().getPrintWriter("jsp",
                                                   ejb.getEJBName() + ".jsp");
      pw.print(Utils.generateJSPBanner());

      ClassLoader cl = this.getClass().getClassLoader();
      String buildPath = "weblogic/tools/ejbgen/ejb1-tmpl.js_";
      // Looked up through this class's loader, so the template must be on the generator's
      // classpath; null means it is not there.
      InputStream is = cl.getResourceAsStream(buildPath);
      if (null != is) {
        StringBuffer homeMethods = new StringBuffer();
        collectCreateMethods(ejb, homeMethods);
        collectBusinessMethods(ejb, homeMethods);

        // For example, a bean in package com.acme gives <%@ page import="com.acme.*"%>, which lets
        // the page use the bean's types unqualified.
        String importLine = "<%@ page import=\"" + ejb.getPackage() + ".*\"%>";
        Properties props = new Properties();
        props.setProperty("homeMethods", homeMethods.toString());
        props.setProperty("import", importLine);
        // The template reads the values under the keys homeMethods and import; buildPath is passed
        // only as the log tag for template errors.
        Velocity.evaluate(new VelocityContext(props), pw, buildPath, new InputStreamReader(is));
        is.close();

        pw.close();

      }
      else {
        Utils.warningNoLineNumber(null, "Couldn't find " + buildPath +
                                  " in the distribution, not generating JSP pages.");
      }

      pw.close();
    }
  }

  static void ppp(String s)
  {
    MessageSvc.get().debugLog("[JSPGenerator " + s);
  }

  private void collectCreateMethods(Bean ejb, StringBuffer result)
  {

    // list all the remote create methods of the component as HTML lines
    result.append("<h2>Create methods for " + ejb.getEJBName() + "</h2><br>");
    {
      BeanMethod[] methods = ejb.getRemoteCreateMethods();
      for (int i=0; i < methods.length; i++) {
        BeanMethod bm = methods[i];
        String params =
                Utils.convertParametersToString(bm.getParameters());
        // Each entry has the form name(parameters)<br>, with the parameter text as
        // Utils.convertParametersToString renders it.
        result.append(bm.getName() + "(" + params + ")<br>");
      }
    }
  }

  private void collectBusinessMethods(Bean ejb, StringBuffer result)
  {


    result.append("<h2>Business methods for " + ejb.getEJBName() +
                  "</h2><br>");

    // Remote methods are listed before local ones, all under the one heading.
    BeanMethod[][] homeMethods = {
      ejb.getRemoteMethods(),
      ejb.getLocalMethods()
    };

    for (int l = 0; l < homeMethods.length; l++) {
      for (int j = 0; j < homeMethods[l].length; j++) {
        BeanMethod bm = homeMethods[l][j];
        String params = "";
        result.append(bm.getName() + "(" + params + ")<br>");
      }
    }
  }

  /**
   * Called after code generation; nothing to do here.
   */
  public void afterGenerateCode() {}

}
