/*
 * Static helpers shared across the generator. They report errors, warnings and info messages with
 * a source-position prefix, and turn tag attribute text ("key = value" lines with // comments and
 * quoted values) into Properties. The parse path runs parseProperties, then parseAssignments, then
 * removeComments, and finally validateProperties checks the result against a tag's mandatory and
 * allowed attributes. Other helpers classify and rewrite type names, build XML descriptor
 * fragments and handle files. Variable lookups read the global Properties held by Options, trying
 * the bean-prefixed key before the plain one. Every error call either ends the JVM or throws
 * EJBGenException, depending on Options.exitOnError, so control never returns to the caller.
 */
package com.bea.wls.ejbgen;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.SourcePosition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JSourcePosition;

/**
 * Only static members; the one piece of shared state is the message bundle used to build localized
 * labels and texts.
 */
public class Utils
{
	
  private static final I18N m_res = I18N.getInstance();
  private static Logger m_logger = Logger.getLogger("ejbgen");


  public static 
  String prefixField(String prefix, String field)
  {
    // Capitalizes the first character and prepends the prefix, so ("get", "name") gives "getName";
    // field must be non-empty or charAt(0) throws.
    char c = Character.toUpperCase(field.charAt(0));
    return prefix + c + field.substring(1);
  }
  
  /**
   * Entries hold 2, 4, 6, 8 and 10 spaces and are indexed by level/2.
   */
  private final static String[] m_spaces = 
  { "  ", "    ", "      ", "        ", "          " };

