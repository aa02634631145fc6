package com.bea.wls.ejbgen;

import com.bea.sgen.support.FileSystemPropertiesLoader;
import com.bea.sgen.util.XMLUtils;
import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.util.jam.JSourcePosition;
import com.bea.wls.ejbgen.support.BeanInfo;
import com.bea.wls.ejbgen.support.MethodParserFactory;
import com.bea.wls.ejbgen.support.ValuePackageGeneratorFactory;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils
{
   final static private I18N m_res = I18N.getInstance();

   /** Transform a prefix and a field name into a proper Java field name.
    *  For example, the prefix "set" and the string "foobar" would become
    *  "setFoobar".
    * @param   prefix   Prefix for the field name.
    * @param   field    Field name.
    * @return  New field name, constructed with the prefix and the field.
    */
   public static String prefixField(String prefix, String field)
   {
      // Capitalize the first letter
      char c = Character.toUpperCase(field.charAt(0));
      
      // Prefix the field.
      return prefix + c + field.substring(1);
   }
   
   public static String capitalizeOnlyFirstLetter(String s)
   {
      //eg ejbName -> Ejbname
      if(s!=null && s.length() > 0){
         char c = Character.toUpperCase(s.charAt(0));
         String rest = s.toLowerCase();
         s = rest.replaceFirst(Character.toString(rest.charAt(0)),Character.toString(c));
      }
      return s;
   }

   private static final String[] m_spaces = { "  ", "    ", "      ", "        ", "          " };
   
   /** Produce a string with the correct indentation.
    *  @param   level   Level of the indentation.
    *  @return  String with the specified indentation.
    */
   static public String indent(int level)
   {
      // This requires a pool of spaces.
      if( (level / 2) < m_spaces.length)
         return m_spaces[level / 2];

      StringBuffer    sb = new StringBuffer();

      // Not found in the pool, brute force....
      for (int i = 0; i < level; i++)
          sb.append(" ");

      return sb.toString();
   }

   /** Does this bean need a PK class?
    * 
    * @param bean
    * @return true if a PK class must be generated for the bean
    */
   static public boolean mustGeneratePKClass(Bean bean)
   {
      return bean.mustGeneratePKClass();
   }
   
   /** Does this bean need a Value class?
    * 
    * @param bean
    * @return False if specified in the command line options
    */
   static public boolean mustGenerateValueClass(Bean bean)
   {
      // A NoValueClasses command-line option, when set, overrides the bean's own setting. null
      // means the option was not given.
      Boolean nvc = Bean.getOptions().getNoValueClasses();
      boolean result;
      if (null != nvc)
         result = !nvc.booleanValue();
      else
         result = bean.mustGenerateValueClass();
      
      return result;
   }

   /**
    * Regenerate when the bean source is newer. A missing generated file has lastModified 0, so it
    * is regenerated. The result stays true if the bean's source file is not known.
    */
   public static boolean mustRegenerate(Bean bean, String generatedFileName)
   {
      boolean result = true;

      // get time from bean file
      JSourcePosition position = bean.getJAMClassDoc().getSourcePosition();
      if (null != position)
      {
         long beanLastModified = new File(position.getSourceURI()).lastModified();

         // get time from generated file
         long generatedLastModified = new File(generatedFileName).lastModified();
         result = beanLastModified > generatedLastModified;
      }

      return result;
   }

   /** Report an error and do not generate the file.
    * @param   ejbName   Name of the bean.
    * @param   props     Properties from the tag being processed.
    * @param   msg       Error message.
    * @throws  EJBGenException  Throw as an exception in case of error.
    */
   static public void error(String           ejbName,
                            Properties       props,
                            String           msg)
      throws EJBGenException
   {
      // "@source-position" is the key the tag properties use for their position.
      // validateProperties skips keys starting with '@', so it is never reported as an unknown
      // attribute.
      error (ejbName, null != props ? props.getProperty("@source-position") : "", msg);
   }
   
   /** Report an error and do not generate the file.
    * @param   ejbName   Name of the bean.
    * @param   pos       SourcePosition instance or null.
    * @param   msg       Error message.
    * @throws  EJBGenException  Throw as an exception in case of error.
    */
   static public void error(String           ejbName,
                            SourcePosition   pos,
                            String           msg)
   {
      error (ejbName, pos == null ? "" : pos.format(), msg);
   }

   /**
    * With a line number the text is "<line> <header> <prefix><msg>". Without one it starts on a
    * new line and the header, if non-null, goes in brackets. An empty description gives a prefix
    * of a single blank; otherwise the prefix is "[description] ".
    */
   private static String formatMessage(String header, String description,
                                         String lineNumber, String msg)
   {
      String prefix = isEmptyString(description) ? " " : "[" + description + "] ";
      String text;
      if (null != lineNumber) {
         text = lineNumber + " " + header + " " + prefix + msg;
      } else {
         String desc = (null != header ? "[" + header + "]" : "");
         text = "\n" + desc + prefix + msg;
      }

      return text;
   }
   
   private static String formatMessage(String header, String msg)
   {
      StringBuffer sb = new StringBuffer();
      
      String ejbDesc = isEmptyString(header) ? "" : "[" + header + "]";
      sb.append(ejbDesc).append(" ").append(msg == null ? "" : msg);
      
      return sb.toString();
   }
      

   /** Report an error and do not generate the file.
    * @param   ejbName   EJB name for bean class files.
    * @param   msg       Error message.
    * @throws  EJBGenException  Throw as an exception in case of error.
    */
   static public void error(String           ejbName,
                            String           lineNumber,
                            String           msg)
   {
      // This never returns normally. When exitOnError is set it prints the message and "1 error."
      // to standard output and ends the VM with status 1; otherwise it throws EJBGenException.
      String text = formatMessage(m_res.getString("error"), ejbName, lineNumber, msg);

      if (Utils.exitOnError())
      {
         System.out.println(text);
         System.out.println("1 error.");
         System.exit(1);      
      }
      else
      {
         throw new EJBGenException(text);
      }     
   }

   /** Report an error and do not generate the file.
    * @param   msg       Error message.
    * @throws  EJBGenException  Throw as an exception in case of error.
    */
   static public void error(String           msg)
   {
      String text = formatMessage(m_res.getString("error"), msg);

      if (Utils.exitOnError())
      {
         System.out.println(text);
         System.out.println("1 error.");
         System.exit(1);      
      }
      else
      {
         throw new EJBGenException(text);
      }     
   }

   private static boolean exitOnError()
   {
      // Without an Options instance errors are thrown, never turned into an exit.
      return Options.getInstance() != null ? Options.getInstance().exitOnError() : false;
   }

   /** Report an error and do not generate the file.
    * @param   ejbName   Name of the bean.
    * @param   msg       Error message.
    * @throws  EJBGenException  Throw as an exception in case of error.
    */
   static public void errorNoLineNumber(String  ejbName, String msg)
      throws EJBGenException
   {
      error (ejbName, "", msg);
   }

   /** Report a simple message.
    * @param   fileName  Name of the file currently processed.
    * @param   msg       Message to output.
    */
   static public void info(String fileName, String msg)
   {
      // Messages go to standard output with print, not println. formatMessage supplies the leading
      // newline when no line number is given.
      if (Options.getInstance() != null && !Options.getInstance().getQuiet())
      {
         String text = formatMessage(null, fileName, null, msg);
         System.out.print(text);
      }
   }
   
   /**
    * Unlike info, this requires Options to be initialized.
    */
   static public void verbose(String fileName, String msg)
   {
      if (Options.getInstance().isVerbose())
         info(fileName, msg);
   }
   
   /** Report a warning but still generate the code.
    * @param   msg       Warning message.
    */   
   static public void warningNoLineNumber(String fileName, String msg)
   {
      warning(fileName, new SourcePositionJamImpl(null), msg);
   }

   /** Report a warning but still generate the file.
    * @param   fileName  Name of the file currently processed.
    * @param  pos SourcePosition instance or null
    * @param   msg       Warning message.
    */   
   static public void warning(String fileName, SourcePosition pos, String msg)
   {
      if (Options.getInstance() != null)
      {
         if (!Options.getInstance().noWarn())
         {
            // A null position gives an empty line number, not null. The warning therefore uses the
            // one-line format, starting with a blank, and goes to standard error.
            String lineNumber = pos == null ? "" : pos.format();
            String text = formatMessage(m_res.getString("warning"), fileName, lineNumber, msg);
            System.err.println(text);
         }
      }
   }

   /** Transform a field name into a field by removing the prefix and
    *  adjusting the case of the first letter.
    * @param   bean     Current bean being processed.
    * @param   prefix   Prefix to remove.
    * @param   field    Field name.
    * @return  The field name without the prefix and the first character lower cased.
    */
   static public String unprefixField(Bean bean,
                                      String prefix,
									  String field)
   {
      // Find the position of the field and make sure it starts with the prefix
      if( 0 != field.indexOf(prefix) )
         error ( bean.getEJBName(), bean.getSourcePosition(), m_res.format("does-not-start",field,prefix) );

      // The field must be longer than the prefix so that a name remains after it. For example,
      // prefix "get" and "getName" give "name". Both checks report through error, which does not
      // return.
      if( field.length() <= prefix.length() )
         error ( bean.getEJBName(), bean.getSourcePosition(), m_res.format("getter-with-no-name", field, prefix) );
      
      // This is only reached when field starts with prefix, because the errors above do not
      // return.
      int offset = prefix.length();

      // Lower case the first character.
      char c = Character.toLowerCase(field.charAt(offset));
      
      // Remove the prefix and lower case the first character once we removed the prefix
      return c + field.substring(offset+1);
   }
   
   /** Convert an array of parameters.
    * @param   params   Array of parameters as a Javadoc type.
    * @return  Array of parameters as EjbGen's own type.
    */
   static public Parameter[] convertParameters(com.sun.javadoc.Parameter[] params)
   {
      Parameter[]  newParams = new Parameter[params.length];
      
      for (int i = 0; i < newParams.length; i++)
      {
         com.sun.javadoc.Parameter p = params[i];
         newParams[i] = new Parameter(p.type().toString(), p.name());
      }

      return newParams;
   }
   
   /** Convert an array of parameters to a comma-separated list as String.
    * @param   params   Array of parameters.
    * @return  String representing the list of parameters.
    */
   static public String convertParametersToString(Parameter[] params)
   {
      StringBuffer   sb = new StringBuffer();
      
      for (int i = 0; i < params.length; i++)
      {
         if (i > 0)
            sb.append(", ");
   
         sb.append(params[i].getType())
           .append(" ")
           .append(params[i].getName());
      }

      return sb.toString();
   }

   /** Convert JDK1.5+ annotations to EJBGen's own annotations
    * @param   annotations   Array of annotations 
    * @param   scope         scope, class name&method or field name (used in the error message only, can be empty)
    * @return  Array of XTags containing informtion about the annotations.
    */
   static public XTag[] convertTags(JAnnotation[] annotations, String scope)
   {
      XTag[] xtags = new XTag[annotations.length];
      
      for (int i = 0; i < xtags.length; i++)
         xtags[i] = new XTag(annotations[i], scope);

      return xtags;
   }
   
   /** Convert an array of Objects to a String concatenated with a separator.
    * 
    * toString() method is used for each element in the array.
    * 
    * @param    objects  Array of Objects.
    * @param    separator   String to separate the results.
    * @return   A String  not null
    */
   static public String arrayToString(Object[] objects, String separator)
   {
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < objects.length; i++)
      {
         if (i > 0) result.append(separator);
         result.append(objects[i].toString());
      }
      return result.toString();
   }
   

   /** Convert a list of exceptions w/ potential RemoteExceptions and remove them.
    * 
    * @param   exceptions   Array of exceptions.
    * @return  Array of exceptions with all RemoteExceptions removed.
    */
   static public String[] removeRemoteExceptions(String[] exceptions)
   {
      List    newList = new ArrayList();
      
      for (int i = 0; i < exceptions.length; i++)
      {
         // This is a substring match, so any exception name containing "RemoteException",
         // qualified or not, is dropped.
         if (-1 == exceptions[i].indexOf("RemoteException"))
            newList.add(exceptions[i]);
      }

      return (String[]) newList.toArray(new String[0]);
   }
   
   /**
    * Orders two ordering-number attributes, or by nameOrder when neither has a number. An
    * unparsable number counts as 0; a missing number or -1 counts as no number, and an entry with
    * a number sorts before one without. Example: "2" against "10" gives -1.
    */
   static public int compareOrderingNumbers(String number1, String number2, int nameOrder)
   {
      int n1 = parseOrderingNumber(number1);
      int n2 = parseOrderingNumber(number2);
      if (n1 != -1 && n2 != -1)
         return n1 < n2 ? -1 : (n1 == n2 ? 0 : 1);
      if (n1 != -1 || n2 != -1)
         return (n1 != -1) ? -1 : 1;
      return nameOrder;
   }

   private static int parseOrderingNumber(String number)
   {
      if (null == number)
         return -1;
      try
      {
         return Integer.parseInt(number);
      }
      catch (NumberFormatException nfe)
      {
         return 0;
      }
   }

   /** Shorten fully qualified class names where appropriate.
    * @param   type   Any type
    * @return  If the type is a java.lang type, return a short name,
    *          otherwise, return the original qualified name.
    */
   static public String rewriteType(String type)
   {
      String result = type;
      String javaLang = "java.lang.";
      // The java.lang. prefix is removed only when it starts the name, so "java.lang.String"
      // becomes "String".
      if( 0 == type.indexOf( javaLang ) )
         result = type.substring(javaLang.length());
      
      // Check for nested types and change the $ back to dots.
      if( type.indexOf("$") > -1 )
         result = result.replace('$','.');
      
      return result;
   }
   
   /** Return true if the type is an array, false otherwise.
    * @param   type   Any type
    * @return  true for array of types.
    */
   static public boolean isArray(String type)
   {
      // Any occurrence of "[]" counts, so "int[][]" and "String[]" are arrays.
      return -1 != type.indexOf("[]");
   }
   
   /** Return true if the type is a primitive type, false otherwise.
    * @param   type   Any type
    * @return  true for primitive types.
    */
   static public boolean isPrimitive(String type)
   {
         // boolean byte char short int long float double
		 return type.equals("int")      || type.equals("int[]") ||
		 		      type.equals("double")   || type.equals("double[]") ||
		 		      type.equals("float")    || type.equals("float[]") ||
		 		      type.equals("char")     || type.equals("char[]") ||
		 		      type.equals("long")     || type.equals("long[]") ||
		 		      type.equals("boolean")  || type.equals("boolean[]") ||
		 		      type.equals("short")    || type.equals("short[]") ||
		 		      type.equals("byte")     || type.equals("byte[]");
   }    

   /** Return true if the type is a boolean type, false otherwise.
    * @param   type   Any type
    * @return  true for boolean type
    */
   static public boolean isBoolean(String type)
   {
         // boolean
		 return type.equals("boolean")  || type.equals("boolean[]");
   }    

   public static boolean isUnqualifiedJavaLangType (String type)
   {
     return ("Boolean".equals(type) || "Byte".equals(type) || "Character".equals(type) ||
         "Double".equals(type) || "Float".equals(type) || "Integer".equals(type) ||
         "Long".equals(type) || "Short".equals(type) || "String".equals(type));
   }

   public static boolean isPrimitiveOrLang(String type)
   {
     // This is a prefix test on "java.lang" or "java.util", so only qualified names match.
     // Unqualified "String" is covered by isUnqualifiedJavaLangType.
     return (isPrimitive(type)) || (0 == type.indexOf("java.lang")) || (0 == type.indexOf("java.util"));
   }

   public static boolean isPrimitiveOrJava(String type)
   {
     // The prefix "java" also matches "javax." types, so isUserType returns false for them too.
     return (Utils.isPrimitive(type) || (0 == type.indexOf("java")));
   }
   
   /** Return true if the type is a user-defined type, false otherwise.
    * @param   type   Any type
    * @return  true if the type is not a primitive nor is from <code>java.******</code>
    */
   static public boolean isUserType(String type)
   {
      return isPrimitiveOrJava( type ) == false;
   }    
   
   static public String classToPath(String className)
   {
      String path = "";
      
      if (null != className)
      {
         // Each '.' becomes File.separatorChar, so "a.b.C" gives "a/b/C" on Unix. A null name
         // gives "".
         int ndx = className.indexOf(".");
         
         while (-1 != ndx)
         {
            path += className.substring(0, ndx) + File.separatorChar;
            className = className.substring(ndx + 1);
            ndx = className.indexOf(".");
         }
         
         path += className;
      }
      
      return path;
   }

   /** Generate an XML "method" snippet for a method.
    * @param   sb          StringBuffer accumulating the method description
    * @param   elementName Not used, the element is always "method"
   * @param   beanName     Null if not relevant
   * @param   intf         Null if not relevant
   * @param   methodName   Null if not relevant
   * @param   params       Empty if not specified
    */
   public static void methodToXML(XMLStringBuffer  sb,
                                  String           elementName,
                                  String           beanName,
                                  String           intf,
                                  String           methodName,
                                  Parameter[]      params)
   {
      // The element is always "method"; elementName is ignored. params must be non-null, and
      // method-params is written only when it has entries.
      sb.push("method"); {
         sb.addRequired("ejb-name", beanName);
         sb.addOptional("method-intf", intf);
         sb.addRequired("method-name", methodName);

         if (params.length > 0) {
            sb.push("method-params"); {
               for (Parameter p : params) {
                  sb.addRequired("method-param", p.getType());
               }
            } sb.pop("method-params");
         }
      } sb.pop("method");
   }

   /** Make sure the path exists.
    * @param   path   Path to create.
    * @throws  EJBGenException if the directory could not be created.
    */
   static public void createDir(String path)
   {
      // A null or empty path, or one that already exists, is left alone. A failed mkdirs is
      // reported through an error that exits or throws.
      if (null != path && path.length() > 0)
      {
         File dir = new File(path);
         if (!dir.exists())
         {
            if (false == dir.mkdirs()) 
               errorNoLineNumber(null, m_res.format("could-not-create-directory", path));
         }
      }
   }

   /** Generate header message for file. 
    * @return header message
    */
   static private String generateBanner() 
   {
      return "  ** This file was automatically generated by \n" +
             "  ** EJBGen " + Tags.getEjbGenVersion();
   }
          
   /** Generate header message for file. 
    * @return header message
    */
   public static String generateXMLBanner() 
   {
      return "\n<!--\n" + Utils.generateBanner() + "\n-->\n";
   }
   
   /** Generate header message for file. 
    * @return header message
    */
   public static String generateJavaBanner() 
   {
      return "\n/*\n" + Utils.generateBanner() + "\n*/\n";
   }

   /** Generate header message for file. 
    * @return header message
    */
   public static String generateJSPBanner() 
   {
      return "<!-- " + Utils.generateBanner() + "  -->";
   }


   private static boolean isBlank(char c)
   {
      return (c == ' ') || (c == '\t') || (c == '\n');
   }


   private static boolean isLegal(char c)
   {
      return (! isBlank(c)) && (c != '=');
   }


   /** Parse simple assignments of attributes in a Javadoc tag
    * of the form:
    *    "tag attribute = value attribute = value attribute = value"
    * @param   result      Object to insert new found properties into.
    * @param   origLine    Line to parse
    */    
   public static void parseAssignments(Properties  result,
                                       String      origLine)
   {  
      verbose("PARSING LINE " + origLine);

      //strip all comments from attributes (they should have each a line)
      String line = removeComments(origLine);

      //
      // Process the content of the attribute string in the result Properties.
      // Technique: look for an equal '=' sign, and try to  
      // split the property between the name part and the value part.
      // The end of the value part is given by the next blank, or by the
      // closing double quote for quoted values.
      //
      while ((null != line) && (-1 != line.indexOf("="))) {
         // Each pass of the outer loop consumes one "key = value" pair from the front of the line
         // and stops once no '=' remains. For example, "a = b c = d" gives a=b on the first pass
         // and c=d on the second.
         int keyStart   = -1;
         int keyEnd     = -1;
         int valueStart = -1;
         int valueEnd   = -1;

         int current = 0;             // Scanning pointer
         char c = line.charAt(current);

         //
         // First, move to the start of the key.
         // Technique: remove all blanks from the front
         //
         while (isBlank(c)) {
            current++;
            c = line.charAt(current);
         }
         // The key starts at the first non-blank character and runs to the first blank or '='. The
         // value is searched from the first '=' in the remaining line.
         keyStart = current;
         
         //
         // Look for the end of the key.
         // Technique: find the first blank or '='
         //
         while (isLegal(line.charAt(current))) {
            current++;
         }
         keyEnd = current;

         String key = line.substring(keyStart, keyEnd);

         //
         // Scan until next char is not blank, or ...
         // Find start of value.
         //
         int equalNdx = line.indexOf("=");
         Debug.assertion(-1 != equalNdx);
         // The value starts right after the first '=', with leading blanks skipped.
         current = equalNdx + 1; 
         try {
         c = line.charAt(current);
         } catch(StringIndexOutOfBoundsException e) {
            e.printStackTrace();
         }
         while (isBlank(c)) {
            current++;
            c = line.charAt(current);
         }
         
         //
         // Check if the value starts with quotes.  If it does, then
         // the value extends up to the next quotes.  If it doesn't,
         // the value extends up to the next blank.
         //
         if (c == '"') {
           // Move past the double quote
           current++;
           // A quoted value runs up to the next double quote, and the quotes are not part of the
           // value. Blanks and '=' inside the quotes are kept, so "desc = \"a = b\"" yields
           // desc="a = b".
           valueStart = current;
           while ('\"' != line.charAt(current)) {
              current++;
              // errorNoLineNumber either exits or throws, so scanning never reads past the end of
              // the line.
              if (current >= line.length())
                  errorNoLineNumber(null,
                        m_res.format("missing-double-quotes", line));
           }
           valueEnd = current;
         } else {
           // doesn't start with a quote:
           //  the value ends at the next blank or '='
           valueStart = current++;
           // An unquoted value ends at the next blank, '=' or the end of the line.
           while (( current < line.length() ) && ( isLegal(line.charAt(current))) ) {
              current++;
           }
           valueEnd = current;
         }

         String value = line.substring(valueStart, valueEnd);
    
         //Move after the space
         //make sure the line before this is not the last line.
         //This can happen if the mandatory attribute is missing
         //For example:
         //"@ejbgen:entity
         //  ejb 23
         if(current < line.length()) {
            // This skips the single character that ended the value: the closing quote, or the
            // blank or '=' after an unquoted value. Setting line to null when the value reached
            // the end of the line stops the outer loop.
            line = line.substring(current+1);
         } else {
            line = null;
         }

         verbose("[Utils]   SETTING KEY:" + key + " VALUE:" + value);
         // A key seen twice keeps its last value, because setProperty overwrites.
         result.setProperty(key, value);
      }
   }
   
   public static void main(String[] args)
   {
      String[] strstr = { "Julian // comment\n" + 
                          "Nadia", "Julian\n\n" + "Nadia",
                          "ejb-name = Account // comment1\n" +
                          "data-source = foo\n" +
                          "pk-class = pk  // comment2", 
                          "ejb-name = Account\n" +
                          "data-source = foo\n" +
                          "pk-class = pk",
                          "ejb-name = Account // comment1\n" +
                          "data-source = foo\n" +
                          "pk-class = pk  // comment2next", 
                          "ejb-name = Account\n" +
                          "data-source = foo\n" +
                          "pk-class = pk\n" +
                          "next"
      };
      
      // strstr holds pairs of an input and its expected result, so its length must be even.
      for (int i = 0; i < strstr.length; i += 2) {
         String t = removeComments(strstr[i]);
         ppp("TESTING '" + strstr[i] + "' '" + t + "'");
         Debug.assertion(t.equals(strstr[i+1]), "No match:'" + t + "' '" + strstr[i+1]);
      }
   }
   
   
   /** Remove all comments ("...//...") from a string line.
    * Only handle comments starting at the very beginning or end of a line 
    * (or when a comment is the only thing on its own line) 
    * 
    * Comments starting in the middle of a line and finishing at the end of 
    * the line are handled fine, but not comments starting and finishing in 
    * the middle (eg "abc // 123 \n cba")
    * 
    * @param line line to remove the comments from
    * @return a trimmed line without comment or the trimmed original string if no comment is present
    */
   private static String removeComments(String line)
   {
      String result = "";
      final int length = line.length();
      String currentLine = line;
      int currentPos = 0;
      int commentPos = currentLine.indexOf("//");
      
      //If a quote is found before a comment, then do not consider the comment
      //This avoids wrongly removing the "foo // bar" in string 'foo = "foo // bar"';
      final int quotePos = currentLine.indexOf("\"");
      // A double quote before the first "//" means the line is returned only trimmed. This keeps
      // "//" inside a quoted value such as 'foo = "foo // bar"'.
      if (-1 != quotePos && quotePos < commentPos) {
         return line.trim();
      }
      
      // Each pass removes one "//" comment up to its end of line. The text between the previous
      // comment's end of line and this comment is kept, trimmed, and followed by "\n".
      while ((currentPos < length) && (commentPos != -1)) {
         //look for '//'
         commentPos = line.indexOf("//", currentPos);
         if (-1 != commentPos) {
            //find end of line after the comment
            int endPos   = line.indexOf('\n', commentPos);
            if (-1 == endPos)
               endPos = length;
            
            //add the stuff before the comment, and drop the comment
            String head = line.substring(currentPos, commentPos).trim();
            result += head + "\n";
            
            // currentLine holds the text after the last comment's end of line. It is appended only
            // once no further "//" is found.
            currentLine = line.substring(endPos);
            currentPos = endPos;
         }
      }
      // For example, "ejb-name = Account // c1\ndata-source = foo\npk-class = pk  // c2" becomes
      // "ejb-name = Account\ndata-source = foo\npk-class = pk". The newline before "data-source"
      // is lost to the trim of the second head.
      result += currentLine;
      return result.trim();
   }

   
   public static void parsePropertiesNoValidation(Properties result, 
                   String ejbName, String attributes, EJBGenTag tag)
   {
      parseProperties(result, ejbName, attributes, tag, false);
   }

   
   public static void parseProperties(Properties result, 
                   String ejbName, String attributes, EJBGenTag tag)
   {
      parseProperties(result, ejbName, attributes, tag, true);
   }
   
   /** Parse the attributes and their value, and insert them as Properties
    * @param result the Properties instance to fill out
    * @param ejbName the bean for which we parse the properties (for error
    *  messages). Can be null if not in an EJB
    * @param attributes the attribute string to parse
    * @param tag the tag for which we parse the properties (for error messages).
    * @param validate true if the properties must be validated against the tag
    */    
   public static Properties parseProperties(Properties result, 
						   String ejbName, String attributes, EJBGenTag tag, boolean validate)
   {
      // Assignments are parsed first so that validation sees every attribute of the tag.
      parseAssignments(result, attributes);
      
      // Check for mandatory properties.
	  if(validate) {
      	validateProperties(ejbName, result, tag);
	  }
	  
      return result;
   }
   
   public static void validateProperties(String ejbName, Properties result, EJBGenTag tag)
   {
	  // Mandatory attributes are checked before unknown ones, and the first missing or unknown
	  // attribute stops processing through error.
	  Iterator   i = tag.getMandatoryAttributes().values().iterator();
	  
	  verbose("[Utils]",
	         "Validating content of tag " + tag.getName());
	  
	  while (i.hasNext())
	  {
         String key = (String)i.next();
		 
		 // Retrieve keys found.
		 if (Options.getInstance().isVerbose()) {
		    verbose("[Utils]", "Properties found:");
			Enumeration keys = result.propertyNames();
			while(keys.hasMoreElements()) {
			    String k = (String) keys.nextElement();
			    info(null, "   '" + k + "' = '" + result.getProperty(k) + "'");
			}
		 }
			
		 if (null == result.getProperty(key)) {
			 error(ejbName, result, m_res.format("mandatory-attribute-not-found", tag.getName(), key));
		 }
	  }		  
      Enumeration keys = result.propertyNames();
      // Check for properties that are not valid.
      while(keys.hasMoreElements()) {
          String key = (String) keys.nextElement();
          // Keys starting with '@', such as "@source-position", are internal and are not checked
          // against the tag's attributes.
          if(!key.startsWith("@")) {
              if (null == tag.getAllAttributes().get(key)) {
                 error(ejbName, result, m_res.format("unknown-attribute", tag.getName(), key));
          }
      }
   }
   }
   
   public static void verbose(String msg) {
      if (Options.getInstance().isVerbose()) {
         MessageSvc.debugLog("[Info] " + msg);
      }
   }

   public static Properties getProperties(Properties props)
   {
      Properties ps = new Properties();
      // Options properties are copied first and the passed-in properties second, so the latter win
      // on equal keys. Every key and value is stored via toString, and a new Properties is
      // returned on each call.
      Properties[] p = new Properties[] {
         Options.getInstance().getProperties(), props
      };
      
      // First set all properties from options, then from the properties passed in
      for (int i = 0; i < p.length; i++)
      {
         Properties o = p[i];
         if (null != o)
         {
            Iterator   keysIter = o.keySet().iterator(); 
            
            while (keysIter.hasNext())
            {
               Object key = keysIter.next();
               Object value = o.get(key);
               ps.setProperty(key.toString(), value.toString());
            }
         }
      }
      
      return ps;
   }

   /** Retrieve a property.
    * @param ejbName Name of the ejb
    * @param varName name of the variable to retrieve
    * @param beanProperties Properties of the bean
    * @return value of a variable
    */
   public static String getVariable(String ejbName, String varName, Properties beanProperties)
   {
      String varValue = null;
      
      Properties ps = getProperties(beanProperties);
      if (null != ps)
      {
         // A bean-scoped key "<ejbName>.<varName>", such as "Account.foo", takes precedence over
         // the plain "foo".
         varValue = ps.getProperty(ejbName + "." + varName);
         if (null == varValue)
         {
            varValue = ps.getProperty(varName);
         }
      }
      
      return varValue;
   }

   
   
   /** Check for varName before falling back on a default Class name
    * and add its result to an extends statement.
    * 
    * @param varName name of variable containing class name
    * @param defaultClassName fall back Class name
    * @param exhausted what to return if nothing is found
    * @param beanProperties 
    * @return exhausted or extends + className
    */
   public static String getExtends(String ejbName,
                                   String varName, 
                                   String defaultClassName, 
                                   String exhausted, 
                                   Properties beanProperties)
   {
      String fullClassName;
      String className = exhausted;
      String varValue = getVariable(ejbName, varName, beanProperties);
      
      //Find what to add
      if (null != varValue) {
         fullClassName = varValue;
      } else {
         fullClassName = defaultClassName;
      }
      
      // exhausted is returned only when neither the variable nor defaultClassName is set.
      // Otherwise the result is "extends " plus the class name.
      if (null != fullClassName)
         className = "extends " + fullClassName;
      
      return className;
   }
   
   /** Remove prefix and/or suffix
    * 
    *  only the class name is considered, the package is kept as is
    * @param qualifiedClass Name of a class or its prefix and/or suffix
    * @param preffix 
    * @param suffix 
    * @return stripped name
    */
   public static String removePrefixAndSuffix(String qualifiedClass, String preffix, String suffix)
   {
      String strippedClass = qualifiedClass;
      String pckStr = null;
      
      // Only the simple class name is stripped, and the package is put back. For example,
      // "a.b.FooBean" with suffix "Bean" gives "a.b.Foo". The prefix is removed before the suffix,
      // and a null prefix or suffix is ignored.
      int ndx = strippedClass.lastIndexOf(".");
      if (-1 != ndx)
      {
         pckStr = strippedClass.substring(0, ndx);
         strippedClass = strippedClass.substring(ndx + 1);
      }
      
      if ((null != preffix) && strippedClass.startsWith(preffix))
      {
         strippedClass = strippedClass.substring(preffix.length());
      }
      if ((null != suffix) && strippedClass.endsWith(suffix))
      {
         strippedClass = strippedClass.substring(0, strippedClass.length() - suffix.length());
      }
      
      if (null != pckStr)
      {
         strippedClass = pckStr + "." + strippedClass; 
      }
  
      return strippedClass;
   }
   
   /** Split a multi-value String into parts, using "," and " " as the separators.
    * @param str String to split
    * @return an array of String formed by the split of the parameter str
    */
   public static String[] parseMultiValueString(String str)
   {
      return parseMultiValueString(str,", ");
   }
   
   /** Split a multi-value String into parts, using the passed in delimiters.
    * @param str String to split
    * @param delimiters list of delimiters
    * @return an array of String formed by the split of the parameter str
    */
   public static String[] parseMultiValueString(String str, String delimiters)
   {
      return parseMultiValueString(str, delimiters, null);
   }
   
   public static String[] parseMultiValueString(String str, String delimiters, String[] defaultValue)
   {
       String[] list = defaultValue;
       
       if (null != str)
       {
          // Each character of delimiters is a separator and empty tokens are dropped, so "a, b,,c"
          // gives ["a", "b", "c"]. A null string returns defaultValue, which is null for the
          // shorter overloads.
          StringTokenizer tk = new StringTokenizer(str, delimiters); 
          ArrayList       al = new ArrayList();
          
          while (tk.hasMoreTokens())
             al.add(tk.nextToken());
              
          list = (String[])al.toArray(new String[0]);
       }
       
       return list;
   }
   
   public static boolean readBooleanProperty(Properties props, String name, boolean defaultValue)
   {
      boolean result = defaultValue;
      String propValue = props.getProperty(name);
      
      if (null != propValue)
      {
         // Any value other than "true", in any case, reads as false; "yes" gives false. The
         // default applies only when the property is absent.
         result = "true".equalsIgnoreCase(propValue);
      }
      
      return result;
   }
   
   public static Boolean readBooleanProperty(Properties props, String name, Boolean defaultValue)
   {
      Boolean result = defaultValue;
      String propValue = props.getProperty(name);
      
      if (null != propValue)
      {
         result = "true".equalsIgnoreCase(propValue) ? Boolean.TRUE : Boolean.FALSE;
      }
      
      return result;
   }
   
   public static boolean isNonEmptyString(String property)
   {
      // Whitespace-only strings count as empty here, whereas isEmptyString treats only null and ""
      // as empty.
      return null != property && false == property.trim().equals("");
   }
   
   private static void ppp(String msg)
   {
      MessageSvc.debugLog("[Utils] " + msg);
   }
   
   public static String getValuePackage(Bean bean)
   {
      return ValuePackageGeneratorFactory.getInstance().getValuePackageGenerator().generate(new BeanInfo(bean.getEJBName(), bean.getPackage()));
   }
   
   /** Write a set of parameters into the buffer, using the correct format for ejb-jar xml
    * @param   valuePairs   Array of pairs of parameters with name and vallue. 
    *                       Value is <code>null</code> if not available in which case nothing
    *                       is written out to xml.
    *                       Format is:  [ Value1, Name1, Value2, Name2, ...]
    * @param  buffer        String buffer to write to.
    */
   public static void generateDescriptorPairs(XMLStringBuffer buffer, String[] valuePairs)
   {
      // The array alternates value then element name, so its length must be even when the last
      // value is non-null. Entries with a null value are skipped.
      for (int i = 0; i < valuePairs.length; i += 2)
      {
         if (null != valuePairs[i])
            buffer.addRequired(valuePairs[i+1], valuePairs[i]);
      }
   }
   
   /** Write a set of parameters into the buffer, using the correct format for ejb-jar xml
    * @param   valuePairs   Array of pairs of parameters with name and vallue. 
    *                       Value is <code>null</code> if not available in which case nothing
    *                       is written out to xml.
    *                       Format is:  [ Value1, Name1, Value2, Name2, ...]
    * @param  buffer        String buffer to write to.
    */
   public static void generateDescriptorPairs(StringBuffer buffer, String indent, String[] valuePairs)
   {
      for (int i = 0; i < valuePairs.length; i += 2)
      {
         if (null != valuePairs[i])
            buffer.append(XMLUtils.xml(indent, valuePairs[i+1], valuePairs[i], null));
      }    
   }

   public static void dumpHashMap(String desc, HashMap hMap)
   {
      ppp(desc);
      Iterator keys = hMap.keySet().iterator();
      while (keys.hasNext())
      {
         Object key = keys.next();
         Object obj = hMap.get(key);
         ppp("  KEY:" + key + " OBJECT:" + obj); 
      }
   }
   
   /** Find an EJB in a list of valid Bean instances
    * @param ejbs Array of a valid Bean instances
    * @param type type of the bean's local or remote interface (full or short name)
    * @return bean or null if not found 
    */
   public static Bean findEJBByType(Bean [] ejbs, String type)
   {
      Bean res = null;
      
      for (int i = 0; i < ejbs.length; i++)
      {
         // The first bean whose local or remote interface matches, by full or short name, is
         // returned. Local names are checked before remote names for each bean.
         if (type.equals(ejbs[i].getFullLocalName()) || 
             type.equals(ejbs[i].getLocalName()))
         {
            res = ejbs[i];
            break;
         }
         else if (type.equals(ejbs[i].getFullRemoteName()) ||
                  type.equals(ejbs[i].getRemoteName()))
         {
            res = ejbs[i];
            break;
         }
      }
      
      return res;
   }
   
   /** Parse Properties from a properties file.
    *  Properties are in sparse format:
    *   ejbgen.[tag].[property] = somevalue
    *    e.g. ejbgen.remote-method.ejb-name = CartBean 
    *         ejbgen.remote-method.method-name = method1 
    *   
    */
   public static Properties findTagsInPropertiesFile(String fileName, String tag)
   {
      Properties result = new Properties();
      
      if (isNonEmptyString(fileName))
      {
         // An "ejbgen:" prefix is dropped, so "ejbgen:remote-method" selects keys
         // "ejbgen.remote-method.*". For example, "ejbgen.remote-method.ejb-name" is stored as
         // "ejb-name". A null or blank fileName gives empty properties.
         if (tag.startsWith("ejbgen:"))
            tag = tag.substring("ejbgen:".length());
         
         // Hack: load the property file in full and then
         //       extract all values for the current tag.
         Properties ps = new FileSystemPropertiesLoader(fileName).load();
         if (null == ps)
            ps = new Properties();
         
   
         String       tagLabel = "ejbgen." + 
                                   tag + ".";
         
         Iterator it = ps.keySet().iterator();
         while (it.hasNext())
         {
            String key = (String)it.next();
            if (key.startsWith(tagLabel))
            {
               // Remove the tag name and save it in a different properties
               String value = ps.getProperty(key);
               
               result.setProperty(key.substring(tagLabel.length()), value);
            }
         }
      }
      
      return result;
   }
   

   /** Check for an empty or null string
    *
    * @param name name to verify
    *
    * @return true if name is null or ""
    */
   public static boolean isEmptyString (String name)
   {
      return null==name || "".equals(name);
   }

   /** Try to find the full qualified name of a name that could be in any package
    * 
    * If no suitable full qualified name can be found, returns the name as it was
    * No error is thrown in that case
    *
    * @param name the name to find the full qualified name for
    *
    * @return full qualified name or the passed in name if not found
    */
   public static String fixType(String name) {
      String r = name;
      // Only names without a package are looked up. The leading '.' makes "Foo" match "a.b.Foo"
      // but not "a.b.MyFoo".
      if (-1 == name.indexOf(".")) {
         // missing package, try to find the full qualified name
         String matchingType = EJBGenContext.getTypeThatEndsWith("." + name);
         if (null != matchingType) {
            r = matchingType;
         } 
      }
      return r;
   }
   
   
   /**
    * matches() requires the whole string to fit, and '.' does not match a line terminator by
    * default. Choices split across lines therefore give no match. The parenthesised part may hold
    * only letters, digits, '.' and '|'.
    */
   private static final String CHOICE_PATTERN_STRING = "\\(([.0-9|a-zA-Z]+)\\).*";
   private static final Pattern CHOICE_PATTERN = 
	   Pattern.compile(CHOICE_PATTERN_STRING);
   
   /** Parse a list of choices in a javadoc documentation String.
    *  Choices must be written over one and one line only
    *    with their possible values inside parenthesis.
    *  
    *  Valid:
    *   "(toto|tata|titi) documentation"
    *   "(1|2|3) documentation"
    *   "(8|1|2.x|3.3|8.x) documentation"
    *  Invalid:
    *   "(t|t|t 
    *   t)"
    * @param inDocumentation
    * @return an empty list if the format is incorrect
    */
   public static List parseChoiceDocumentation(String inDocumentation)
   {
      List result = new ArrayList();
      
      String choiceDoc = null;
      
      Matcher matcher = Utils.CHOICE_PATTERN.matcher(inDocumentation);
      final int length = matcher.groupCount();
      if (matcher.matches())
      {
         choiceDoc = matcher.group(1);
      }
      
      //Parse the documentation to find the choices
      if (null != choiceDoc) {
         int lastSeparator = 0;
         // Each '|' ends one choice, so "(1|2.x|3) doc" gives ["1", "2.x", "3"]. Adjacent
         // separators give an empty choice: "(a||b)" gives "a", "", "b". A trailing '|' adds
         // nothing.
         while (lastSeparator < choiceDoc.length())
         {
            String choice;
            int pos = choiceDoc.indexOf("|", lastSeparator);
            if (-1 == pos) 
            {
               choice = choiceDoc.substring(lastSeparator);
               pos = choiceDoc.length();
            }
            else 
            {
               choice = choiceDoc.substring(lastSeparator, pos);
               pos++;
            }
            lastSeparator = pos;
            result.add(choice);
         }
      }
      
      return result;
   }

   /** Possibly set a property from their property name.
    *  Does nothing if the property isn't set in props1. 
    *  Overwrite existing value only if non null.
    * @param props1 original properties
    * @param propName property name to set
    * @param props2 target properties
    */
   public static void possiblySetProperty(Properties props1, String propName, Properties props2)
   {
      String p = props1.getProperty(propName);
      if (null != p)
         props2.setProperty(propName, p);
   }
    
   /** Generate value for "id="...  
    * By default it is built from the values of the tag's key attributes,
    * but the user can override it with the "id" property.
    * @param props Properties of the bean to process
    * @param tag tag to process
    */
   public static String generateKeyValue(Properties props, EJBGenTag tag)
   {
      String id = props.getProperty("id","");
      
      // A missing or empty id is built from the tag's attributes. Inherited required attributes
      // come first, then key attributes, each value preceded by a blank. For example, a key
      // attribute name=foo gives " foo". Attributes without a value are skipped.
      if ("".equals(id) || "unspecified".equalsIgnoreCase(id))
      {
         String [] inheritedAttributes = tag.getInheritanceRequiredAttributes();
         String [] keyAttributes = tag.getKeyAttributes();
         
         // keyAttributes must be non-null; the loop below iterates it without a check.
         Debug.assertion( null != keyAttributes, 
                          "Tag " + tag.getName() + " doesn't have a key attribute");
         if (null != inheritedAttributes)
         {
            for (int i = 0, il = inheritedAttributes.length; i < il; i++)
            {
               if (null != props.getProperty(inheritedAttributes[i]))
                  id += " " + props.getProperty(inheritedAttributes[i]);
            }
         }
         
         for (int i = 0, il = keyAttributes.length; i < il; i++)
         {
            if (null != props.getProperty(keyAttributes[i]))
               id += " " + props.getProperty(keyAttributes[i]);
         }
      }
      return id;
   }
  
   
   public static String getImplementValue(Bean bean, String implementName,
                                          String interfaceName, 
                                          String defaultName)
   {
      String implementsValue = getExtends(bean.getEJBName(), 
                                             implementName, 
                                             defaultName, 
                                             "", 
                                             bean.getBeanProperties());

      String implValue = getVariable(bean.getEJBName(),
                                     interfaceName, 
                                     bean.getBeanProperties());
      
      String implStr = null != implValue ? ", " + implValue: "";
      
      // With no extends clause and no interface variable, the result is " implements Serializable
      // ". An interface value is appended as ", <value>".
      implementsValue += " implements Serializable " + implStr;
      
      return implementsValue;
   }
 

   /** Remove every '-' from a name and upper case the character following it.
    * Examples:
    *   <ul>
    *   <li>findby-Name -> findbyName
    *   <li>findby-id -> findbyId
    *   </ul>
    * @param name the name to convert
    * @param indualCapStart true if the first letter should start with an uppercase
    * @return the converted string
    */
   public static String convertCase(String name, boolean indualCapStart)
   {
      StringBuffer strBuffer = new StringBuffer();
      //handle names of the form '-d'
      boolean upper = indualCapStart; 
      
      for (int i = 0; i < name.length(); i++)
      {
         char c = name.charAt(i);
         
         // Each '-' is dropped and the next non-'-' character is upper-cased. Consecutive dashes
         // act as one, and a trailing dash is simply dropped. With indualCapStart, "find-by" gives
         // "FindBy".
         if (c == '-')
         {
            //capitilize next
            upper = true;
            //strip '-'
         }
         else 
         {
            if (upper) 
            {
               c = Character.toUpperCase(c);
               upper= false;
            }

            //assemble
            Character character = new Character(c);
            String decapitalizedName = character.toString();
            
            strBuffer.append(decapitalizedName);
         }
      }
      
      return strBuffer.toString();
   }

   /** Remove every separator from a name and upper case the character following it.
    * Examples with '_':
    *   <ul>
    *   <li>findby_Name -> findbyName
    *   <li>findby_id -> findbyId
    *   </ul>
    * @param name the name to convert
    * @param indualCapStart true if the first letter should start with an uppercase
    * @param separator the separator character to remove
    * @return the converted string
    */
   public static String convertCaseNew(String name, boolean indualCapStart, char separator)
   {
      StringBuffer strBuffer = new StringBuffer();
      boolean upper = indualCapStart; 
      
      for (int i = 0; i < name.length(); i++)
      {
         char c = name.charAt(i);
         
         // This works like convertCase but with a caller-chosen separator. For example, '_' turns
         // "findby_id" into "findbyId".
         if (c == separator)
         {
            //capitilize next
            upper = true;
            //strip separator
         }
         else 
         {
            if (upper) 
            {
               c = Character.toUpperCase(c);
               upper= false;
            }

            //assemble
            Character character = new Character(c);
            String decapitalizedName = character.toString();
            strBuffer.append(decapitalizedName);
         }
      }
      String s = strBuffer.toString();
     
      return s;
   }
  
   /** Removes leading and trailing characters from a string
    * @param what String to clean
    * @param leading leading characters to remove (can be empty)
    * @param trailing trailing characters to remove (can be empty)
    *
    * @return what with characters removed
    */
   public static String trim (String what, String leading, String trailing)
   {
      String s = what;
      
      if (null != s) {
         
         // The string is blank-trimmed before the characters are removed. leading and trailing
         // must be non-null; an empty one removes nothing. For example, "\"abc\"" with quotes
         // gives "abc".
         s = s.trim();
         if (s.startsWith(leading)) {
            s = s.substring(leading.length());
         }
         if (s.endsWith(trailing)) {
            s = s.substring(0, s.length() - trailing.length());
         }
         
      }
      return s;
   }
   
   /** Removes leading and trailing double quotes
    * @param what String to clean
    *
    * @return what with characters removed
    */
   public static String trimDoubleQuotes(String what)
   {
      return trim(what, "\"", "\"");
   }
   
   /** Find a jclass's parents, superclass and/or interfaces
    *
    * @param type the class to retrieve the parents for
    * @param getInterfaces true if the interfaces must be themselves retrieved recursively
    *
    * @return the parents in no particular order
    */
   public static JClass[] findParents(JClass type, boolean getInterfaces)
   {
      List       result = new ArrayList();
      JClass currentType = type;

      while (null != currentType)
      {
         // Add parent class
         result.add(currentType);

         if (getInterfaces)
         {
            // Interfaces and their ancestors are added without duplicates. Classes on the
            // superclass chain, starting with type itself, are added unconditionally.
            JClass[] jclasses = currentType.getInterfaces();
            for (int i = 0; i < jclasses.length; i++)
            {
               // Add interface itself
               addElementToCollectionNoDuplicate(result, jclasses[i]);
               // Add interface parents
               JClass[] parents = findParents(jclasses[i], getInterfaces);
               for (int j = 0; j < parents.length; j++)
               {
                  addElementToCollectionNoDuplicate(result, parents[j]);
               }
            }
         }

         // Move up the chain of parent classes
         currentType = currentType.getSuperclass();
      }

      return (JClass[]) result.toArray(new JClass[result.size()]);
   }

   private static void addElementToCollectionNoDuplicate(Collection collection, Object element)
   {
      // contains is a linear scan, so deduplication costs grow with the number of parents found.
      if (!collection.contains(element))
         collection.add(element);
   }   
   
   
   /** Parse a Method signature of the format
    *   "int method(Type1 name1, ...) throws Exception1, ..."
    * @param signature
    * @return the parsed method
    */
   public static Method parseMethodSignature(String signature)
   {
      return MethodParserFactory.getInstance().getMethodParser().parse(signature);
   }

   public static void displayProperties(PrintStream out, String indent, Collection props, EJBGenTag tag)
   {
      Iterator it = props.iterator();
      while (it.hasNext())
      {
         // Every element of props must be a Properties. Each one prints the tag name, then its
         // pairs indented by one more blank.
         Properties dp = (Properties) it.next();
         Debug.assertion(null != dp, "null properties for tag " + tag);
         Enumeration e = dp.propertyNames();
         out.println(indent + tag.getName());
         if (e.hasMoreElements())
         {
            while (e.hasMoreElements())
            {
               String key = (String) e.nextElement();
               String value = dp.getProperty(key);
      
               out.println(indent + " " + key + " = " + value);
            }
         }
      }
   }
   
   public static boolean isBooleanValue(String boolStr) {
       // Only "true" or "false", ignoring case, count as boolean values.
       return "true".equalsIgnoreCase(boolStr) || "false".equalsIgnoreCase(boolStr);
   }
}
