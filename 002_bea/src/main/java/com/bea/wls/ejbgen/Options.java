/*
 * Holds the generator's settings, copied once from an sgen Configuration when the constructor gets
 * a non-null one, and hands them out through getters. readOptions reads each flag into a field and
 * applies its defaults. It turns "none" into an empty naming prefix or suffix, appends a separator
 * to the output directory, checks the XML encoding, and builds a class loader over the web-service
 * jars when a path is given. One shared instance sits in a static field: callers store it with
 * setInstance and fetch it with getInstance, and it stays null until set. Static helpers look up
 * option metadata in OptionsConstants by flag or by property name.
 */
package com.bea.wls.ejbgen;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import weblogic.utils.classloaders.ClasspathClassFinder2;
import weblogic.utils.classloaders.GenericClassLoader;

public class Options
{
	/**
	 * Message bundle used only to format the error reported for an unsupported XML encoding.
	 */
	private static final I18N m_res = I18N.getInstance();

	/**
	 * The naming-convention fields start with their defaults here; readOptions passes each field's
	 * current value as the default for its flag, so these values survive when the flag is absent.
	 */
	private String m_ejbPrefix = "";

	private String m_ejbSuffix = "";

	private String m_localHomePrefix = "";

	private String m_localHomeSuffix = "LocalHome";

	private String m_remoteHomePrefix = "";

	private String m_remoteHomeSuffix = "Home";

	private String m_localPrefix = "";

	private String m_localSuffix = "Local";

	private String m_remotePrefix = "";

	private String m_remoteSuffix = "";

    private String m_valueObjectPrefix = "";

    private String m_valueObjectSuffix = "Value";

	private String m_jndiPrefix = "";

	private String m_jndiSuffix = "";

	private boolean m_isPrintDiagnostic = false;

	private boolean m_isDocTags = false;

	private String m_docTag = null;

	private boolean m_isDocTagsHtml = false;

	private boolean m_isVerbose = false;

	private boolean m_isHelp = false;

	private String m_propertyFile = null;

	private String m_valueBaseClass = null;

	private String m_primaryKeyBaseClass = null;

	private String m_remoteBaseClass = null;

	private String m_homeBaseClass = null;

	private String m_localBaseClass = null;

	private String m_localHomeBaseClass = null;

	/**
	 * These three are Boolean rather than boolean and are read with a null default, so their
	 * getters return a Boolean that callers must check for null before unboxing.
	 */
	private Boolean m_noValueClasses = null;

	private Boolean m_noRemoteInterfaces = null;

	private Boolean m_noLocalInterfaces = null;
    
    /**
     * readOptions sets m_isWLS9 to true; the other version flags keep their false initial value in
     * the shown code.
     */
    private boolean m_isWLS6 = false;
    
    private boolean m_isWLS7 = false;
    private boolean m_isWLS71 = false;
    private boolean m_isWLS81 = false;
    private boolean m_isWLS9 = false;

    private String m_descriptorDir = null;

	/**
	 * Initialised to FALSE and read with a FALSE default because isToStringForPrimitivesOnly
	 * unboxes it and needs it non-null.
	 */
	private Boolean m_toStringForPrimitivesOnly = Boolean.FALSE;

	private boolean m_exitOnError = false;

	/**
	 * readOptions overwrites this true with getBooleanOption, which yields false whenever the
	 * configuration returns null; the true value remains only when the constructor gets a null
	 * configuration.
	 */
	private boolean m_forceGeneration = true;

	private boolean m_ejbgenQuiet = false;

	private boolean m_noImports = false;

	/**
	 * Also serves as the default for -xmlEncoding, and readOptions validates whatever value
	 * results.
	 */
	private String m_xmlEncoding = "UTF-8";

	private boolean m_isWorkshopDocTags = false;

	private String m_templateDir = null;

	/**
	 * An empty array rather than null, so getSourcePath callers can iterate without a null check
	 * even when readOptions never runs.
	 */
	private String[] m_sourcePath = new String[0];

	private String m_classPath = null;

	private boolean m_xml = false;

	private String m_valuePackage = null;
	public static final String NO_DDGEN = "-noDDGen";
	public static final String DDONLY_GEN = "-ddOnlyGen";


	/**
	 * Source of every option value. Methods that delegate straight to it, such as getSourceFiles,
	 * getArgv, getProperties and isGreaterThan14, need it non-null, while the private get*Option
	 * helpers fall back to their defaults when it is null.
	 */
	private com.bea.sgen.Configuration m_sgenOptions = null;