  public static
  String indent(int level)
  {
    // Levels 0 to 9 use the table: level 3 maps to index 1, which is four spaces. From level 10
    // on, the index is 5 or more, so the loop builds exactly level spaces (level 12 gives twelve).
    if (level/2 < m_spaces.length) return m_spaces[level/2];
    else
    {
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < level; i++) 
      {
	result.append(" ");
      }
      return result.toString();
    }
  }


  public static
  boolean mustGeneratePKClass(Bean b)
  {
    boolean result = b.mustGeneratePKClass();
    return result;
  }

  public static
  boolean mustGenerateValueClass(Bean b)
  {
    // The initial true is always overwritten. A global no-value-classes option overrides the bean:
    // TRUE forces false, FALSE forces true, and only a null option defers to the bean.
    boolean result = true;
    Boolean cl = Options.getNoValueClasses();
    if (null != cl)
    {
      result = !cl.booleanValue();
    }
    else
    {
      result = b.mustGenerateValueClass();
    }
    return result;
  }
	
  public static
  void error(String ejbName, Properties p, String s)
    throws EJBGenException
  {
    // A null Properties gives the empty position, which formatMessage treats as present. A
    // Properties without "@source-position" yields null, which selects the bracketed form carrying
    // the bean name.
    String sourcePosition = (null != p) ? p.getProperty("@source-position") : "";
    error(ejbName, sourcePosition, s);
  }

  public static
  void error(String ejbName, SourcePosition sp, String s)
  {
    error(ejbName, Utils.formatSourcePosition(sp), s);
  }

  public static
  void error(String ejbName, JSourcePosition sp, String s)
  {
    error(ejbName, Utils.formatSourcePosition(sp), s);
  }

  private static
  String formatMessage(String type, String ejbName, String sourcePosition, String s)
  {
    String result = null;
    // A non-null position, even "", gives "<position> <type> <text>" without the bean name. Null
    // gives a newline, then "[<type>] <bean> <text>".
    if (null != sourcePosition)
    {
      result = sourcePosition + " " + type + " " + s;
    }
    else
    {
      result = "\n[" + type + "] " + ejbName + " " + s;
    }
    return result;
  }

  public static
  void error(String ejbName, String sourcePosition, String s)
  {
    String message = formatMessage(m_res.getString("error"), ejbName, sourcePosition, s);
    // In exit mode the message and an error count go to stdout and the JVM stops with status 1;
    // otherwise the message travels in the exception for the caller to handle.
    if (Options.exitOnError())
    {
      System.out.println(message);
      System.out.println("1 error.");
      System.exit(1);
    }
    else
    {
      throw new EJBGenException(message);
    }
  }

  public static
  void errorNoLineNumber(String ejbName, String s)
    throws EJBGenException
  {
    // Passing "" rather than null selects the positioned format, so the bean name does not appear
    // and the text starts with a space.
    error(ejbName, "", s);
  }

  public static
  void warning(String ejbName, SourcePosition sourcePosition, String s)
  {
    // formatSourcePosition never returns null, so warnings always use the positioned format and
    // the bean name argument does not reach the text. Warnings go to stderr and never stop
    // processing.
    String message = formatMessage(m_res.getString("warning"), ejbName, formatSourcePosition(sourcePosition), s);
    System.err.println(message);
  }

  public static
  void warning(String ejbName, JSourcePosition sourcePosition, String s)
  {
    String message = formatMessage(m_res.getString("warning"), ejbName, formatSourcePosition(sourcePosition), s);
    System.err.println(message);
  }

  public static
  void info(String ejbName, String message)
  {
    if (!Options.getQuiet())
    {
      // A null position selects the format that starts with a newline, which is why print is used
      // instead of println.
      String realMessage = formatMessage(m_res.getString("info"), ejbName, null, message);
       System.out.print(realMessage);
    }
  }

  public static
  void warningNoLineNumber(String bean, String s)
  {
    // The cast picks the JSourcePosition overload; the null position turns into "" inside it.
    warning(bean, (JSourcePosition) null, s);
  }
  


  public static
  String unprefixField(Bean ejb, String prefix, String field)
  {
    // A field that does not start with prefix leads to error, which exits or throws, so the
    // stripping below runs only on matching input: ("get", "getName") gives "name".
    if (0 != field.indexOf(prefix))
      Utils.error(ejb.getEJBName(), ejb.getSourcePosition(), m_res.format("does-not-start", field, prefix));
    int ind = prefix.length();
    char c = Character.toLowerCase(field.charAt(ind));
    return c + field.substring(ind+1);
  }

  public static
  Parameter[] convertParameters(com.sun.javadoc.Parameter[] parameters)
  {
    Parameter[] result = new Parameter[parameters.length];

    for (int i = 0; i < result.length; i++) 
    {
      com.sun.javadoc.Parameter p = parameters[i];
      // Each javadoc parameter becomes an internal type/name pair, with the type taken from its
      // toString.
      result[i] = new Parameter(p.type().toString(), p.name().toString());
    }

    return result;
  }

  public static
  String convertParametersToString(Parameter[] p)
  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < p.length; i++) 
    {
      if (i > 0) result.append(", ");
      // Produces a parameter list such as "int a, String b"; an empty array gives "".
      result.append(p[i].getType() + " " + p[i].getName());
    }
    return result.toString();
  }

  public static
  XTag[] convertTags(com.sun.javadoc.Tag[] tags, String className)
  {
    XTag[] result = new XTag[tags.length];
    for (int i = 0; i < result.length; i++) 
    {
      result[i] = new XTag(tags[i], className);
    }
    return result;
  }

  public static
  XTag[] convertTags(JAnnotation[] tags, String className)
  {
    XTag[] result = new XTag[tags.length];
    for (int i = 0; i < result.length; i++) 
    {
      result[i] = new XTag(tags[i], className);
    }
    return result;
  }
  
  public static
  String arrayToString(Object[] objects, String delimiter)
  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < objects.length; i++) 
      {
	if (i > 0) result.append(delimiter);
	result.append(objects[i]);
      }
    return result.toString();
  }

  public static
  String[] convertExceptions(ClassDoc[] exceptions)
  {
    String[] result = new String[exceptions.length];
    for (int i = 0; i < result.length; i++) 
    {
      // Each exception class is kept as its toString form.
      result[i] = exceptions[i].toString();
    }
    return result;
  }

  public static
  String[] removeRemoteExceptions(String[] exceptions)
  {
    Vector vResult = new Vector();
    Debug.say("@@@  # exc:" + exceptions.length);
    for (int i = 0; i < exceptions.length; i++) 
    {
      // Any name containing the substring "RemoteException" is dropped, whatever package qualifies
      // it; order of the rest is kept.
      if (-1 == exceptions[i].indexOf("RemoteException"))
      {
        vResult.add(exceptions[i]);
        Debug.say("@@@ keeping " + exceptions[i]);
      }
      else
      {
        Debug.say("@@@ skipping " + exceptions[i]);
      }
    }

    String[] result = new String[vResult.size()];
    vResult.toArray(result);

    return result;
  }

  // external (javadoc) -> internal
  public static
  String rewriteType(String type)
  {
    String result = type;
    String JL = "java.lang.";

    // only strip java.lang if it's at the very front of the string
    int ind = type.indexOf(JL);
    // Only a leading "java.lang." is stripped, e.g. "java.lang.String[]" becomes "String[]", while
    // "java.util.List" is returned unchanged.
    if (0 == ind)
    {
      result = type.substring(JL.length());
    }

    return result;
  }

  private static 
  boolean contains(String s, String substring)
  {
    return -1 != s.indexOf(substring);
  }

  public static
  boolean isArray(String type)
  {
    // True for "[]" anywhere in the name, so multidimensional arrays count too.
    return -1 != type.indexOf("[]");
  }


  public static
  boolean isPrimitive(String type)
  {
    // Exact string matches only: primitives and their one-dimensional arrays, so "int[][]" or a
    // padded "int " returns false.
    return 
      type.equals("int") ||
      type.equals("int[]") ||
      type.equals("double") ||
      type.equals("double[]") ||
      type.equals("float") ||
      type.equals("float[]") ||
      type.equals("char") ||
      type.equals("char[]") ||
      type.equals("long") ||
      type.equals("long[]") ||
      type.equals("boolean") ||
      type.equals("boolean[]") ||
      type.equals("short") ||
      type.equals("short[]") ||
      type.equals("byte") ||
      type.equals("byte[]");
  }

  public static
  boolean isUnqualifiedJavaLangType(String type)
  {
    // Exact, unqualified names only; "java.lang.Integer" returns false here.
    boolean result = 
      "Byte"     .equals(type) ||
      "Character".equals(type) ||
      "Double"   .equals(type) ||
      "Float"    .equals(type) ||
      "Integer"  .equals(type) ||
      "Long"     .equals(type) ||
      "Short"    .equals(type) ||
      "String"   .equals(type);
    return result;
  }

  public static
  boolean isPrimitiveOrLang(String type)
  {
    // Prefix tests at position 0, so any "java.lang..." or "java.util..." name qualifies,
    // including subpackages.
    boolean result = 
      isPrimitive(type) ||
      0 == type.indexOf("java.lang")
      || 0 == type.indexOf("java.util")
;
    return result;
  }

  public static
  boolean isPrimitiveOrJava(String type)
  {
    // Any name starting with "java" qualifies, which also covers "javax..." types.
    return isPrimitive(type) || 0 == type.indexOf("java");
  }

  public static
  boolean isUserType(String s)
  {
    return !isPrimitiveOrJava(s);
  }

  public static
  String classToPath(String className)
  {
    // "a.b.C" becomes "a" + separator + "b" + separator + "C" using the platform separator; null
    // gives "".
    String result = "";
    if (null != className)
    {

      int ind = className.indexOf(".");
      while (-1 != ind)
      {
        result += className.substring(0, ind) + File.separatorChar;
        className = className.substring(ind+1);
        ind = className.indexOf(".");
      }
      result += className;
    }
    
    return result;
  }

  public static
  void methodToXML(XMLStringBuffer xsb, String desc, String ejbName, String intf, 
                   String methodName, Parameter[] params)
  {
    // Emits one method element. The interface is optional, and method-params appears only when
    // there are parameters, listing their types but not their names.
    xsb.push("method");
    xsb.addRequired("ejb-name", ejbName);
    
    xsb.addOptional("method-intf" , intf);
    xsb.addRequired("method-name" , methodName);
    if (params.length > 0)
    {
      xsb.push("method-params");
      for (int i = 0; i < params.length; i++) 
      {
	xsb.addRequired("method-param", params[i].getType());
      }
      xsb.pop("method-params");
    }
    xsb.pop("method");
  }
  
  public static
  void createDir(String dir)
  {
    // Null or empty dir and an existing path are no-ops. A failed mkdirs goes through error, which
    // exits or throws.
    if (null != dir && dir.length() > 0)
    {
      File f = new File(dir);
      if (!f.exists())
      {
        boolean success = f.mkdirs();
        if (!success)
        {
          Utils.errorNoLineNumber(null, m_res.format("could-not-create-directory", dir));
        }
      }
    }
    
  }

  private static
  String generateBanner()
  {
    return
	"  ** This file was automatically generated by EJBGen 2.16\n  ** " +
	"Build: 20031028-1439";
  }

  public static
  String generateXMLBanner()
  {
    // Wraps the shared banner text in an XML comment; the Java and JSP variants below wrap the
    // same text in a block comment and a single-line HTML comment.
    return "\n<!--\n" +  
      generateBanner() + 
      "\n-->\n";
  }

  public static
  String generateJavaBanner()
  {
    return "\n/*\n" +  
      generateBanner() + 
      "\n*/\n";
  }

  public static
  String generateJSPBanner()
  {
    return "<!-- " +  
      generateBanner() + 
      "  -->";
  }

  
  private static
  boolean isBlank(char c)
  {
    // Only space, tab and newline count as blank.
    return (c == ' ') || (c == '\t') || (c == '\n');
  }

  private static
  boolean isLegal(char c)
  {
    // Key and unquoted value characters: anything that is neither blank nor '='.
    return !isBlank(c) && c != '=';
  }
  
  public static
  void parseAssignments(Properties result, String line)
  {
    // Comments are removed first. Each loop pass consumes one assignment from the front of line
    // and stops once no '=' is left or the text is used up.
    line = removeComments(line);
    
    while (null != line && -1 != line.indexOf("=")) // stop condition!!
    {
      
      // get the key

      int ind = 0;
      int keyStart = -1;
      int keyEnd = -1;
      // Skips leading blanks to reach the first key character.
      char c = line.charAt(ind);
      while(isBlank(c))
      {
        ind++;
        c = line.charAt(ind);
      }
      keyStart = ind;

      // we know for a fact that we're not on a blank char
      while(isLegal(c = line.charAt(ind)))
      {
        ind++;
      }
      keyEnd = ind;

      String key = line.substring(keyStart, keyEnd);


      // ignore the rest

      ind = line.indexOf("=");
      Debug.assertion(-1 != ind);
      ind++;
      c = line.charAt(ind);
      while(isBlank(c))
      {
        ind++;
        c = line.charAt(ind);
      }
      
      // get the value to the end of the line
      
      int valueStart = -1;
      int valueEnd = -1;

      // Quoted values may hold blanks and '='; the quotes themselves are excluded. Reaching the
      // end of the line without a closing quote goes through error.
      if (c == '"') // quoted string
      {
        ind++;
        valueStart = ind;
        while(! ('"' == line.charAt(ind)))
        {
          ind++;
          if (ind >= line.length())
            Utils.errorNoLineNumber(null, m_res.format("missing-double-quotes", line));
        }
        valueEnd = ind;
      }
      else
      {
        // The first character is taken unconditionally, then the value runs to the next blank, '='
        // or end of text.
        valueStart = ind++;

        // avoid exceptions
        while(ind < line.length() &&
              isLegal(c = line.charAt(ind)))
        {
          ind++;
        }

        valueEnd = ind;
      }

      String value = line.substring(valueStart, valueEnd);

      // move on to the next line
      
      if (ind < line.length()) // avoid exceptions
        line = line.substring(ind+1);
      else
        line = null;

      // A repeated key overwrites the earlier value.
      result.setProperty(key, value);
    }
  }
  
  public static
  void main(String[] argv)
  {
    // Entries come in pairs, input followed by the expected result, hence the step of 2 below.
    String[] tests =
    {
      "Jorin // comment\nTalva", 
      "Jorin\n\nTalva",
      "ejb-name = Account // comment1\ndata-source = foo\npk-class = pk  // comment2", 
      "ejb-name = Account\ndata-source = foo\npk-class = pk",
      "ejb-name = Account // comment1\ndata-source = foo\npk-class = pk  // comment2next", 
      "ejb-name = Account\ndata-source = foo\npk-class = pk\nnext",
    };
    
    for (int i = 0; i < tests.length; i+=2) 
    {
      String result = Utils.removeComments(tests[i]);
      ppp("TESTING '" + tests[i] + "' '" + result + "'");
      Debug.assertion(result.equals(tests[i+1]), "No match:'" + result + "' '" + tests[i+1]);
    }

  }
  
  private static
  String removeComments(String value)
  {
    // For each "//", cuts the text from there to the end of that line, trims what came before it
    // and ends it with a newline.
    String result = new String();

    int size = value.length();
    String current = value;
    int currentIndex = 0;
    int beginning = current.indexOf("//");

    // handle doubleQuotes
    int doubleQuotesIndex = current.indexOf("\"");
    // When a double quote comes before the first "//", the text is only trimmed and every comment
    // is kept, so quoted values containing "//" survive. Text without "//" passes through this
    // branch's else side unchanged except for trimming.
    if (-1 != doubleQuotesIndex && doubleQuotesIndex < beginning)
    {
      result = value;
    }
    else
    {
      while(currentIndex < size && beginning != -1)
      {
        beginning =  value.indexOf("//", currentIndex);
        if (-1 != beginning)
        {
          value.substring(beginning);
          int end = value.indexOf('\n',beginning);
          if (-1 == end) end = size;

          // current keeps the text from the newline that ends the comment onward. For example, "x
          // // c\ny" becomes "x\n" + "\ny", i.e. "x\n\ny".
          result += value.substring(currentIndex, beginning).trim() + "\n";
          current = value.substring(end);
          currentIndex = end;
        }
      }
      result += current;
    }

    return result.trim();
  }
  
  public static
  void parsePropertiesNoValidation(Properties result, String ejb, String line, EJBGenTag tag)
  {
    Utils.parseProperties(result, ejb, line, tag, false);
  }

  public static
  void parseProperties(Properties result, String ejb, String line, EJBGenTag tag)
  {
    Utils.parseProperties(result, ejb, line, tag, true);
  }

  public static
  Properties parseProperties(Properties result, String ejb, String line, EJBGenTag tag, boolean validate)
  {
    // Fills and returns the same Properties instance the caller passed in.
    Utils.parseAssignments(result, line);
      
    if (validate)
    {
      // check all needed attributes are present and all found attributes are needed
      Utils.validateProperties(ejb, result, tag);
    }

    return result;
  }

  public static
  void validateProperties(String ejb, Properties properties, EJBGenTag tag)
  {
    // check all needed attributes are present
    Iterator it = tag.getMandatoryAttributes().values().iterator();
    while (it.hasNext())
    {
      String attribute = (String) it.next();
      if (null == properties.getProperty(attribute))
      {
        if (Options.isVerbose())
        {
          Utils.info(null, "Properties found:");
          Enumeration e = properties.propertyNames();
          while (e.hasMoreElements()) 
          {
            String n = (String) e.nextElement();
            Utils.info(null, "   '" + n + "' = '" + properties.getProperty(n) + "'");
          }
        }
        Utils.error(ejb, properties, m_res.format("mandatory-attribute-not-found", tag.getName(), attribute));
      }
    }
    
    // check all found attributes are needed, skipping special tokens starting with @
    Enumeration e = properties.propertyNames();
    while (e.hasMoreElements()) 
    {
      String attribute = (String) e.nextElement();
      if (!attribute.startsWith("@") &&
          null == tag.getAllAttributes().get(attribute))
      {
        Utils.error(ejb, properties, m_res.format("unknown-attribute", tag.getName(), attribute));
      }
    }
  }

  public static void verbose(String s)
  {
    if (Options.isVerbose())
    {
      MessageSvc.get();
      MessageSvc.debugLog("[Info] " + s);
    }
  }

  //------------------------------------------------------------
  // Variable facility
  //------------------------------------------------------------
  
  public static
  Properties getProperties()
  {
    return Options.getProperties();
  }

  // cascade: Bean -> global -> null
  public static
  String getVariable(String ejbName, String variableName)
  {
    String result = null;

    Properties p = Utils.getProperties();
    if (null != p)
    {
      result = p.getProperty(ejbName + "." + variableName);
      if (null == result)
      {
        result = p.getProperty(variableName);
      }
    }

    return result;
  }
  
  public static
  String getExtends(String ejbName, String variableName, String option, String def)
  {
    // A variable wins over option. If both are null, def is returned unchanged; otherwise the
    // result is "extends <value>".
    String result = def;
    String v = Utils.getVariable(ejbName, variableName);
    if (null == v)
    {
      v = option;
    }

    if (null != v)
    {
      result = "extends " + v;
    }

    return result;
  }
  
  public static
  String removePrefixAndSuffix(String name, String prefix, String suffix)
  {
    // Only the simple name is trimmed and the package is kept: "p.IFooBean" with prefix "I" and
    // suffix "Bean" gives "p.Foo". Null prefix or suffix skips that step.
    String result = name;
    
    // save the package
    String pkg = null;
    int lastDot = result.lastIndexOf(".");
    if (-1 != lastDot)
    {
      pkg = result.substring(0, lastDot);
      result = result.substring(lastDot+1);
    }
    
    // remove prefix and suffix
    if (null != prefix && result.startsWith(prefix))
    {
      result = result.substring(prefix.length());
    }
    if (null != suffix && result.endsWith(suffix))
    {
      result = result.substring(0, result.length() - suffix.length());
    }
    
    if (null != pkg)
    {
      result = pkg + "." + result;
    }

    return result;
  }
  
  public static
  String[] parseMultiValueString(String s)
  {
    return parseMultiValueString(s, ", ");
  }
  
  public static
  String[] parseMultiValueString(String roles, String separator)
  {
    return parseMultiValueString(roles, separator, null);
  }
  
  public static
  String[] parseMultiValueString(String roles, String separator, String[] def)
  {
    String[] result = def;

    if (null != roles)
    {
      // StringTokenizer treats separator as a set of delimiter characters and drops empty tokens,
      // so with ", " the string "a, b,,c" gives [a, b, c]. A null input returns def.
      StringTokenizer st = new StringTokenizer(roles, separator);
      Vector vResult = new Vector();
      while (st.hasMoreTokens()) 
      {
	vResult.add(st.nextToken());
      }
      result = (String[]) vResult.toArray(new String[0]);
    }
    
    return result;
  }
  
  public static
  boolean readBooleanProperty(Properties p, String propName, boolean defaultValue)
  {
    boolean result = defaultValue;

    String value = p.getProperty(propName);
    if (null != value)
    {
      // Any value other than "true" in any case, e.g. "yes", becomes false; only a missing
      // property keeps the default.
      result = "true".equalsIgnoreCase(value);
    }

    return result;
  }

  public static
  Boolean readBooleanProperty(Properties p, String propName, Boolean defaultValue)
  {
    Boolean result = defaultValue;

    String value = p.getProperty(propName);
    if (null != value)
    {
      result = new Boolean("true".equalsIgnoreCase(value));
    }

    return result;
  }

  public static
  boolean isNonEmptyString(String s)
  {
    // Whitespace-only strings count as empty.
    return (s != null) && (!s.trim().equals(""));
  }

  private static void ppp(String s)
  {
    MessageSvc.get();
    MessageSvc.debugLog("[Utils] " + s);
  }

  // returns global "value.package" or local "<beanname>.value.package" if available
  public static
  String getValuePackage(Bean bean)
  {
    // The bean-specific key wins, then the global "value.package". If neither is set, the bean's
    // own package is used again below.
    String result = bean.getPackage();
    Properties p = Utils.getProperties();
    if (null != p)
    {
      String propName = bean.getEJBName() + "." + "value.package";

      // Hashtable.get ignores Properties defaults, unlike getProperty.
      String moreQualifiedPackage = (String) p.get(propName);
      if (null != moreQualifiedPackage)
      {
        result = moreQualifiedPackage;
      }
      else
      {
        result = (String) p.get("value.package");
      }
    }    

    if (null == result)
    {
      result = bean.getPackage();
    }

    return result;
  }
  
  public static
  void generateDescriptorPairs(XMLStringBuffer xsb, String[] otherTags)
  {
    // otherTags holds pairs, value at the even index and element name after it, so the array
    // length must be even. Null values skip their pair.
    for (int i = 0; i < otherTags.length; i+=2) 
    {
      if (otherTags[i] != null)
      {
	xsb.addRequired(otherTags[i+1], otherTags[i]);
      }
    }
  }
  
  public static
  void generateDescriptorPairs(StringBuffer pw, String sp, String[] otherTags)
  {
    for (int i = 0; i < otherTags.length; i+=2) 
    {
      if (otherTags[i] != null)
      {
	// Same pairing as above, written as text with sp as indentation.
	pw.append	(XMLUtils.xml(sp, otherTags[i+1], otherTags[i]));
      }
    }
  }

  public static
  void dumpHashMap(String title, HashMap h)
  {
    ppp(title);
    Iterator it = h.keySet().iterator();
    while (it.hasNext())
    {
      Object key = it.next();
      Object o = h.get(key);
      ppp ("  KEY:" + key + " OBJECT:" + o);
    }
  }

  public static final String
  formatSourcePosition(SourcePosition sp)
  {
    String result = "";
    if (null != sp)
    {
      // Gives "<absolute path>:<line>:"; null gives "", never null.
      result = sp.file().getAbsolutePath() + ":" + sp.line() + ":";
    }
    
    return result;
  }

  public static final String
  formatSourcePosition(JSourcePosition sp)
  {
    String result = "";
    if (null != sp)
    {
      // Same form, using the path part of the source URI.
      result = sp.getSourceURI().getPath() + ":" + sp.getLine() + ":";
    }
    
    return result;
  }

  public static
  Bean findEJBByType(Bean[] beans, String type)
  {
    // Returns the first bean whose full or short local name, or else its full or short remote
    // name, equals type; null if none match.
    Bean result = null;
    for (int i = 0; i < beans.length; i++) 
    {
      Bean b = beans[i];
      
      // is it local?
      
      if (type.equals(b.getFullLocalName()) || type.equals(b.getLocalName()))
      {
        result = b;
        break;
      }
      
      // is it remote?

      if (type.equals(b.getFullRemoteName()) || type.equals(b.getRemoteName()))
      {
        result = b;
        break;
      }
    }

    return result;
  }

  public static
  Properties findTagsInPropertiesFile(String propFile, String tagName)
  {
    // A tag "ejbgen:foo" selects keys "ejbgen.foo.*", and "ejbgen.foo.bar=1" is returned as bar=1.
    // A null file gives an empty result, and read failures are printed and leave the result empty.
    Properties result = new Properties();
    if (null != propFile)
    {
      // remove the ejbgen: prefix for properties
      if (tagName.startsWith("ejbgen:"))
      {
        tagName = tagName.substring("ejbgen:".length());
      }
      
      try
      {
        Properties pf = new Properties();
        FileInputStream in = new FileInputStream(new File(propFile));
        try
        {
          pf.load(in);
        }
        finally
        {
          // Closes the stream even when load fails.
          in.close();
        }
        
        // filter values with the right attribute and chop the prefix
        String prefix = "ejbgen." + tagName + ".";
        Iterator it = pf.keySet().iterator();
        while (it.hasNext())
        {
          String key = it.next().toString();
          if (key.startsWith(prefix))
          {
            String value = pf.getProperty(key);
            String choppedKey = key.substring(prefix.length());
            result.setProperty(choppedKey, value);
          }
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    
    return result;
  }

  public static
  boolean isEmptyString(String s)
  {
    // Unlike isNonEmptyString, whitespace-only strings count as non-empty here.
    return null==s || "".equals(s);
  }

  public static 
  String fixType(String type)
  {
    String result = type;
    
    // extend it to its fully qualified version if it's not already done
    if (-1 == type.indexOf(".")) // non-qualified name
    {
      // An unqualified name such as "Foo" is replaced by a known type ending in ".Foo"; when none
      // is known, or the name has a dot, it is returned as given.
      String qt = EJBGenContext.getTypeThatEndsWith("." + type);
      if (null != qt)
      {
        result = qt;
      }
    }
    
    return result;
  }

  private static final String CHOICE_PATTERN_STRING = "\\(([.0-9|a-zA-Z]+)\\).*";
  /**
   * Matches text that opens with a parenthesized run of letters, digits, dots and bars, followed
   * by anything.
   */
  private static final Pattern CHOICE_PATTERN = Pattern.compile(CHOICE_PATTERN_STRING);
  
  // "(0|1) blabla" -> ["0", "1"]
  public static
  List parseChoiceDocumentation(String doc)
  {
    List result = new ArrayList();

    Matcher m = CHOICE_PATTERN.matcher(doc);

    m.groupCount();
    // matches() needs the whole string to fit. "(0|1) text" gives [0, 1], "(a||b)" gives [a, "",
    // b], and text without a leading group gives an empty list.
    if (m.matches())
    {
      String choices = m.group(1);
      
      int ind = 0;
      String aChoice = null;
      while (ind < choices.length())
      {
        int bar = choices.indexOf("|", ind);
        if (-1==bar) // take all
        {
          aChoice = choices.substring(ind);
          ind = choices.length(); // next while iteration will fail
        }
        else // found another bar
        {
          aChoice = choices.substring(ind, bar);
          ind = bar+1;
        }

        result.add(aChoice);
      }
    }
    
    return result;
  }

  public static
  boolean mustRegenerate(Bean bean, String generatedFileName)
  {
    // Defaults to regenerating. File.lastModified returns 0 for a missing file, so an absent
    // generated file is older than any existing source.
    boolean result = true;
    
    // get time from bean file
    if (bean.isJAM())
    {
      // JAM beans locate their source through the source URI, javadoc beans through the position's
      // File; both then compare timestamps the same way.
      File beanFile = new File(bean.getJAMClassDoc().getSourcePosition().getSourceURI());
      if (null != beanFile)
      {
        long beanLastModified = beanFile.lastModified();
        
        // get time from generated file
        File generatedFile = new File(generatedFileName);
        if (null != generatedFile)
        {
          long generatedLastModified = generatedFile.lastModified();
          result = beanLastModified > generatedLastModified;
        }
      }
    }
    else
    {
      File beanFile = bean.getClassDoc().position().file();
      if (null != beanFile)
      {
        long beanLastModified = beanFile.lastModified();
        
        // get time from generated file
        File generatedFile = new File(generatedFileName);
        if (null != generatedFile)
        {
          long generatedLastModified = generatedFile.lastModified();
          result = beanLastModified > generatedLastModified;
        }
      }
    }

    return result;
  }
  
  public static
  void possiblySetProperty(Properties inProp, String key, Properties outProp)
  {
    // Copies only keys present in inProp; an absent key leaves any existing value in outProp.
    String value = inProp.getProperty(key);
    if (null != value)
    {
      outProp.setProperty(key, value);
    }
  }

  public static
  String generateKeyValue(Properties p, EJBGenTag tag)
  {
    String result = "";

    // An explicit "id" is used as the key as is. Otherwise the key joins the inheritance-required
    // attribute values, then the key attribute values, each with a leading space and skipping
    // absent ones: inherited [a], key [b], a=x, b=y gives " x y".
    result = p.getProperty("id", "");

    if ("".equals(result))
    {
      String[] inheritableAttributes = tag.getInheritanceRequiredAttributes();
      String[] keyAttributes = tag.getKeyAttributes();
      
      // The key loop below needs key attributes; a tag without them fails this assertion.
      Debug.assertion(null != keyAttributes, 
                      "Tag " + tag.getName() + " doesn't have a key attribute"); 

      // compute the key
      if (null != inheritableAttributes)
      {
        for (int j = 0; j < inheritableAttributes.length; j++) 
        {
          if (null != p.getProperty(inheritableAttributes[j]))
          {
            result += " " + p.getProperty(inheritableAttributes[j]);
          }
        }
      }
      for (int j = 0; j < keyAttributes.length; j++) 
      {
        if (null != p.getProperty(keyAttributes[j]))
        {
          result += " " + p.getProperty(keyAttributes[j]);
        }
      }
    }
    
    return result;
  }
  

}
