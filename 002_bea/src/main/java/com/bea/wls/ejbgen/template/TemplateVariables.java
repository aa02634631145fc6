/*
 * Names the placeholder keys and template files that the template code shares, and copies the
 * bundled templates out of the classpath. The TPL_ constants are the context keys that the
 * line-based templates write as $name. The FILE_ names are resolved under INTERNAL_DIR or under a
 * user template directory. extractTemplates writes every TEMPLATES entry into a given directory,
 * under the same file names that Template looks up there.
 */
package com.bea.wls.ejbgen.template;

import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * TemplateVariables
 *
 */
public class TemplateVariables
{
	// Messages
	private static final I18N m_res = I18N.getInstance();

	/**
	 * Each value is the name looked up in the context; in a template it appears after a $, as in
	 * $beanClassName.
	 */
	public static final String TPL_BEAN_CLASS_NAME = "beanClassName";
	public static final String TPL_PACKAGE = "package";
	public static final String TPL_JAVA_BANNER = "javaBanner";
	public static final String TPL_IMPORTS = "imports";
	public static final String TPL_REMOTE_HOME_CLASS_NAME = "remoteHomeClassName";
	public static final String TPL_LOCAL_HOME_CLASS_NAME  = "localHomeClassName";
	public static final String TPL_LOCAL_CLASS_NAME = "localClassName";
	public static final String TPL_REMOTE_CLASS_NAME = "remoteClassName";
	public static final String TPL_LOCAL_BUSINESS_METHODS = "localBusinessMethods";
	public static final String TPL_REMOTE_BUSINESS_METHODS = "remoteBusinessMethods";
	public static final String TPL_CLASS_COMMENT = "classComment";
	/**
	 * Hyphenated keys work because extractKeyword and the substituteLine lookahead both accept '-'
	 * as part of a name.
	 */
	public static final String TPL_EJB_NAME = "ejb-name";
	public static final String TPL_REMOTE_JNDI_NAME = "remote-jndi-name";
	public static final String TPL_LOCAL_JNDI_NAME = "local-jndi-name";
	public static final String TPL_IMPLEMENTS = "implements";
	public static final String TPL_CONSTRUCTORS = "constructors";
	public static final String TPL_TOPK = "toPk";
	public static final String TPL_ACCESSORS = "accessors";
	public static final String TPL_EQUALS = "equals";
	public static final String TPL_HASH_CODE = "hashCode";
	public static final String TPL_TO_STRING = "toString";
	public static final String TPL_REMOTE_FINDERS = "remoteFinders";
	public static final String TPL_LOCAL_FINDERS = "localFinders";
	public static final String TPL_REMOTE_CREATE_METHODS = "remoteCreateMethods";
	public static final String TPL_LOCAL_CREATE_METHODS = "localCreateMethods";
	public static final String TPL_REMOTE_HOME_METHODS = "remoteHomeMethods";
	public static final String TPL_LOCAL_HOME_METHODS = "localHomeMethods";
	public static final String TPL_PK_IMPORTS = "pkImports";
	public static final String TPL_PK_CLASS = "pkClass";
	public static final String TPL_PK_FIELDS = "pkFields";
	public static final String TPL_PK_CONSTRUCTORS = "pkConstructors";
	public static final String TPL_PK_HASH_CODE = "pkHashCode";
	public static final String TPL_PK_EQUALS = "pkEquals";
	public static final String TPL_PK_TOSTRING = "pkToString";

	public static final String FILE_LOCAL_HOME = "local-home.tmpl";
	public static final String FILE_LOCAL = "local.tmpl";
	public static final String FILE_REMOTE_HOME = "remote-home.tmpl";
	public static final String FILE_REMOTE = "remote.tmpl";
	public static final String FILE_PK = "pk.tmpl";
	public static final String FILE_VALUE = "value.tmpl";
	
	/**
	 * The files extractTemplates copies, in this order; a template file not listed here is never
	 * extracted.
	 */
	public static final String[] TEMPLATES = {
	    FILE_LOCAL_HOME, FILE_LOCAL, FILE_REMOTE_HOME, FILE_REMOTE, FILE_PK, FILE_VALUE
	};
	
	/**
	 * The trailing slash is required because Template and VelocityTemplate append the file name
	 * directly; the '/' separators follow classpath resource path form.
	 */
	public static final String INTERNAL_DIR = "com/bea/wls/ejbgen/templates/";
	
	public static void extractTemplates(String dir) throws IOException {
	    // create the directory
	    File dirFile = new File(dir);
	    if (!dirFile.exists()) {
	        // mkdir creates only the last path element, so a missing parent leaves the path
	        // absent, and the not-a-directory error below follows.
	        dirFile.mkdir();
	    }
	    if (dirFile.isDirectory()) {
	        Utils.info("", "Extracting templates in " + dirFile);
	        for (int i = 0; i < TEMPLATES.length; i++) {
	            // This repeats the INTERNAL_DIR prefix in full, so the two must change together.
	            String fileName = "com/bea/wls/ejbgen/templates/" + TEMPLATES[i];
	            InputStream in = m_res.getClass().getClassLoader().getResourceAsStream(fileName);
	            Debug.assertion(null != in, "Couldn't find template: " + fileName);
	            File file = new File(dirFile, TEMPLATES[i]);
	            // The nested finally blocks close the output first and the input in every case,
	            // even when opening the output file fails.
	            try {
	                // An existing file with the same name is overwritten.
	                FileOutputStream out = new FileOutputStream(file);
	                try {
	                    Utils.info("", "   " + file.getName());
	                    byte[] buffer = new byte[10000];
	                    int size = 0;
	                    int len = in.read(buffer);
	                    while (len != -1) {
	                        out.write(buffer, 0, len);
	                        size += len;
	                        len = in.read(buffer);
	                    }
	                } finally {
	                    out.close();
	                }
	            } finally {
	                in.close();
	            }
	        }
	    } else {
	        // Reached when the path names a regular file or mkdir could not create it.
	        Utils.error(null, (String) null, m_res.format("not-a-directory", dir));
	    }
	}
}