    /**
     * With a null configuration readOptions is skipped, so every field keeps its initial value and
     * m_outputPath stays null.
     */
    public Options(com.bea.sgen.Configuration option)
    {
        m_sgenOptions = option;
        if (null != m_sgenOptions)
        {
            readOptions();
        }
    }
    /**
     * Shared by the whole process through getInstance and setInstance, with no synchronisation;
     * getInstance returns null until setInstance has been called.
     */
    private static Options m_instance = null;
	public static Options getInstance()
	{
		return m_instance;
	}

	public static void setInstance(Options instance)
	{
		m_instance = instance;
	}

	public String[] getSourceFiles()
	{
		return m_sgenOptions.getSourceFiles();
	}

    /**
     * Needs a non-null configuration because getNamingConventionOption calls it without a check;
     * the constructor guards the first call. A later call reads every option again and overwrites
     * the fields.
     */
    public void readOptions()
    {
        String outDir = getStringOption("-d", "");
        // For example "-d build" becomes "build/" on Unix, while an absent or empty -d leaves the
        // output path as "".
        if (!"".equals(outDir))
        {   // Add a trailing separator to outDir
            outDir = outDir + File.separatorChar;
        }
        m_outputPath = outDir;

        setIgnorePackage(getBooleanOption("-ignorePackage"));
        m_checkTags = getBooleanOption("-checkTags");
        m_isPrintTags = getBooleanOption("-printTags");
        m_isPrintDiagnostic = getBooleanOption("-printDiagnostic");
        m_isDocTags = getBooleanOption("-docTags");
        m_docTag = getStringOption("-docTag", null);
        m_isDocTagsHtml = getBooleanOption("-docTagsHtml");
        m_isVerbose = getBooleanOption("-ejbgenVerbose");
        m_isHelp = getBooleanOption("-help");
        m_propertyFile = getStringOption("-propertyFile", null);
        m_valueBaseClass = getStringOption("-valueBaseClass", null);
        m_primaryKeyBaseClass = getStringOption("-primaryKeyBaseClass", null);
        m_remoteBaseClass = getStringOption("-remoteBaseClass", null);
        m_homeBaseClass = getStringOption("-homeBaseClass", null);
        m_localBaseClass = getStringOption("-localBaseClass", null);
        m_localHomeBaseClass = getStringOption("-localHomeBaseClass", null);
        m_noValueClasses = getBooleanOption("-noValueClasses", null);
        m_noRemoteInterfaces = getBooleanOption("-noRemoteInterfaces", null);
        m_noLocalInterfaces = getBooleanOption("-noLocalInterfaces", null);
        m_toStringForPrimitivesOnly = getBooleanOption("-toStringForPrimitivesOnly", Boolean.FALSE);
        // naming conventions, where 'none' means the empty string
        {
            // Each call passes the field's current value as the default. Example: without
            // -localHomeSuffix the suffix stays "LocalHome", and "-localHomeSuffix none" makes it
            // "".
            m_ejbPrefix = getNamingConventionOption("-ejbPrefix", m_ejbPrefix);
            m_ejbSuffix = getNamingConventionOption("-ejbSuffix", m_ejbSuffix);
            m_localHomePrefix = getNamingConventionOption("-localHomePrefix", m_localHomePrefix);
            m_localHomeSuffix = getNamingConventionOption("-localHomeSuffix", m_localHomeSuffix);
            m_remoteHomePrefix = getNamingConventionOption("-remoteHomePrefix", m_remoteHomePrefix);
            m_remoteHomeSuffix = getNamingConventionOption("-remoteHomeSuffix", m_remoteHomeSuffix);
            m_remotePrefix = getNamingConventionOption("-remotePrefix", m_remotePrefix);
            m_remoteSuffix = getNamingConventionOption("-remoteSuffix", m_remoteSuffix);
            m_localPrefix = getNamingConventionOption("-localPrefix", m_localPrefix);
            m_localSuffix = getNamingConventionOption("-localSuffix", m_localSuffix);
            m_valueObjectPrefix = getNamingConventionOption("-valueObjectPrefix", m_valueObjectPrefix);
            m_valueObjectSuffix = getNamingConventionOption("-valueObjectSuffix", m_valueObjectSuffix);
            m_jndiPrefix = getNamingConventionOption("-jndiPrefix", m_jndiPrefix);
            m_jndiSuffix = getNamingConventionOption("-jndiSuffix", m_jndiSuffix);
        }

        m_exitOnError = getBooleanOption("-exitOnError");
		m_forceGeneration = getBooleanOption("-forceGeneration");
		m_ejbgenQuiet = getBooleanOption("-ejbgenQuiet");
		m_noImports = getBooleanOption("-noImports");
		m_xmlEncoding = getStringOption("-xmlEncoding", m_xmlEncoding);
		// Checked right after reading, so an unsupported name is reported through Utils.error
		// before anything else is read.
		validateXmlEncoding(m_xmlEncoding);
		m_isWorkshopDocTags = getBooleanOption("-workshopDocTags");
		m_templateDir = getStringOption("-templateDir", m_templateDir);
		// Utils.parseMultiValueString splits the -sourcepath value on ';', with an empty array as
		// the fallback.
		m_sourcePath = Utils.parseMultiValueString(getStringOption("-sourcepath", null), ";", new String[0]);
		m_classPath = getStringOption("-classpath", null);
		m_xml = getBooleanOption("-xml");

        m_webServiceJarFilesPath = getStringOption("-webService", null);
        // The loader exists only when -webService is given; findWebServiceResource depends on it.
        if (m_webServiceJarFilesPath != null)
        {
            ClasspathClassFinder2 cf = new ClasspathClassFinder2(m_webServiceJarFilesPath);
            webServiceJarClassLoader  = new GenericClassLoader(cf);
        }
        // Set on every run, whatever the other options say.
        m_isWLS9 = true;

        m_descriptorDir = getStringOption("-descriptorDir", null);
        // Read through the command-line-only lookup rather than getStringOption.
        m_valuePackage = getStringOptionFromCommandLine("-valuePackage", null);
	}

