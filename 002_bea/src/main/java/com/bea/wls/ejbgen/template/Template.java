/*
 * Fills a line-based template by replacing $name placeholders with IContext values and writing the
 * lines to a writer. merge opens the template through initializeTemplate, then feeds each line to
 * substituteLine, which uses extractKeyword to find placeholder names. The open stream lives in a
 * field between those two steps and is closed and cleared after each merge. createVelocityContext
 * copies a Context into a VelocityContext so the same values can drive VelocityTemplate.
 */
package com.bea.wls.ejbgen.template;

import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.velocity.VelocityContext;

/**
 * Template
 *
 */
public class Template implements ITemplate
{
	// Messages
	private static final I18N m_res = I18N.getInstance();

	private String m_buildPath = null;

	/**
	 * Open template stream, valid only during a merge; it is null outside one so that the next
	 * initializeTemplate reopens it.
	 */
	private InputStream m_templateInputStream = null;
	private String m_templateName;

	private String m_templateDir;

	public Template(String templateName)
	{
		m_templateName = templateName;
	}

	public void setTemplateDir(String templateDir)
	{
		m_templateDir = templateDir;
	}

	/**
	 * With a template dir set, the file is read from that directory. When the file is missing
	 * there, the classpath copy under INTERNAL_DIR is used.
	 */
	private void initializeTemplate()
	{
		if (null != m_templateDir)
		{
			m_buildPath = m_templateDir + File.separatorChar + m_templateName;
			try
			{
				File f = new File(m_buildPath);
				m_templateInputStream = new FileInputStream(f);
				Debug.assertion(null != m_templateInputStream,
						"Couldn't find template " + m_buildPath);
			} catch (FileNotFoundException e) {}
		}
		// Also reached when the file was missing from the directory, since the swallowed
		// FileNotFoundException leaves the stream null.
		if (null == m_templateInputStream)
		{
			// now look in internal dir
			ClassLoader loader = this.getClass().getClassLoader();
			m_buildPath = TemplateVariables.INTERNAL_DIR + m_templateName;
			m_templateInputStream = loader.getResourceAsStream(m_buildPath);			
			Debug.assertion(null != m_templateInputStream,
					"Couldn't find resource " + m_buildPath);			
		}
	}

	public void merge(Object context, Writer writer)
	{
		initializeTemplate();
		// The context must implement IContext; any other object fails here with
		// ClassCastException.
		IContext ctx = (IContext) context;
		BufferedReader in = new BufferedReader(
				new InputStreamReader(m_templateInputStream));
		try
		{
			String line = in.readLine();
			while (null != line)
			{
				writer.write(substituteLine(line, ctx));
				// Every output line ends with a single newline, whatever separator the template
				// used; the writer is left open for the caller.
				writer.write("\n");
				line = in.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { in.close(); } catch (IOException e) {}
			// Clearing the field makes the next merge reopen the template; without it, when no
			// directory is set, initializeTemplate would skip the classpath lookup and reuse the
			// closed stream.
			m_templateInputStream = null;
		}
	}
	
	private final static String OPENING_STRING = "$";

	private static String substituteLine(String line, IContext ctx)
	{
		// NOTE: This is ineffecient. The code should really keep track of the search position.
		String substitutedLine = new String(line);
		int index = substitutedLine.indexOf(OPENING_STRING);
		while (-1 != index)
		{
		    // The key is the run of identifier characters and hyphens right after the $; the
		    // lookahead keeps $pk from matching inside $pkClass, so only whole names are replaced.
		    String key = substitutedLine.substring(index + 1);
		    key = extractKeyword(key);
		    Matcher m = Pattern.compile("\\" + OPENING_STRING + Pattern.quote(key) +
		            "(?![\\p{javaJavaIdentifierPart}-])").matcher(substitutedLine);
 		    String prop = ctx.getProperty(key);
		    if (null != prop)
		    {
		        // quoteReplacement keeps $ and backslashes in the value literal; the next search
		        // starts at the replaced spot, so inserted text is scanned again.
		        substitutedLine = m.replaceAll(Matcher.quoteReplacement(prop)); // do replacement
	            index = substitutedLine.indexOf(OPENING_STRING, index);
		    } else {
		        // An unknown name blanks the whole line, not just the placeholder, and ends the
		        // scan.
		        Utils.warningNoLineNumber(null, m_res.format("unknown-variable", key));
		        substitutedLine = "";
		        index = -1;
		    }
		}
		return substitutedLine;
	}

	/**
	 * Returns the leading run of Java identifier characters and hyphens; for "beanClassName
	 * $implements {" it returns beanClassName.
	 */
	private static String extractKeyword(String input) {
	    StringBuffer result = new StringBuffer();
	    if (0 == input.length()) return result.toString();
	    int index = 0;
	    char c = input.charAt(index++);
	    while (index < input.length() && (Character.isJavaIdentifierPart(c) || '-' == c)) {
	        result.append(c);
	        c = input.charAt(index++);
	    }
	    // The loop never appends the input's final character, so this check adds it when it
	    // qualifies; for input "a" the loop does not run and this line alone yields "a".
	    if (Character.isJavaIdentifierPart(c) || '-' == c) {
            result.append(c);	        
	    }
	    return result.toString();
	}
	
	public static VelocityContext createVelocityContext(Context ctx) {
	    VelocityContext velCtx = new VelocityContext();
	    for (Object keyObj : ctx.keySet()) {
	        String key = keyObj.toString();
	        velCtx.put(key, ctx.get(key));
	    }
	    return velCtx;
	}

	public static void main(String[] args)
	{
		String test = "public class $beanClassName $implements {";
		String expected = "public class A implements Serializable {";
		IContext ctx = new Context();
		ctx.setProperty("beanClassName", "A");
		ctx.setProperty("implements", "implements Serializable");
		String result = substituteLine(test, ctx);
		Debug.assertion(result.equals(expected), result);
	}
}
