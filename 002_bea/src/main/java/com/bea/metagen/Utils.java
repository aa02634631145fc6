package com.bea.metagen;

import com.bea.wls.ejbgen.Utils15;

import java.io.File;

/**
 * File and name helpers shared by the metagen classes.
 */
public class Utils
    {
        /**
         * Creates the folder of package p under d (d itself for a null p) and returns the file
         * n.java in it.
         */
        public static File createOutputFile(String d, String p, String n)
            {
                File dir = new File(d);
                if(null != p)
                    {
                        dir = new File(dir, p.replace('.', File.separatorChar));
                    }
                dir.mkdirs();
                return new File(dir, n + ".java");
            }

        public static void info(String s)
            {
                System.out.println("[MetaGen] " + s);
            }

        /**
         * The container type name, a plural: "Query" gives "Queries", "Field" gives "Fields".
         */
        public static String calculateContainerName(String name)
            {
                return Utils15.createContainerName(name);
            }

        /**
         * Hyphens are removed and the next character is upper-cased, e.g. "ejb-name" with false
         * gives "ejbName" and with true "EjbName".
         */
        public static String convertCase(String val, boolean firstUpper)
            {
                return Utils15.convertCase(val, firstUpper);
            }
    }
