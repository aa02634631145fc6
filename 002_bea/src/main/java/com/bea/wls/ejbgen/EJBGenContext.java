/*
 * Holds the state of one generation run: the classes to process, the Bean built for each source
 * class, generated-file information keyed by class, and a flag telling whether generation should
 * go on. Output writers come from createFilePath, which joins the configured output directory, the
 * package and the file name, and from a PrintWriterFactory created lazily on the first writer
 * request. Because that factory captures the "-ddOnlyGen" option and the file-info map when it is
 * built, setGeneratedFileInfos must run before the first writer is requested to take effect. A
 * static list of generated type names is shared by all contexts.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.SGenContext;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.support.PrintWriterFactory;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EJBGenContext extends SGenContext {
    /**
     * Adding a bean for a class that already has one replaces it.
     */
    private Map<JClass,Bean> m_beans = new HashMap<JClass,Bean>();
    private boolean m_continueEJBGen = true;
    /**
     * Stays null until setGeneratedFileInfos is called.
     */
    private Map<JClass, GeneratedFileInfo> m_fileInfos = null;

    public Bean getBean(JClass jc) {
        return m_beans.get(jc);
    }

    public void setGeneratedFileInfos(GeneratedFileInfo []fileInfos) {
        // Rebuilds the map from scratch; if two entries share a JClass, the later one wins.
        m_fileInfos = new HashMap<JClass, GeneratedFileInfo>();
        for (GeneratedFileInfo fileInfo: fileInfos)
            m_fileInfos.put(fileInfo.getJClass(), fileInfo);
    }
    
    public Map<JClass, GeneratedFileInfo> getGeneratedFileInfos() {
        return m_fileInfos;
    }

    /**
     * The classes to process.
     */
    private JClass[] m_classes = null;
    @Override
    public void setClasses(JClass[] classes) {
        m_classes = classes;
    }

    @Override
    public JClass[] getClasses() {
        return m_classes;
    }

    public void setContinueEJBGen(boolean continueEJBGen) {
        m_continueEJBGen = continueEJBGen;
    }

    public boolean isContinueEJBGen() {
        return m_continueEJBGen;
    }

    public void addBean(JClass jc, Bean bean) {
        m_beans.put(jc, bean);
    }

    public Writer getPrintWriter(String fullPkg, String fileName,
                                 boolean flatFileName, String outputEncoding, String javaHeader)
            throws IOException {
        // flatFileName is passed as createFilePath's ignorePackage argument.
        return getPrintWriter(
                createFilePath(fullPkg, fileName, flatFileName), outputEncoding,
                javaHeader);
    }

    public Writer getPrintWriter(String fullPkg, String fileName, String outputEncoding, 
            String javaHeader, int insertLineNumber, JClass jc)
            throws IOException {
        return getPrintWriter(
                createFilePath(fullPkg, fileName, false), outputEncoding,
                javaHeader, insertLineNumber, jc);
    }
    
    public Writer getPrintWriter(String filePath, String outputEncoding, 
            int insertLineNumber, JClass jc)
            throws IOException {

        // Writes with no Java header.
        return getPrintWriter(filePath, outputEncoding, null, insertLineNumber, jc);
    }
 

    private Writer getPrintWriter(String file, String outputEncoding, String javaHeader)
    throws IOException
    {
      PrintWriterFactory pwFactory = doGetPrintWriterGeneratorFactory();
      {
        Utils.info("","Creating " + file);
        return pwFactory.getWriter(file, outputEncoding, javaHeader);
        
      }
    }
    
	private Writer getPrintWriter(String file, String outputEncoding, String javaHeader, int insertLineNumber, JClass jc)
	throws IOException
	{
	  PrintWriterFactory pwFactory = doGetPrintWriterGeneratorFactory();
	  {
		Utils.info("","Creating " + file);
		return pwFactory.getWriter(file, outputEncoding, javaHeader, insertLineNumber, jc);
	  }
	}

    
    
    /**
     * The output directory is created when missing. When ignorePackage is false, the output path
     * is concatenated directly with the file name, with no separator inserted, and unless the
     * global ignore-package option is set, the package plus a separator is added between them, so
     * "out/", "pet" and "Dog.java" give "out/pet/Dog.java". When ignorePackage is true, the output
     * path is not used and the result is "pet/Dog.java". The package is used as given, without
     * turning dots into separators, and the directory part is created before returning.
     */
    public String createFilePath(String fullPkg, String simpleFilename, boolean ignorePackage) {

        String result = simpleFilename;
        String pckExt = "";
        String outputPath = Options.getInstance().getOutputPath();

        // if not exist, output path will be current directory.
        File outputDirPath = new File(outputPath);
        if (!outputDirPath.exists()) {
            Utils.createDir(outputPath);
        } //if

        if (!ignorePackage && null != outputPath && !"".equals(outputPath)) {
            // we have a default directory, so let's use that
            pckExt = outputPath;
            result = pckExt + simpleFilename;
        }
        if (Options.getInstance().isIgnorePackage() && !ignorePackage) {
            // leave things at default.
        } else {
            // we have a package name
            if (null != fullPkg && !"".equals(fullPkg)) {
                pckExt += fullPkg + File.separatorChar;
            } //if
            result = pckExt + simpleFilename;
        } //if

        Utils.createDir(pckExt);

        return result;
    } //createFilePath

    /**
     * Full list to types that have been generated
     */
    private static List<String> m_generatedTypes = new ArrayList<String>();

    /**
     * Add the type "typePackage.typeName" to the list of generated and compiled
     * types.
     */
    public static void addType(String typePackage, String typeName)
    {
        // A null package means the type is not recorded.
        if (null != typePackage)
            m_generatedTypes.add(typePackage + "." + typeName);
    }

    /**
     * Retrieves a type that is compiled/generated that matches the passed-in
     * end of the type name.
     */
    public static String getTypeThatEndsWith(String endOfTypeName)
    {
        // Returns the first recorded type, in insertion order, whose full name ends with the
        // argument, so "Home" would match "pet.DogHome" if that was added first; returns null when
        // nothing matches.
        String type;
        for (Iterator it = m_generatedTypes.iterator(); it.hasNext(); )
        {
            type = (String)it.next();
            if (type.endsWith(endOfTypeName))
            {
                return type;
            } //if
        } //for

        return null;
    } //getTypeThatEndsWith

    private PrintWriterFactory printWriterFactory = null;

    /**
     * Synchronized so the factory is created only once; later changes to the file infos do not
     * reach an existing factory.
     */
    private synchronized PrintWriterFactory doGetPrintWriterGeneratorFactory()
    {
        if(printWriterFactory == null)
            //Here we use the default
            printWriterFactory = new PrintWriterFactory(
                    getConfiguration().getBooleanOption("-ddOnlyGen"), getGeneratedFileInfos());
            
        return printWriterFactory;
    }   
}
