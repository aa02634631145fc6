/*
 * Loads the ejbgen option definitions from an XML resource on the classpath when the class is
 * first initialised. It merges them with sgen's own options into one sorted array and indexes that
 * array three ways: by property name, by command-line flag and by Ant name. The loaded definitions
 * are cloned, and each clone's documentation is passed through a MessageTemplate. Everything is
 * static, so all callers share the same array and maps.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.ClasspathXmlOptionConfigLoader;
import com.bea.sgen.Option;
import com.bea.sgen.OptionConfigLoader;
import com.bea.sgen.SGen;
import com.bea.wls.ejbgen.support.MessageTemplate;
import com.bea.wls.ejbgen.support.MessageTemplateImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OptionsConstants
{
	private static final Option[] m_ejbgenOptions;
	private static final Option[] allOptions;

	private static Map m_optionsMap = new HashMap();

	private static Map m_optionsByCommandMap = new HashMap();

	private static Map m_optionsByAntMap = new HashMap();

	/**
	 * Configuration file that defines the ejbgen options.
	 */
	public static final String EJBGEN_OPTIONS_CONFIG_FILE =
	    "/com/bea/wls/ejbgen/ejbgen.options.definition.xml";

	/**
	 * Order matters: m_ejbgenOptions must be assigned before doGetAllOptions reads it. If two
	 * options share a key, the one later in sorted order replaces the earlier one in that map.
	 */
	static
	{
		m_ejbgenOptions = initializeEJBGenOptions();
		allOptions = doGetAllOptions();
		for (int i = 0; i <allOptions.length; i++)
		{
            Option option = allOptions[i];
			m_optionsMap.put(option.getPropertyName(), option);
			m_optionsByCommandMap.put(option.getCommandLine(), option);
			m_optionsByAntMap.put(option.getAntName(), option);
		}
	}

	public static Option[]  getAllOptions()
	{
		return allOptions;
	}

	/**
	 * Same as getAllOptions.
	 * @return all ejbgen options
	 */
	public static Option[] getOptions()
	{
		return getAllOptions();
	}

	public static Map getOptionsMap()
	{
		return m_optionsMap;
	}

	public static Map getOptionsByCommandMap()
	{
		return m_optionsByCommandMap;
	}

	public static Map getOptionsByAntMap()
	{
		return m_optionsByAntMap;
	}

	/**
	 * Rewrites the documentation on clones rather than on the loaded objects. A
	 * CloneNotSupportedException is wrapped in a RuntimeException, which then fails the static
	 * initialisation of this class.
	 */
	private static Option[] initializeEJBGenOptions()
	{
		try
		{
			OptionConfigLoader optionLoader =
			    new ClasspathXmlOptionConfigLoader(
			        EJBGEN_OPTIONS_CONFIG_FILE);

			MessageTemplate tpl = new MessageTemplateImpl();
			List options = optionLoader.load();
			List clones = new ArrayList();

			for (Iterator it = options.iterator(); it.hasNext();)
			{
				Option option = (Option) it.next();
				Option clone = (Option) option.clone();
				clone.setDocumentation(tpl.replace(clone.getDocumentation()));
				clones.add(clone);
			}
			return (Option[]) clones.toArray(new Option[0]);
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies the ejbgen options first and sgen's after them, then sorts the whole array using
	 * Option's natural ordering. For example, 3 ejbgen options and 2 sgen options give a sorted
	 * array of 5.
	 */
	private static Option[] doGetAllOptions()
	{
		int len = m_ejbgenOptions.length;
		Option[] options = new Option[len + SGen.SGEN_OPTIONS.length];

		System.arraycopy(m_ejbgenOptions, 0, options, 0, len);
		System.arraycopy(SGen.SGEN_OPTIONS, 0, options, len,
		    SGen.SGEN_OPTIONS.length);
		Arrays.sort(options);
		return options;
	}
}
