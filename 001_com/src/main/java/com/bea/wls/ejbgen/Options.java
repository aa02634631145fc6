/*
 * Reads the generator's settings from a command-line argument array and an optional properties
 * file into static fields that the rest of the program reads through static accessors. A static
 * table of Option entries describes each flag: its cardinality, property name, Ant name, localized
 * help, documented default and argument type. Three maps index that table by property name, by
 * flag and by Ant name. readOptions first has mergeOptions fold the property file and the flags
 * into one Properties set, then resolves each field by checking argv before falling back to that
 * set; until it runs, accessors return the field initializers. toHTML and main render the table as
 * HTML rows.
 */
package com.bea.wls.ejbgen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class Options {

	/**
	 * Declared before m_options so that the help strings looked up inside the table's initializer
	 * use an instance that is already assigned, since static initializers run in source order.
	 */
	private static final I18N m_res = I18N.getInstance();

	
	/**
	 * Each entry holds, in order: the flag; its cardinality (1 for a bare boolean flag, 2 for a
	 * flag followed by a value); the property-file name; the Ant attribute name; the localized
	 * help; the default shown in docs; and the argument type. mergeOptions and optionLength both
	 * walk this table, so a flag missing from it is neither merged into the properties nor given a
	 * length.
	 */
	private static Option[] m_options = new Option[] {

		new Option ( "-errorFile", 2 , 
					 "ejbgen.errorFile" ,
					 "errorFile" ,
					 m_res.getString ( "errorFile"  ) , "N/A", "[file]"),
		
		new Option ("-warningFile", 2 , 
					"ejbgen.warningFile" ,
					"warningFile" ,
					m_res.getString ("warningFile" )  , "N/A", "[file]"),
		
		new Option ("-noticeFile", 2 , 
					"ejbgen.errorNotice" ,
					"noticeFile" ,
					m_res.getString ("noticeFile" )  , "N/A", "[file]"),
		
	    new Option ("-noRedirection", 2 , 
					"ejbgen.noRedirection" ,
					"noRedirection" ,
					m_res.getString ("noRedirection" )  , "N/A", "[boolean]"),	

	    new Option ("-extractTemplates", 2 , 
					"ejbgen.extractTemplates" ,
					"extractTemplates" ,
					m_res.getString ("extractTemplates" )  , "N/A", "[directory]"),	
		

		new Option ( "-d", 2 , 
					"ejbgen.outputDir" ,
					"outputDir" ,
					m_res.getString ("outputDir" )  , "N/A", "[directory]"),
		
		new Option ( "-ignorePackage", 1 , 
					 "ejbgen.ignorePackage" ,
					 "ignorePackage" ,
					 m_res.getString ( "ignorePackage"  ) , "N/A", "[boolean]"),
		new Option ( "-pfd1", 1 , 
					 "ejbgen.pfd1" ,
					 "pfd1" ,
					 m_res.getString ( "pfd1"  ) , "N/A", "[boolean]"),

		new Option ( "-pfd2", 1 , 
					 "ejbgen.pfd2" ,
					 "pfd2" ,
					 m_res.getString ( "pfd2"  ) , "N/A", "[boolean]"),		

		new Option ("-ejbPrefix", 2 , "ejbgen.ejbPrefix" , "ejbPrefix" ,
					m_res.getString ("ejbPrefix" ) ,"none", "[string]"),
		
		new Option ("-ejbSuffix", 2 , "ejbgen.ejbSuffix" , "ejbSuffix" ,
					            m_res.getString ("ejbSuffix" ) , "EJB,Bean", "[string]"),
		
		new Option ("-localHomePrefix", 2 , "ejbgen.localHomePrefix" , "localHomePrefix" ,
					m_res.getString ("localHomePrefix" )  , "none", "[string]"),
		
		new Option ("-localHomeSuffix", 2 , "ejbgen.localHomeSuffix" , "localHomeSuffix" ,
					m_res.getString ("localHomeSuffix" )  , "LocalHome", "[string]"),
			
		new Option ("-remoteHomePrefix", 2 , "ejbgen.remoteHomePrefix" , "remoteHomePrefix" ,
					m_res.getString ("remoteHomePrefix" )  , "none","[string]"),
			
		new Option ("-remoteHomeSuffix", 2 , "ejbgen.remoteHomeSuffix" , "remoteHomeSuffix" ,
					m_res.getString ("remoteHomeSuffix" )  ,  "Home","[string]"),
		
		new Option ("-remotePrefix", 2 , "ejbgen.remotePrefix" , "remotePrefix" ,
					m_res.getString ("remotePrefix" )  , "none","[string]"),
		
		new Option ("-remoteSuffix", 2 , "ejbgen.remoteSuffix" , "remoteSuffix" ,
					m_res.getString ("remoteSuffix" )  ,  "none","[string]"),
			
		new Option ("-localPrefix", 2 , "ejbgen.localPrefix" , "localPrefix" ,
					m_res.getString ("localPrefix" )  ,  "none","[string]"),
			
		new Option ("-localSuffix", 2 , "ejbgen.localSuffix" , "localSuffix" ,
					m_res.getString ("localSuffix" )  ,   "Local","[string]"),
		
		new Option ("-valueObjectPrefix", 2 , "ejbgen.valueObjectPrefix" , "valueObjectPrefix" ,
					m_res.getString ("valueObjectPrefix" )  ,  "none","[string]"),

		new Option ("-valueObjectSuffix", 2 , "ejbgen.valueObjectSuffix" , "valueObjectSuffix" ,
					m_res.getString ("valueObjectSuffix" )  , "Value","[string]"),

		new Option ("-checkTags" , 1 , "ejbgen.checkTags" , "checkTags" ,
					m_res.getString ("checkTags" )  , "N/A", "[boolean]"),
		new Option ("-printTags" , 1 , "ejbgen.printTags" , "printTags" ,
					m_res.getString ("printTags" )  , "N/A", "[boolean]"),
			
		new Option ("-jndiPrefix", 2 , "ejbgen.jndiPrefix" , "jndiPrefix" ,
					m_res.getString ("jndiPrefix" )  , "none",  "[string]"),
		
		new Option ("-jndiSuffix", 2 , "ejbgen.jndiSuffix" , "jndiSuffix" ,
					m_res.getString ("jndiSuffix" )  ,  "none", "[string]"),

		new Option ("-printDiagnostic" , 1 , "ejbgen.printDiagnostic" , "printDiagnostic" ,
					m_res.getString ("printDiagnostic" )  , "N/A", "[boolean]"),
		
		new Option ("-docTags" , 1 , "ejbgen.docTags" , "docTags" ,
					m_res.getString ("docTags" ), "N/A", "[boolean]"),

		new Option ("-docTag", 2 , "ejbgen.docTag" , "docTag" ,
					m_res.getString ("docTag" ) , "N/A", "[string (name of the tag)]"),

		new Option ("-docTagsHtml" , 1 , "ejbgen.docTagsHtml" , "docTagsHtml" ,
					m_res.getString ("docTagsHtml" ) , "N/A", "[boolean]"),
		
		new Option ("-ejbgenVerbose" , 1 , "ejbgen.ejbgenVerbose" , "ejbgenVerbose" ,
					m_res.getString ("ejbgenVerbose" ) , "N/A",  "[boolean]"),


		new Option ("-help" , 1 , "ejbgen.help" , "help" ,
					m_res.getString ("help" ) , "N/A", "[boolean]"),
		
		new Option ("-propertyFile" , 2 , "ejbgen.propertyFile" , "propertyFile" ,
					m_res.getString ("propertyFile" ) , "N/A", "[file]"),

		new Option ("-valueBaseClass" , 2 , "value.baseClass" , "valueBaseClass" ,
					m_res.getString ("valueBaseClass" ) , "N/A", "[string (class name)]"),

	    new Option ("-remoteBaseClass" , 2 , "remote.baseClass" , "remoteBaseClass" ,
					m_res.getString ("remoteBaseClass" ) , "N/A", "[string (className)]"),

	    new Option ("-homeBaseClass" , 2 , "home.baseClass" , "homeBaseClass" ,
					m_res.getString ("homeBaseClass" ), "N/A", "[string (className)]"),

	    new Option ("-localBaseClass" , 2 , "local.baseClass" , "localBaseClass" ,
					m_res.getString ("localBaseClass" ), "N/A", "[string (className)]"),

	    new Option ("-localHomeBaseClass" , 2 , "localHome.baseClass" , "localHomeBaseClass" ,
					m_res.getString ("localHomeBaseClass" ) , "N/A", "[className]"),
		
		new Option ("-noValueClasses" , 1 , "ejbgen.noValueClasses" , "noValueClasses" ,
					m_res.getString ("noValueClasses" ) , "N/A", "[boolean]"),
		
		new Option ("-wls6" , 1 , "ejbgen.wls6" , "wls6" ,
					m_res.getString ("wls6" ) , "N/A", "[boolean]"),

		new Option ("-wls7" , 1 , "ejbgen.wls7" , "wls7" ,
					m_res.getString ("wls7" ), "N/A", "[boolean]"),

		new Option ("-wls71", 1 , "ejbgen.wls71" , "wls71" ,
					m_res.getString ("wls71" ), "N/A", "[boolean]"),

		new Option ("-wls81", 1 , "ejbgen.wls81" , "wls81" ,
					m_res.getString ("wls81" ), "N/A", "[boolean]"),

		new Option ("-noRemoteInterfaces", 1 , "ejbgen.noRemoteInterfaces" , 
					"noRemoteInterfaces" , m_res.getString ("noRemoteInterfaces" ) ,
				    "N/A", "[boolean]"),
		
		new Option ("-noLocalInterfaces", 1 , "ejbgen.noLocalInterfaces" , 
					"noLocalInterfaces" , 
					m_res.getString ("noLocalInterfaces" ), "N/A", "[boolean]"),
		new Option ("-valuePackage", 2 , "value.package" , 
					"valuePackage" , 
					m_res.getString ("valuePackage" ) , "N/A", "[string (package name)]"),

		new Option ("-descriptorDir", 2 , "ejbgen.descriptorDir" , 
					"descriptorDir" , 
					m_res.getString ("descriptorDir" ), "N/A", "[directory]"),

		new Option ("-toStringForPrimitivesOnly", 1 , "ejbgen.toStringForPrimitivesOnly" , 
					"toStringForPrimitivesOnly" , 
					m_res.getString ("toStringForPrimitivesOnly" )  ,"N/A", "[boolean]"),		
		new Option ("-exitOnError", 1 , "ejbgen.exitOnError" , 
					"exitOnError" , 
					m_res.getString ("exitOnError" ), "N/A", "[boolean]"),	

		new Option ("-experimental", 1 , "ejbgen.experimental" , 
					"experimental" , 
					m_res.getString ("experimental" ), "N/A", "[boolean]"),	
	
		new Option ("-forceGeneration", 1 , "ejbgen.forceGeneration" , 
					"forceGeneration" , 
					m_res.getString ("forceGeneration" ), "N/A", "[boolean]"),	
		
		new Option ("-ejbgenQuiet", 1 , "ejbgen.quiet", 
					"ejbgenQuiet", 
					m_res.getString ("ejbgenQuiet"),  "N/A", "[boolean]"),	

		new Option ("-noImports", 1 , "ejbgen.noImports", 
					"noImports", 
					m_res.getString ("noImports"),  "false", "[boolean]"),		

		new Option ("-xmlEncoding", 2 , "ejbgen.xmlEncoding", 
					"xmlEncoding", 
					m_res.getString ("xmlEncoding"),  "N/A", "[string]"),

		new Option ("-workshopDocTags", 1 , "ejbgen.workshopDocTags", 
					"workshopDocTags", 
					m_res.getString ("workshopDocTags"),  "N/A", "[boolean]"),

		new Option ("-templateDir", 2 , "ejbgen.templateDir", 
					"templateDir", 
					m_res.getString ("templateDir"),  "N/A", "[directory]"),
		
		new Option ("-sourcepath", 2 , "ejbgen.sourcePath", 
					"sourcePath", 
					m_res.getString ("sourcePath"),  "N/A", "[directory]"),

		new Option ("-classpath", 2 , "ejbgen.classPath", 
					"classPath", 
					m_res.getString ("classPath"),  "N/A", "[classpath]")
	};

	/**
	 * Keyed by property name such as "ejbgen.outputDir"; addToOptions looks entries up here.
	 */
	private static HashMap m_optionsMap = new HashMap();
	/**
	 * Keyed by flag such as "-d"; the getter helpers use it to find the property name to fall back
	 * on when argv lacks the flag.
	 */
	private static HashMap m_optionsByCommandMap = new HashMap();
	/**
	 * Keyed by Ant attribute name and handed out as the live map by getAntOptions.
	 */
	private static HashMap m_optionsByAntMap = new HashMap();
	/**
	 * The argv last given to readOptions; it is null before that call, so getOptions depends on
	 * readOptions having run.
	 */
	private static String [] m_optionsCommandLine = null;
	/**
	 * Merged settings keyed by property name: property-file entries go in first, then flags from
	 * argv overwrite entries with the same key. Every getXxxOption helper falls back to this set.
	 */
	private static Properties m_propertiesByNames = new Properties();
	

	static {
		// Fills the three indexes once at class load; if two entries shared a key, the later entry
		// would be the one kept.
		for ( int i = 0 ; i < m_options.length ; i++) {
			m_optionsMap.put( m_options[i].getPropertyName() , m_options[i]);
			m_optionsByCommandMap.put(m_options[i].getCommandLine() , m_options[i]);
			m_optionsByAntMap.put(m_options[i].getAntName() , m_options[i]); 
		}
	}

	/**
	 * Sorts the shared table in place and returns it rather than a copy, so afterwards
	 * findOptionIndex results and toHTML row order follow the comparator's order.
	 */
	public static Option[] getAllOptions() {
		Arrays.sort(m_options, Option.COMPARATOR);
		return m_options;
	}

	/**
	 * Builds m_propertiesByNames from two sources, the file named by -propertyFile and the flags
	 * in argv, and applies the file first so that a flag wins over the same key in the file.
	 */
	private static void mergeOptions(String [] argv) {

		// Unless earlier calls already filled m_propertiesByNames, the file name here comes from
		// argv alone.
		m_propertyFile = getStringOption (argv,"-propertyFile", null);
		Properties fileProperties = new Properties();
		if (null != getPropertyFile()) {
			try {
				FileInputStream fis = new FileInputStream(getPropertyFile()) ;
				fileProperties.load (fis);
				fis.close();
			}
			catch (FileNotFoundException ex) {
				// A missing file is reported, and merging goes on with an empty fileProperties.
				Utils.errorNoLineNumber (null, m_res.format("no-property-file", getPropertyFile()));
			}
			catch ( IOException ex) {
				// Other read errors only print the stack trace; merging still continues.
				ex.printStackTrace();
			}
		}
		
		Properties commandLineProperties = new Properties();
		
		// Turns each option present in argv into a property-name entry, so "-d out" becomes
		// "ejbgen.outputDir" = "out". Boolean flags are stored only when true, as the string
		// "true".
		for (int i = 0 ; i < m_options.length; i++) {
			Option o = m_options [i];
			
			if ( 1 == o.getCardinality()) {
				boolean f = getBooleanOption (argv, o.getCommandLine());
				if (f) {
					commandLineProperties.put ( o.getPropertyName() , new Boolean(f).toString());
				}
			} else {
				String value = getStringOption(argv, o.getCommandLine(), null);
				if (null != value) {
					commandLineProperties.put(o.getPropertyName(), value);
				}
			}
		}

		// The order matters: the second call overwrites any keys the first one put.
		addToOptions ( fileProperties);
		addToOptions ( commandLineProperties);
			

	}
	
	/**
	 * Copies every entry into m_propertiesByNames, including keys the option table doesn't know,
	 * which stay reachable through getProperties. Since m_optionsMap is keyed by property name, a
	 * found option gives back the same key.
	 */
	private static void addToOptions ( Properties props) {
		Enumeration it = props.keys();
		while (it.hasMoreElements()) {
			Object key = it.nextElement();
			Option o = (Option) m_optionsMap.get (key);
			Object value = props.get(key);
			if ((null != o) && (null != value)) {
				key = o.getPropertyName();
			}
			m_propertiesByNames.put(key, value);
		}
	}

	/**
	 * Returns the live merged set, not a copy, so a caller's changes are seen by later getter
	 * fallbacks.
	 */
	public static Properties getProperties() {
		return m_propertiesByNames;
	}

	/**
	 * Collects the run of ".java" arguments at the end of argv by walking backwards and stopping
	 * at the first argument that doesn't end in ".java". Inserting at index 0 keeps the original
	 * order: ["-d","out","A.java","B.java"] gives ["A.java","B.java"], while ["A.java","-d","out"]
	 * gives an empty array.
	 */
	public static String [] getSourceFiles(String [] argv) {
		ArrayList vResult = new ArrayList ();
		for (int i = argv.length -1 ; i >= 0 ; i--){
			if (argv[i].endsWith(".java")) {
				vResult.add(0, argv[i]);			
			} else {
				break;
			}
		}

		return (String[]) vResult.toArray( new String [vResult.size()]);
	}
	
	/**
	 * Fills every setting field. mergeOptions must run first, because each helper below falls back
	 * to the merged properties when argv lacks a flag.
	 */
	public static void readOptions ( String [] argv ) {

		mergeOptions (argv);

		m_optionsCommandLine = argv;
		// A non-empty output directory gets a trailing separator so a file name can be appended
		// directly: "-d out" gives "out/" on Unix-like systems. Without -d the path stays "".
		String outputPath = getStringOption (argv, "-d" , "");
		if (! "".equals (outputPath)) {
			outputPath += File.separatorChar;
		}
		m_outputPath = outputPath;

		
		setIgnorePackage ( getBooleanOption (argv,"-ignorePackage"));
		m_isPFD1 = getBooleanOption (argv, "-pfd1");
		m_isPFD2= getBooleanOption (argv, "-pfd2");

		m_checkTags = getBooleanOption (argv, "-checkTags");
		m_isPrintTags = getBooleanOption (argv, "-printTags");
		
		m_isPrintDiagnostic = getBooleanOption (argv, "-printDiagnostic");
		m_isDocTags = getBooleanOption (argv, "-docTags");
		m_docTag = getStringOption (argv, "-docTag" , null);
		m_isDocTagsHtml = getBooleanOption (argv, "-docTagsHtml");
		m_isVerbose = getBooleanOption (argv, "-ejbgenVerbose");
		m_isHelp = getBooleanOption (argv, "-help");
		// Read again; now the value can also come from the merged set, for example an
		// "ejbgen.propertyFile" entry in the file itself.
		m_propertyFile = getStringOption (argv, "-propertyFile", null);
		m_valueBaseClass = getStringOption (argv, "-valueBaseClass", null);
		m_remoteBaseClass = getStringOption (argv, "-remoteBaseClass", null);
		m_homeBaseClass = getStringOption (argv, "-homeBaseClass" , null);
		m_localBaseClass = getStringOption (argv, "-localBaseClass" ,null );
		m_localHomeBaseClass = getStringOption (argv, "-localHomeBaseClass" , null);
		// These three stay null when neither argv nor the merged properties mention them, so their
		// accessors can report "not set" separately from false.
		m_noValueClasses = getBooleanOption (argv, "-noValueClasses" , null);
		m_noRemoteInterfaces = getBooleanOption (argv, "-noRemoteInterfaces" , null);
		m_noLocalInterfaces = getBooleanOption (argv, "-noLocalInterfaces" , null);
		// Boolean.FALSE is the fallback, so this field never becomes null and
		// isToStringForPrimitivesOnly can unbox it.
		m_toStringForPrimitivesOnly = getBooleanOption (argv, "-toStringForPrimitivesOnly" , Boolean.FALSE);

		/*
		 * naming conventions
		 */

		m_ejbPrefix  = getNamingConventionOption ( argv , 
										   "-ejbPrefix", m_ejbPrefix);
		// Each naming option falls back to its field's current value, so the field initializers
		// act as defaults. A value of "none" from either source yields an empty string.
		m_ejbSuffix = getNamingConventionOption ( argv ,
												   "-ejbSuffix" , m_ejbSuffix);

		m_localHomePrefix = getNamingConventionOption ( argv ,
														"-localHomePrefix" , m_localHomePrefix);
		m_localHomeSuffix = getNamingConventionOption( argv,
													   "-localHomeSuffix", m_localHomeSuffix);

		m_remoteHomePrefix = getNamingConventionOption ( argv , 
														 "-remoteHomePrefix" , m_remoteHomePrefix);
		
		m_remoteHomeSuffix = getNamingConventionOption ( argv , 
														 "-remoteHomeSuffix" , m_remoteHomeSuffix);
		
		m_remotePrefix = getNamingConventionOption ( argv , 
													 "-remotePrefix" , m_remotePrefix);
		
		m_remoteSuffix = getNamingConventionOption ( argv , 
													 "-remoteSuffix" , m_remoteSuffix);

		m_localPrefix = getNamingConventionOption ( argv , 
													"-localPrefix" , m_localPrefix);
		
		m_localSuffix = getNamingConventionOption ( argv , 
													"-localSuffix" , m_localSuffix);
		
		m_valueObjectPrefix = getNamingConventionOption ( argv , 
														   "-valueObjectPrefix" , m_valueObjectPrefix);
		
		m_valueObjectSuffix = getNamingConventionOption ( argv , 
														  "-valueObjectSuffix" , m_valueObjectSuffix);

		m_jndiPrefix = getNamingConventionOption (argv,
												  "-jndiPrefix" , m_jndiPrefix);
		m_jndiSuffix = getNamingConventionOption (argv,
												  "-jndiSuffix" , m_jndiSuffix);

		// Several version flags may be true at once; nothing here makes them exclusive.
		m_isWLS6 = getBooleanOption (argv,"-wls6");
		m_isWLS7 = getBooleanOption (argv,"-wls7");
		m_isWLS71= getBooleanOption (argv, "-wls71");
		m_isWLS81= getBooleanOption (argv, "-wls81");

		m_exitOnError = getBooleanOption (argv, "-exitOnError");
		m_experimental = getBooleanOption (argv, "-experimental");
		m_forceGeneration = getBooleanOption (argv, "-forceGeneration");
		m_ejbgenQuiet= getBooleanOption (argv, "-ejbgenQuiet");
		m_noImports = getBooleanOption (argv, "-noImports");
		// The fallbacks are the current field values, so the encoding stays "UTF-8" and the
		// template directory stays null when neither is given.
		m_xmlEncoding = getStringOption (argv, "-xmlEncoding", m_xmlEncoding);
		m_isWorkshopDocTags= getBooleanOption (argv, "-workshopDocTags");
		m_templateDir = getStringOption (argv, "-templateDir", m_templateDir);
		// The value is split on ';' by Utils.parseMultiValueString, with an empty array passed as
		// the default argument.
		String sp = getStringOption (argv, "-sourcepath", null);
		m_sourcePath = Utils.parseMultiValueString(sp, ";" , new String [] {});
		m_classPath = getStringOption (argv, "-classpath" , null );

		// default to WLS 8.1 when no version was requested
		if ( (!m_isWLS6) &&
			 (!m_isWLS7) &&
			 (!m_isWLS71) &&
			 (! m_isWLS81 )) {
			m_isWLS81 = true;
		}

		// Left null when unset; getDescriptorDir then falls back to the output path.
		m_descriptorDir = getStringOption ( argv, "-descriptorDir" , null);
	}
	
	/**
	 * Prefixes debug messages with "[Options] ", calling MessageSvc.get() before the static log
	 * call.
	 */
	private static void ppp ( String s) {
		MessageSvc.get();
		MessageSvc.debugLog("[Options] " + s);
	}
	
	/**
	 * Linear search by flag that returns -1 when the flag is absent. The index refers to the
	 * current table order, which getAllOptions may have changed.
	 */
	private static int findOptionIndex ( String option) {
		
		for (int i=0 ; i< m_options.length ; i++) {
			if (m_options [i].getCommandLine().equals(option)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * The same search, returning the property name, or null for an unknown flag.
	 */
	public static String findOptionPropertyName ( String option) {
		for (int i=0 ; i< m_options.length ; i++) {
			Option o = m_options [i];
			if (o.getCommandLine().equals(option)) {
				return o.getPropertyName();
			}
		}

		return null;
	}
	
	/**
	 * Joins the argv given to readOptions with a space after each element: ["-d","out"] gives "-d
	 * out ". It must follow readOptions, since the array is null before then.
	 */
	public static String getOptions ( ) {
		StringBuffer result = new StringBuffer();
		for ( int i=0 ; i < m_optionsCommandLine.length ; i++) {
			result.append (m_optionsCommandLine [i]).append(" ");
		}
		return result.toString();
	}

	/**
	 * Returns the live index rather than a copy.
	 */
	public static HashMap getAntOptions () {
		return m_optionsByAntMap;
	}
	
	/**
	 * Property names found in the table map to that entry's Ant name; any other name falls through
	 * to the prefix stripping below.
	 */
	public static String findAntNameFromPropertyName (String propertyName) {
		String result = null;
		for (int i=0 ; i < m_options.length ; i++) {
			Option o = m_options [i];
			if (o.getPropertyName().equals (propertyName)) {
				return o.getAntName() ;
			}
		}

		// unknown property: strip the prefix up to the first dot
		int ind = propertyName.indexOf (".");
		
		// "ejbgen.foo" gives "foo". A name without a dot makes indexOf return -1, and substring(0)
		// returns the whole name.
		return propertyName.substring( ind +1);
	}

	/**
	 * Writes only a "Usage:" line to the debug log.
	 */
	private static void usage() {
		MessageSvc.get();
		MessageSvc.debugLog("Usage:");
	}

	/**
	 * The first matching flag in argv wins, and the element after it is the value. The flag must
	 * not be the last element, or argv[i + 1] throws ArrayIndexOutOfBoundsException. "none" in any
	 * case maps to "": "-ejbSuffix none" gives "", while "-ejbSuffix Impl" gives "Impl".
	 */
	private static String getNamingConventionOption( String[] argv, String s, String def) {
		for (int i=0; i < argv.length; i++) {
			if (argv[i].equals(s))  {
				if ("none".equalsIgnoreCase(argv[i +1])) {
					return "";
				}
				return argv[ i + 1];
			}
		}

		// When argv lacks the flag, the merged property is used with the same "none" mapping; def
		// is returned only when that property is absent too.
		Option opt = ( Option) m_optionsByCommandMap.get ( s);
		if ( opt != null) {
			String ret = ( String) m_propertiesByNames.getProperty ( opt.getPropertyName());
			if ( "none".equalsIgnoreCase(ret)) {
				return "";
			}
			if ( ret != null ) {
				return ret;
			}
		}

		return def;
	}

	/**
	 * Resolves a flag that takes a value: first occurrence in argv, then the merged property, then
	 * defaultValue. Unlike getNamingConventionOption, "none" is returned as it is.
	 */
	private static String getStringOption ( String [] argv, String option, String defaultValue){
		for (int i=0 ; i < argv.length ; i++) {
			if ( argv [i].equals (option )) {
				return argv [i + 1];
			}
		}
		Option opt = ( Option) m_optionsByCommandMap.get (option);
		if ( opt != null) {
			String ret = ( String) m_propertiesByNames.getProperty ( opt.getPropertyName());

			if ( ret != null ) {
				return ret;
			}
		}

		return defaultValue;
	}
	
	/**
	 * Collapses the three-valued result, so an unset option becomes false.
	 */
	private static boolean getBooleanOption( String [] argv, String option) {
		Boolean bResult = getBooleanOption (argv, option, null);
		if ( null != bResult) {
			return ( bResult.booleanValue()) ;
		}

		return false;
	}

	/**
	 * The mere presence of a boolean flag in argv means true; there is no command-line form for
	 * false. Otherwise a property value is trimmed: "true" in any case gives true, other non-empty
	 * text such as "yes" gives false, and a blank value falls back to def just like an absent one.
	 */
	private static Boolean getBooleanOption( String[] argv, String option , Boolean def) {
		for (int i=0 ; i < argv.length ; i++) {
			if ( argv[i].equals(option)) {
				return new Boolean(true);
			}
		}

		Option opt = ( Option) m_optionsByCommandMap.get (option);
		if ( opt != null) {
			String ret = ( String) m_propertiesByNames.getProperty ( opt.getPropertyName());
			if ( ret != null ) {
				ret = ret.trim();
				if ( ret.length() > 0) {
					return new Boolean("true".equalsIgnoreCase (ret));
				}
			}
		}
		return def;
	}


	// length of the option (1 for boolean, 2 for option with value)
	public static int optionLength ( String option) {
		for ( int i=0 ; i < m_options.length; i++){
			if (m_options[i].getCommandLine().equals(option)) {
				return m_options[i].getCardinality();
			}
		}
		// Flags not in the table report 0.
		return 0;
	}



	/** 
	 * EJB name info interface.
	 *
	 */


	private static String m_ejbPrefix = "";
	/**
	 * The initial values serve as the naming defaults: readOptions passes each field as the
	 * fallback to getNamingConventionOption. They hold when neither argv nor the properties set
	 * the option, and "none" from either source replaces them with "".
	 */
	private static String m_ejbSuffix = "Bean";

	private static String m_localHomePrefix = "";
	private static String m_localHomeSuffix = "LocalHome";

	private static String m_remoteHomePrefix = "";
	private static String m_remoteHomeSuffix = "Home";

	private static String m_localPrefix = "";
	private static String m_localSuffix = "Local";

	private static String m_remotePrefix = "";
	private static String m_remoteSuffix = "";

	private static String m_valueObjectPrefix = "";
	private static String m_valueObjectSuffix = "Value";

	private static String m_jndiPrefix = "";
	private static String m_jndiSuffix = "";

	public static String getEJBPrefix () {
		return m_ejbPrefix;
	}

	public static String getEJBSuffix() {
		return m_ejbSuffix;
	}

	/**
	 * Replaces the suffix that readOptions chose; a later readOptions call starts from this value
	 * as its fallback.
	 */
	public static void setEJBSuffix ( String s) {
		m_ejbSuffix = s;
	}

	public static String getLocalHomePrefix() {
		return m_localHomePrefix;
	}
	public static String getLocalHomeSuffix() {
		return m_localHomeSuffix;
	}

	public static String getRemoteHomePrefix() {
		return m_remoteHomePrefix;
	}
	public static String getRemoteHomeSuffix() {
		return m_remoteHomeSuffix;
	}

	public static String getRemotePrefix() {
		return m_remotePrefix;
	}
	public static String getRemoteSuffix() {
		return m_remoteSuffix;
	}

	public static String getLocalPrefix() {
		return m_localPrefix;
	}

	public static String getLocalSuffix() {
		return m_localSuffix;
	}

	public static String getValueObjectPrefix() {
		return m_valueObjectPrefix;
	}

	public static String getValueObjectSuffix() {
		return m_valueObjectSuffix;
	}

	public static String getJNDIPrefix() {
		return m_jndiPrefix;
	}

	public static String getJNDISuffix() {
		return m_jndiSuffix;
	}


	/**
	 * Set by readOptions; until then these fields hold their initializers.
	 */
	private static boolean m_isIgnorePackage;
	private static boolean m_isPFD2;
	private static boolean m_isPFD1;
	/**
	 * Null before readOptions; afterwards it is either "" or a path ending in the file separator.
	 */
	private static String m_outputPath;

	private static boolean m_checkTags;
	private static boolean m_isPrintTags;
	
	private static boolean m_isPrintDiagnostic = false;
	private static boolean m_isDocTags = false;
	private static String m_docTag = null;
	private static boolean m_isDocTagsHtml =false;
	private static boolean m_isVerbose = false;
	private static boolean m_isHelp = false;
	private static String m_propertyFile = null;
	private static String m_valueBaseClass = null;
	private static String m_remoteBaseClass = null;
	private static String m_homeBaseClass = null;
	private static String m_localBaseClass = null;
	private static String m_localHomeBaseClass = null;
	private static Boolean m_noValueClasses = null;
	private static Boolean m_noRemoteInterfaces = null;
	private static Boolean m_noLocalInterfaces = null;
	private static boolean m_isWLS6 = false;
	private static boolean m_isWLS7 = false;
	private static boolean m_isWLS71 = false;
	private static boolean m_isWLS81 = false;
	private static String m_descriptorDir = null;
	private static Boolean m_toStringForPrimitivesOnly = Boolean.FALSE;
	private static boolean m_exitOnError = false;
	private static boolean m_experimental = false;
	private static boolean m_forceGeneration = false;
	private static boolean m_ejbgenQuiet = false;
	private static boolean m_noImports = false;
	private static String m_xmlEncoding = "UTF-8";
	private static boolean m_isWorkshopDocTags = false;
	private static String m_templateDir = null;
	/**
	 * Starts as an empty array rather than null; readOptions replaces it with the parsed
	 * -sourcepath.
	 */
	private static String [] m_sourcePath = new String [] {};
	private static String m_classPath = null;

	
	public static boolean isIgnorePackage () {
		return m_isIgnorePackage;
	}
	
	/**
	 * readOptions calls this with the -ignorePackage result; a later call overrides that value.
	 */
	public static void setIgnorePackage ( boolean pi) {
		m_isIgnorePackage = pi;
	}

	public static boolean isPFD2() {
		return m_isPFD2;
	}

	public static void setPFD2( boolean f) {
		m_isPFD2 = f;
	}

	public static boolean isPFD1() {
		return m_isPFD1;
	}

	public static void setPFD1( boolean f) {
		m_isPFD1 = f;
	}

	public static String getOutputPath() {
		return m_outputPath;
	}

	/**
	 * Returns the -d directory, with its trailing separator, when -descriptorDir was not given;
	 * both are null before readOptions.
	 */
	public static String getDescriptorDir() {
		return m_descriptorDir != null ? m_descriptorDir : m_outputPath;
	}
	
	public static boolean isCheckTags() {
		return m_checkTags;
	}
	public static boolean isPrintTags() {
		return m_isPrintTags;
	}
	
	public static boolean isPrintDiagnostic () {
		return m_isPrintDiagnostic;
	}

	public static boolean isDocTags () {
		return m_isDocTags;
	}

	public static String getDocTag () {
		return m_docTag;
	}
	
	public static boolean isVerbose() {
		return m_isVerbose ;
	}

	public static boolean isDocTagHtml () {
		return m_isDocTagsHtml;
	}

	public static boolean isHelp() {
		return m_isHelp;
	}

	public static String getPropertyFile() {
		return m_propertyFile;
	}

	public static String getValueBaseClass() {
		return m_valueBaseClass;
	}

	/**
	 * Null means neither argv nor the properties mentioned the option; the same holds for the next
	 * two accessors.
	 */
	public static Boolean getNoValueClasses() {
		return m_noValueClasses;
	}
	
	public static Boolean getNoLocalInterfaces() {
		return m_noLocalInterfaces;
	}
	
	public static Boolean getNoRemoteInterfaces() {
		return m_noRemoteInterfaces;
	}

	public static boolean isWLS7() {
		return m_isWLS7;
	}

	public static boolean isWLS71() {
		return m_isWLS71;
	}

	public static boolean isWLS81() {
		return m_isWLS81;
	}

	public static boolean isWLS6() {
		return m_isWLS6;
	}
	
	/**
	 * Unboxes the field, which is never null, as readOptions guarantees with its Boolean.FALSE
	 * fallback.
	 */
	public static boolean isToStringForPrimitivesOnly() {
		return m_toStringForPrimitivesOnly;
	}

	public static boolean exitOnError() {
		return m_exitOnError;
	}
	
	public static boolean isExperimental() {
		return m_experimental;
	}

	public static String getHomeBaseClass() {
		return m_homeBaseClass;
	}

	public static String getLocalBaseClass() {
		return m_localBaseClass;
	}

	public static String getLocalHomeBaseClass() {
		return m_localHomeBaseClass;
	}

	public static String getRemoteBaseClass() {
		return m_remoteBaseClass;
	}

	public static boolean getForceGeneration() {
		return m_forceGeneration;
	}

	public static boolean getQuiet() {
		return m_ejbgenQuiet;
	}
	
	public static boolean getNoImports() {
		return m_noImports;
	}

	public static String getXMLEncoding() {
		return m_xmlEncoding;
	}

	public static boolean isWorkshopDocTags() {
		return m_isWorkshopDocTags;
	}

	public static String getTemplateDir () {
		return m_templateDir;
	}

	public static String [] getSourcePath () {
		return m_sourcePath;
	}

	public static String getClassPath () {
		return m_classPath;
	}
	
	/**
	 * Emits one HTML table row per option with six cells: flag, Ant name, property name, argument
	 * type, default and localized documentation. Rows follow the table's current order, so they
	 * come out sorted after getAllOptions. No enclosing table element is added.
	 */
	public static String toHTML () {
		StringBuffer result = new StringBuffer();
		for ( int i =0 ; i < m_options.length ; i++) {
			Option o = m_options [i];
			result.append("<tr>\n")

				.append("<td>").append( o.getCommandLine() ).append("</td>\n")
				.append("<td>").append( o.getAntName() ).append("</td>\n")
				.append("<td>").append( o.getPropertyName() ) .append("</td>\n")
				.append("<td>").append( o.getArgumentType()).append("</td\n>")
				.append("<td>").append( o.getDefault() ) .append("</td\n>")
				.append("<td>").append( o.getDocumentation() ).append("</td>\n")
				.append("</tr>\n\n");
		}
		return result.toString();
	}


	
	/**
	 * Prints the option rows to standard output.
	 */
	public static void main ( String [] argv) {
		System.out.println( toHTML());
	}


	
}