	/**
	 * Decodes an empty byte array with the named charset. The String constructor throws
	 * UnsupportedEncodingException for a charset the JVM does not know, and that is reported
	 * through Utils.error.
	 */
	private void validateXmlEncoding(String encoding)
	{
		try
		{
			byte[] b = new byte[0];
			new String(b, encoding);
		}
		catch (UnsupportedEncodingException u)
		{
			Utils.error (m_res.format("illegal-xml-encoding", encoding));
		}
	}

    /**
     * Scans all options in sorted order for an exact flag match and returns the first match's
     * property name, or null when no option uses that flag.
     */
    public String findOptionPropertyName(String commandLine)
    {
        com.bea.sgen.Option[] options = OptionsConstants.getOptions();
        for (int i = 0; i < options.length; ++i)
        {
            com.bea.sgen.Option option = options[i];
            if (option.getCommandLine().equals(commandLine))
            {
                return option.getPropertyName();
            }
        }
        return null;
    }

    /**
     * Returns OptionsConstants' shared static map itself, so any change a caller makes is seen by
     * every other caller.
     */
    public Map getAntOptions()
	{
		Map antOptions = OptionsConstants.getOptionsByAntMap();

		return antOptions;
	}

	public String[] getArgv()
	{
		return m_sgenOptions.getArgv();
	}

	/**
	 * When no option has the property name, the text after the first dot is returned:
	 * "ejbgen.outputDir" gives "outputDir". A name with no dot comes back whole, because indexOf
	 * returns -1 and substring starts at 0.
	 */
	public static String findAntNameFromPropertyName(String propertyName)
	{
		com.bea.sgen.Option[] options = OptionsConstants.getOptions();
		for (int i = 0; i < options.length; i++)
		{
			com.bea.sgen.Option option = options[i];
			if (option.getPropertyName().equals(propertyName))
			{
				return option.getAntName();
			}
		}
		String retval = propertyName.substring(propertyName.indexOf(".") + 1);

		return retval;
	}
    
	/**
	 * The "none" match is exact and case-sensitive, so "None" is kept as a literal prefix or
	 * suffix.
	 */
	private String getNamingConventionOption(String commandLineOption, String defaultValue)
    {
		String value = m_sgenOptions.getStringOption(commandLineOption, defaultValue);
		// If the option is 'none' set convention to the empty string.
		if ("none".equals(value))
		{
			value = "";
		}
		return value;
	}

	/**
	 * Returns the default unchanged when there is no configuration, so readOptions and the lazy
	 * lookups below work without a null check.
	 */
	private String getStringOption(String commandLineOption, String defaultValue)
	{
		String val = defaultValue;
		if (m_sgenOptions != null)
		{
			val = m_sgenOptions.getStringOption(commandLineOption, defaultValue);
		}
		return val;
	}

