package com.bea.wls.revejbgen;

import java.util.Enumeration;
import java.util.Properties;

//------------------------------------------------------------------------
//--------------------------- Tag14 --------------------------------------
//------------------------------------------------------------------------
/**
 * Represents a custom tag written as a javadoc tag
 */
public class Tag14 extends BaseTag implements ITag {
  public Tag14(String name) {
    super(name);
  }

  public String toString() {
    //@ejbgen:view
    //  dispatch-policy=dispatch policy 1
    String retval = "@" + getTypeName() + "\n";

    for(Enumeration en = getAttributes().propertyNames(); en.hasMoreElements(); ) {
      String key = (String)en.nextElement();
      String val = getAttributes().getProperty(key);
      retval += "  " + key + " = " + val + "\n";
    }

    return retval;
  }

  /**
   * Always empty; this tag has no annotation form.
   */
  public String toJSR175() {
    //Tag14 can't be used here
    return "";
  }

  /** Generate string for use in a javadoc comment, above a method */
  public String toJava() {
    StringBuffer sb = new StringBuffer();

    //@ejbgen:view
    //  dispatch-policy=dispatch policy 1
    sb.append(" * @" + getTypeName() + "\n");

    Properties props = getAttributes();
    for(Enumeration en = props.propertyNames(); en.hasMoreElements(); ) {
      String key = (String)en.nextElement();
      String val = props.getProperty(key);
      sb.append(" *   " + key + " = " + val + "\n");
    }

    sb.append(" *\n");
    return sb.toString();
  }


  private static void ppp(String s) {
    MessageSvc.get().debugLog("[Tag] " + s);
  }

}
