package com.bea.wls.ejbgen.template;

import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.velocity.VelocityContext;

/**
 * The main template class used internally in EJBGen.
 * <p>
 * This is a very simple, and relatively inefficient, template substitution
 * mechanism.
 *
 */
 public class Template implements ITemplate{

  private final static I18N m_res = I18N.getInstance();

  /**
   * The path of the template being read.
   */
  private String m_buildPath = null;

  /**
   * The InputStream from which to read the template.
   */
  private InputStream m_templateInputStream = null;

  /**
   * The name of the template.
   */
  private String m_templateName;

  /**
   * The directory in which to look for templates.
   */
  private String m_templateDir;

  /**
   * A constructor.
   *
   * @param templateName the template to use.
   */
  public Template(String templateName){
    m_templateName = templateName;
  }

  /**
   * Sets the template directory to look for templates.
   *
   * @param templateDir the directory to look for templates.
   */
  public void setTemplateDir(String templateDir){
    m_templateDir = templateDir;
  }

  /**
   * The file lookup is tried only when setTemplateDir was called, and the path is built
   * from m_templateDir.
   */
  private void initializeTemplate(){
    if(null != m_templateDir){
      //try to find it in the template directory first
      m_buildPath = new StringBuffer().
              append(m_templateDir).
              append(File.separatorChar).
              append(m_templateName).toString();
      try{
        File f = new File(m_buildPath);
        m_templateInputStream = new FileInputStream(f);
        Debug.assertion(null != m_templateInputStream, "Couldn't find template " + m_buildPath);
      }catch(FileNotFoundException e){
        // fall back to the built-in template below
      }
    }
    // Falls back to the class path resource when no directory was set or the file could not be
    // opened.
    if(null == m_templateInputStream){
      ClassLoader cl = getClass().getClassLoader();
      m_buildPath = "com/bea/wls/ejbgen/templates" +
              '/' +
              m_templateName;
      m_templateInputStream = cl.getResourceAsStream(m_buildPath);
      Debug.assertion(null != m_templateInputStream, "Couldn't find resource " + m_buildPath);
    }
  }

  /**
   * Merges the template with the specified context, and prints output to the specified output.
   *
   * @param props the context.
   * @param writer the Writer to which to output.
   * @see Context
   */
  public void merge(Object props, PrintWriter writer){
    // The stream is opened again on every merge, because reading the template consumes it.
    initializeTemplate();

    // The context must be an IContext, or this cast throws ClassCastException.
    IContext context = (IContext) props;
    BufferedReader br = new BufferedReader(new InputStreamReader(m_templateInputStream));
    try{
      for(String l = br.readLine() ; null != l ; l = br.readLine()){
        l = substituteLine(l, context);
        writer.print(l);
        // Lines always end with "\n", whatever the platform separator is.
        writer.print("\n");
      }

    }catch(IOException ignore){
      // A read error prints the trace and stops, so the writer may hold only part of the output.
      ignore.printStackTrace();

    }finally{
      try{
        br.close();
      }catch(IOException e){
      }
      m_templateInputStream = null;
    }

  }

  /**
   * Substitute in the specified line
   *
   * @param l the line with variables.
   * @param props the context containing the variables to substitute.
   * @return the result of substituting in the variables.
   */
  private static String substituteLine(String l, IContext props){
    // Replaces each "$name" with the context value for name; an unknown name empties the whole
    // line.
    String result = new String(l);
    int ind  = result.indexOf(OPENING_STRING);
    while(ind != -1){
      String keyword = extractKeyword(result.substring(ind + 1));

      // "$" is escaped because it is an end anchor in a regular expression. All occurrences of the
      // same variable are replaced in one pass.
      Pattern pattern = Pattern.compile("\\" + OPENING_STRING + Pattern.quote(keyword) +
              "(?![\\p{javaJavaIdentifierPart}-])");
      Matcher matcher = pattern.matcher(result);

      String value = props.getProperty(keyword);
      if(null != value){
        result = matcher.replaceAll(Matcher.quoteReplacement(value));
        // The search resumes at the same index, so a "$" inside the inserted value is scanned
        // again.
        ind = result.indexOf(OPENING_STRING,ind);
      }else{
        Utils.warningNoLineNumber(null, m_res.format("unknown-variable", keyword));
        // Unknown variable: after the warning the entire line is dropped, not just the variable.
        result="";
        ind = -1;
      }
    }
    return result;
  }

  /**
   * Collects the leading run of identifier characters and '-'. The text must be non-empty: a "$"
   * at the end of a line makes charAt(0) throw StringIndexOutOfBoundsException.
   */
  private static String extractKeyword(String text){
    StringBuffer result = new StringBuffer();
    int i = 0;
    char c = text.charAt(i++);
    while(i<text.length() && (Character.isJavaIdentifierPart(c) || '-'==c)){
      result.append(c);
      c = text.charAt(i++);
    }//end        (while i<text.length()
    // The loop exits before appending the last character it read. For "ab", the loop appends 'a'
    // and this check appends 'b'; for "a b", ' ' fails here.
    if(Character.isJavaIdentifierPart(c) || '-'==c){
      result.append(c);
    }
    return result.toString();
  }

  /**
   * Copies the entries of the specified context into a new VelocityContext.
   */
  public static VelocityContext createVelocityContext(Context c){
    // Every key is copied with its toString() form as the Velocity key.
    VelocityContext result = new VelocityContext();
    Iterator it = c.keySet().iterator();
    while(it.hasNext()){
      String key = it.next().toString();
      Object value = c.get(key);
      result.put(key, value);
    }
    return result;
  }

  /**
   * Self-check: two variables in one line, one of them containing a space.
   */
  public static void main(String[] argv){
    String in = "public class $beanClassName $implements {";
    String out = "public class A implements Serializable {";
    IContext props = new Context();
    props.setProperty("beanClassName", "A");
    props.setProperty("implements", "implements Serializable");
    String real = substituteLine(in, props);
    Debug.assertion(real.equals(out), real);
  }


  /**
   * One character long; substituteLine relies on this when it skips it with ind + 1.
   */
  private static final String OPENING_STRING = "$";
}
