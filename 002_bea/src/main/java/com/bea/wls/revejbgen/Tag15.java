/*
 * Models a tag written as a JSR-175 annotation. The constructor and addProperty convert hyphenated
 * names to camel case: an upper-case first letter for the annotation type, a lower-case first
 * letter for keys. toString and toJava both return toJSR175. That method prints child tags as a
 * braced list when there are any; otherwise it prints the attributes as quoted key = value pairs.
 */
package com.bea.wls.revejbgen;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

//------------------------------------------------------------------------
//--------------------------- Tag15 --------------------------------------
//------------------------------------------------------------------------
/**
 * Represents a custom tag written as a JSR-175 annotation.
 */
public class Tag15 extends BaseTag implements ITag {
  /**
   * For example, "entity-bean" becomes "EntityBean".
   */
  public Tag15(String name) {
    //Convert name to camel case, starting upper case.
    super(convertCase(name, true));
  }

  /**
   * For example, "transaction-attribute" becomes "transactionAttribute".
   */
  public void addProperty(String key, String value) {
    //Convert key to camel case.
    key = convertCase(key, false);
    super.addProperty(key, value);
  }

  /**
   * Each hyphen is dropped and the next character is upper-cased. Only the first character depends
   * on firstUpper, and all other characters are copied unchanged. With firstUpper false,
   * "pk-class" becomes "pkClass"; a trailing hyphen simply vanishes.
   */
  public static String convertCase(String val, boolean firstUpper) {
    StringBuffer retval = new StringBuffer();
    boolean upper = firstUpper;
    for (int i = 0; i < val.length(); i++) {
      char c = val.charAt(i);
      if (c == '-') {
        upper = true;
        continue;
      }

      if (upper) {
        c = Character.toUpperCase(c);
        upper = false;
      }

      retval.append(new Character(c).toString());
    }

    return retval.toString();
  }

  public String toString() {
    return toJSR175();
  }

  public String toJSR175() {
    //@clientdef(
    //  {
    //    useFacet = true,
    //    pingPeriod = "20"
    //  }
    //)

    String retval = "@" + getTypeName() + "(\n";
    Collection coll = getTags();
    // Child tags take precedence; when a tag has any, its attributes are not printed.
    if (coll.size() > 0) {
      retval += "  {\n";

      //Write out the children - we are a list tag
      boolean first = false;
      // A comma and newline go before every child except the first.
      for(Iterator it = coll.iterator(); it.hasNext(); ) {
        if (first) {
          retval += ",\n";
        }
        first = true;
        ITag tag = (ITag)it.next();
        retval += "  " + tag.toJava();
      }

      retval += "  }";
    }

    else {
      //Write out the attributes - we are an attributes tag.
      for(Enumeration en = getAttributes().propertyNames(); en.hasMoreElements(); ) {
        String key = (String)en.nextElement();
        String val = getAttributes().getProperty(key);

        // Strips at most one quote from each end and only from values of two or more characters,
        // so "\"20\"" becomes 20 and is then requoted once below.
        if (null != val   &&   val.length() > 1) {
          //Strip leading quotes
          if (val.startsWith("\"")) {
            val = val.substring(1);
          }

          //Strip trailing quote
          if (val.endsWith("\"")) {
            val = val.substring(0, val.lastIndexOf('\"'));
          }
        }

        // A null value prints as "null" inside the quotes.
        retval += "  " + key + " = " + "\"" + val + "\"";
        if (en.hasMoreElements()) {
          retval += ",\n";
        }
        else {
          retval += "\n";
        }
      }
    }

    return retval + ")\n";
  }

  public String toJava() {
    return toJSR175();
  }

  private static void ppp(String s) {
    MessageSvc.get().debugLog("[Tag15] " + s);
  }

}
