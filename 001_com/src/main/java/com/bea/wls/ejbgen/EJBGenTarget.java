package com.bea.wls.ejbgen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import weblogic.tools.antgen.TargetDefinition;

/** This class is meant to be used as follows:
 * 
 * EJBGenTarget egt = new EJBGenTarget(p);
 * System.out.println(egt.toXML(0));
 *
 * Where p is a properties objects constructed with the EJBGen options you wish to pass.
 */

public class EJBGenTarget {
    
    public EJBGenTarget(File propertyFile)
        throws IOException, FileNotFoundException {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(propertyFile);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        init(p);
    }

    public EJBGenTarget(Properties p) {
        init(p);
    }

    /**
     * Each property key is translated to its Ant attribute name, and the pairs become the
     * attributes of one "ejbgen" task. Values are cast to String, so a non-String value throws
     * ClassCastException. If two keys translate to the same Ant name, one value overwrites the
     * other in enumeration order.
     */
    private void init(Properties props) {
        Properties p = new Properties();
        Enumeration e = props.keys();
        while(e.hasMoreElements()) {
            String key   = (String) e.nextElement();
            String value = (String) props.get(key);
            String keyAnt = Options.findAntNameFromPropertyName(key);
            p.put(keyAnt,value);
        }
                
        // Every construction adds its task to a target named "all".
        m_targetDefinition.addTask("ejbgen", p);
    }
    

    public String toXML(int indent) {
        return m_targetDefinition.toXML(indent);
    }

    /** 
     * For testing purposes, can pass in a property file as the first and only argument, in
     * which case a target will be generated from the keyvalue pairs from that property file.
     * 
     * @param argv String[]
     */
    public static void main(String[] argv) {
        // If the file cannot be read, egt stays null and nothing is printed.
        EJBGenTarget egt = null;
        if(argv.length > 0) {
            File f = new File(argv[0]);
            try {
                egt = new EJBGenTarget(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // For testing purposes.
            Properties p = new Properties();
            p.put("ejbgen.outputDir", "d:\\t");
            egt = new EJBGenTarget(p);
        }
        if(egt != null) {
            MessageSvc.get().debugLog(egt.toXML(0));
        }
    }
    

    private TargetDefinition m_targetDefinition = new TargetDefinition("all");
     

    
}
