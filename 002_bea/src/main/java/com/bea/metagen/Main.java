/*
 * main registers MetaGenModule with the SGen factory, creates an SGen from the command-line
 * arguments and runs it, printing any IOException. toString joins the Java text of each
 * AttributeClass in m_attributeClasses, one per line, in HashMap order.
 */
package com.bea.metagen;

import com.bea.sgen.SGen;
import com.bea.sgen.SGenFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class Main {
  public final static String PREFIX = "com.bea.metagen.";

  private HashMap m_attributeClasses = new HashMap();

  public Main() {}

  public String toString() {
      String s = new String();
      Iterator i = m_attributeClasses.values().iterator();
      for( ; i.hasNext(); ) {
          AttributeClass ac = (AttributeClass)i.next();
          s += ac.toJava() + "\n";
      }
      return s;
  }

  private static void ppp(String s){
      System.out.println( "[Main] " + s );
  }


  public static void main( String[] args ) {
      SGen sgen = SGenFactory.getInstance().addModule(new MetaGenModule()).createSGen(args);
      try
          {
              sgen.run();
          }
      catch(IOException e)
          {
              e.printStackTrace();
          }
  }
}
