/*
 * Shared base for the generated annotation-type files. It holds the package, the name and the
 * class-or-member flag, builds the @Target text from the usages recorded through addTarget, and
 * writes a subclass's getContent to a file under the -d output directory. Subclasses supply
 * getContent and may override getName, which also decides the file name.
 */
package com.bea.metagen;

import com.bea.sgen.ISGenContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The base class which provides baseline
 * functionality for all annotations.
 */
public  abstract class BaseAnnotationType implements IFileAnnotation
    {
        private String m_package = null;
        private String m_name = null;
        /**
         * True means the first recorded usage was on a class (TYPE), false on a method.
         */
        private boolean m_isClass = true;
        /**
         * Once true it stays true, because addTarget only ORs into it.
         */
        private boolean m_isOnBoth = false;

        public BaseAnnotationType(String p, String n, boolean isClass)
            {
                m_package = p;
                m_name = n;
                m_isClass = isClass;
            }


        public abstract String getContent();
        
        public String getName()
            {
                return m_name;
            }

        public void setName(String n)
            {
                m_name = n;
            }

        public String getPackage()
            {
                return m_package;
            }

        public void setPackage(String p)
            {
                m_package = p;
            }

        
        public void generateFile(ISGenContext context)
            {
                // Content is built before the writer is opened, so an exception from getContent
                // stops the method before any writing starts.
                String content = getContent();
                File f = Utils.createOutputFile(context.getConfiguration().getStringOption("-d"), getPackage(), getName());

                try
                    {
                        Utils.info("Creating file " + f.getAbsolutePath());
                        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
                        try
                            {
                                bw.write(content);
                            }
                        finally
                            {
                                bw.close();
                            }
                    }
                catch(IOException e)
                    {
                        // An I/O failure is printed and swallowed, so the caller goes on to the
                        // next file.
                        e.printStackTrace();
                    }
            }

        private static void ppp(String s)
            {
                System.out.println("[BaseAnnotationType] " + s);
            }

        public boolean isClass()
            {
                return m_isClass;
            }

        public void setClass(boolean c)
            {
                m_isClass = c;
            }

        /**
         * Records one more usage; a name used on classes and on methods targets both.
         */
        public void addTarget(boolean isClass)
            {
                // For a type first seen on a class, addTarget(false) sets both targets, while
                // addTarget(true) leaves the flag as it was.
                m_isOnBoth |= isClass != m_isClass;
            }

        protected String getTarget()
            {
                // A type used on both kinds gets the two-element array; otherwise a class-only
                // type gives java.lang.annotation.ElementType.TYPE and any other gives METHOD.
                if(m_isOnBoth)
                    {
                        return "{java.lang.annotation.ElementType.TYPE, java.lang.annotation.ElementType.METHOD}";
                    }
                return "java.lang.annotation.ElementType." + (isClass() ? "TYPE" : "METHOD");
            }
        
    }