	private String getStringOptionFromCommandLine(String commandLineOption, String defaultValue)
	{
        String val = defaultValue;
		if (m_sgenOptions != null)
		{
            val = m_sgenOptions.getStringOptionFromCommandLine(commandLineOption, defaultValue);
		}
        return val;
	}

	/**
	 * Turns a null result into false, so a flag that is absent and has no default reads as off.
	 */
	private boolean getBooleanOption(String commandLineOption)
	{
		Boolean retval = getBooleanOption(commandLineOption, null);
		if (null != retval)
		{
			return retval.booleanValue();
		}
		return false;
	}

	private Boolean getBooleanOption(String commandLineOption, Boolean defaultValue)
	{
		Boolean val = defaultValue;
		if (m_sgenOptions != null)
		{
			val = m_sgenOptions.getBooleanOption(commandLineOption, defaultValue);
		}
		return val;
	}

    /**
     * Return the number of arguments by the specified command line option, or zero if this
     * is not an option.
     */
	public static int optionLength(String commandLineOption)
    {
        int retval = 0;

        com.bea.sgen.Option[] options = OptionsConstants.getOptions();

        // The first option whose flag matches exactly gives the count, and an unknown flag leaves
        // the result at 0.
        for (int i = 0; i < options.length; ++i)
        {
            if (options[i].getCommandLine().equals(commandLineOption))
            {
                retval = options[i].getCardinality();
                return retval;
            }
        }
        return retval;
    }

	public String getEJBPrefix()
	{
		return m_ejbPrefix;
	}

	public String getEJBSuffix()
	{
		return m_ejbSuffix;
	}

	public String getLocalHomePrefix()
	{
		return m_localHomePrefix;
	}

	public String getLocalHomeSuffix()
	{
		return m_localHomeSuffix;
	}

	public String getRemoteHomePrefix()
	{
		return m_remoteHomePrefix;
	}

	public String getRemoteHomeSuffix()
	{
		return m_remoteHomeSuffix;
	}

	public String getRemotePrefix()
	{
		return m_remotePrefix;
	}

	public String getRemoteSuffix()
	{
		return m_remoteSuffix;
	}

	public String getLocalPrefix()
	{
		return m_localPrefix;
	}

	public String getLocalSuffix()
	{
		return m_localSuffix;
	}

    public String getValueObjectPrefix()
    {
        return m_valueObjectPrefix;
    }

    public String getValueObjectSuffix()
    {
        return m_valueObjectSuffix;
    }

	public String[] getJavaDocOptions()
	{
		return m_sgenOptions.getJavaDocOptions();
	}

	public String getJNDIPrefix()
	{
		return m_jndiPrefix;
	}

	public String getJNDISuffix()
	{
		return m_jndiSuffix;
	}

	private boolean m_isIgnorePackage;

	public boolean isIgnorePackage()
	{
		return m_isIgnorePackage;
	}

    public void setIgnorePackage(boolean val)
    {
        m_isIgnorePackage = val;
    }

	private boolean m_isPFD2 = false;

	public boolean isPFD2()
	{
		return m_isPFD2;
	}

	private boolean m_isPFD1 = false;

	public boolean isPFD1()
	{
		return m_isPFD1;
	}

	private String m_outputPath;

	public String getOutputPath()
	{
		return m_outputPath;
	}

	/**
	 * Falls back to the output path. Example: no -descriptorDir with "-d build" gives "build/".
	 */
	public String getDescriptorDir()
	{
		return (m_descriptorDir != null) ? m_descriptorDir : m_outputPath;
	}

	private boolean m_checkTags = false;

	public boolean isCheckTags()
	{
		return m_checkTags;
	}

	private boolean m_isPrintTags = false;

	public boolean isPrintTags()
	{
		return m_isPrintTags;
	}

	public boolean isPrintDiagnostic()
	{
		return m_isPrintDiagnostic;
	}

	public boolean isDocTags()
	{
		return m_isDocTags;
	}

	public String getDocTag()
	{
		return m_docTag;
	}

	public boolean isVerbose()
	{
		return m_isVerbose;
	}

	public boolean isDocTagHtml()
	{
		return m_isDocTagsHtml;
	}

	public boolean isHelp()
	{
		return m_isHelp;
	}

	public String getPropertyFile()
	{
		return m_propertyFile;
	}

	public String getValueBaseClass()
	{
		return m_valueBaseClass;
	}

	public String getPrimaryKeyBaseClass()
	{
		return m_primaryKeyBaseClass;
	}

	public Boolean getNoValueClasses()
	{
		return m_noValueClasses;
	}
	
	public Boolean getNoLocalInterfaces()
	{
		return m_noLocalInterfaces;
	}

	public Boolean getNoRemoteInterfaces()
	{
		return m_noRemoteInterfaces;
	}

	public boolean isWLS7() {
		return m_isWLS7;
	}
	
    public boolean isWLS71() {
        return m_isWLS71;
    }

    public boolean isWLS81() {
        return m_isWLS81;
    }

    public boolean isWLS9() {
        return m_isWLS9;
    }

	public boolean isWLS6()
    {
        return m_isWLS6;
    }

	/**
	 * Unboxes the field, so it relies on the FALSE default keeping the field non-null.
	 */
	public boolean isToStringForPrimitivesOnly()
    {
        return m_toStringForPrimitivesOnly.booleanValue();
    }

    public boolean exitOnError()
    {
        return m_exitOnError;
    }

	public String getHomeBaseClass() {
		return m_homeBaseClass;
	}

	public String getLocalBaseClass() {
		return m_localBaseClass;
	}

	public String getLocalHomeBaseClass() {
		return m_localHomeBaseClass;
	}

	public String getRemoteBaseClass() {
		return m_remoteBaseClass;
	}

	public boolean getForceGeneration() {
		return m_forceGeneration;
	}

	public boolean getQuiet() {
		return m_ejbgenQuiet;
	}

	public boolean getNoImports() {
		return m_noImports;
	}

	public String getXMLEncoding() {
		return m_xmlEncoding;
	}

	public boolean isWorkshopDocTags() {
		return m_isWorkshopDocTags;
	}

	public String getTemplateDir() {
		return m_templateDir;
	}

	public String [] getSourcePath() {
		return m_sourcePath;
	}

	public String getClassPath() {
		return m_classPath;
	}

	public Properties getProperties() {
		return m_sgenOptions.getPropertiesFromPropertyFile();
	}
	public String getValuePackage() {
		return m_valuePackage;
	}

    /**
     * Builds one HTML table row per option, in OptionsConstants' sorted order. The cells are the
     * flag, Ant name, property name, argument type, default and documentation, and no surrounding
     * table element is added.
     */
    public String toHTML()
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < OptionsConstants.getOptions().length; i++)
        {
            com.bea.sgen.Option option = OptionsConstants.getOptions()[i];
            buff.append("<tr>\n")
                .append("<td>").append(option.getCommandLine()).append("</td>\n")
                .append("<td>").append(option.getAntName()).append("</td>\n")
                .append("<td>").append(option.getPropertyName()).append("</td>\n")
                .append("<td>").append(option.getArgumentType()).append("</td\n>")
                .append("<td>").append(option.getDefault()).append("</td\n>")
                .append("<td>").append(option.getDocumentation()).append("</td>\n")
                .append("</tr>\n\n");
        }
        return buff.toString();
    }

    /**
     * True only when the configured source level is exactly "1.5" or "1.6"; any other string,
     * including null, gives false.
     */
    public boolean isGreaterThan14()
    {
    	if("1.5".equals(m_sgenOptions.source()) || "1.6".equals(m_sgenOptions.source())) 
    		return true;
    	else 
    		return false;
    }

    /**
     * Reads the configuration on each call instead of using a value cached by readOptions.
     */
    public boolean noWarn()
    {
        return getBooleanOption("-noWarn");
    }
	/**
	 * Prints the options table from a configuration-less instance. This works because toHTML uses
	 * only static OptionsConstants data.
	 */
	public static void main(String[] args)
    {
        setInstance(new Options(null));
        System.out.println(getInstance().toHTML());
    }
	/**
	 * Looked up on each call, not cached by readOptions.
	 */
	public String extractTemplatesDir()
	{
		return getStringOption("-extractTemplates", null);
	}
	public boolean isXml()
    {
        return m_xml;
    }
    
    private String m_webServiceJarFilesPath;
    /**
     * Needs -webService to have been given, because the class loader is built only in that case.
     */
    public URL findWebServiceResource(String resourceName)
    {
        return webServiceJarClassLoader.getResource(resourceName);
    }

	private GenericClassLoader webServiceJarClassLoader;

	public String getWebServicePath()
    {
        return m_webServiceJarFilesPath;
    }
}
