/*
 * Holds the variable names that EJBGen templates refer to and the names of the built-in template
 * files, and copies those files out of the class path into a directory. The TPL_ constants are the
 * keys a template context is filled with; the FILE_ constants are resource names under
 * INTERNAL_DIR. extractTemplates writes each entry of TEMPLATES into the target directory under
 * the same file name. Pointing a template's directory at that folder then lets the copies be
 * edited and used in place of the built-in ones.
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
 * The variables available for use in EJBGen templates.
 *
 */
 public class TemplateVariables{
  /**
   * Used for localized messages, and its class's loader is the one that locates the built-in
   * template resources.
   */
  private static final I18N m_res = I18N.getInstance();

  // top level keys
  public static final String TPL_BEAN_CLASS_NAME = "beanClassName";
  public static final String TPL_PACKAGE = "package";

  public static final String TPL_JAVA_BANNER="javaBanner";
  public static final String TPL_IMPORTS="imports";

  public static final String TPL_REMOTE_HOME_CLASS_NAME = "remoteHomeClassName";
  public static final String TPL_LOCAL_HOME_CLASS_NAME = "localHomeClassName";
  public static final String TPL_LOCAL_CLASS_NAME = "localClassName";
  public static final String TPL_REMOTE_CLASS_NAME = "remoteClassName";
  public static final String TPL_LOCAL_BUSINESS_METHODS = "localBusinessMethods";
  public static final String TPL_REMOTE_BUSINESS_METHODS = "remoteBusinessMethods";
  public static final String TPL_REMOTE_JNDI_NAME = "remoteJndiName";
  public static final String TPL_LOCAL_JNDI_NAME = "localJndiName";

  // bean keys
  public static final String TPL_IMPLEMENTS = "implements";
  public static final String TPL_CONSTRUCTORS = "constructors";
  public static final String TPL_TOPK = "toPk";
  public static final String TPL_ACCESSORS = "accessors";
  public static final String TPL_EQUALS = "equals";
  public static final String TPL_HASH_CODE = "hashCode";
  public static final String TPL_TO_STRING = "toString";

  // object keys
  public static final String TPL_REMOTE_FINDERS = "remoteFinders";
  public static final String TPL_LOCAL_FINDERS = "localFinders";
  public static final String TPL_REMOTE_CREATE_METHODS = "remoteCreateMethods";
  public static final String TPL_LOCAL_CREATE_METHODS = "localCreateMethods";
  public static final String TPL_REMOTE_HOME_METHODS = "remoteHomeMethods";
  public static final String TPL_LOCAL_HOME_METHODS = "localHomeMethods";

  // pk keys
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
   * extractTemplates copies exactly these files, so a new template file must be listed here to be
   * extracted, and each listed name must exist as a resource under INTERNAL_DIR.
   */
  public static final String[] TEMPLATES = {FILE_LOCAL_HOME, FILE_LOCAL, FILE_REMOTE_HOME, FILE_REMOTE, FILE_PK, FILE_VALUE};
  /**
   * The trailing slash is required because template names are appended directly; the result
   * matches the resource path Template builds for its fallback lookup.
   */
  public static final String INTERNAL_DIR="com/bea/wls/ejbgen/templates/";

  /**
   * Copies every built-in template into the named directory, creating that directory if it does
   * not exist yet; an I/O failure while copying propagates to the caller.
   */
  public static void extractTemplates(String extractTemplates) throws IOException {
    File extractDir = new File(extractTemplates);
    // mkdir creates only the last path element, so a missing parent leaves the path absent and the
    // error branch below is taken.
    if(!extractDir.exists()){
      extractDir.mkdir();
    }
    if(extractDir.isDirectory()){
      Utils.info("", "Extracting templates in " + extractDir);
      for(int i=0;i<TEMPLATES.length;i++){
        String path = INTERNAL_DIR + TEMPLATES[i];
        InputStream is = m_res.getClass().getClassLoader().
                            getResourceAsStream(path);
        // A missing resource is reported here, before any output file is created for it.
        Debug.assertion(null != is, "Couldn't find template: " + path);
        try {

        // The copy keeps the resource's file name, which is the name Template looks for when its
        // template directory is set to this folder.
        File outputFile = new File(extractDir, TEMPLATES[i]);
        FileOutputStream fos = new FileOutputStream(outputFile);
        Utils.info("", "   " + outputFile.getName());

        // Copies in chunks of up to 10000 bytes; only the n bytes actually read by each call are
        // written.
        byte[] buffer = new byte[10000];
        int current = 0;
        for(int n = is.read(buffer) ; n != -1 ; n = is.read(buffer)){
          fos.write(buffer,0,n);
          current += n;
        }//end        (n = is.read(buffer)) != -1)
        fos.close();
        } finally {
          // Closes the resource stream even if creating or writing the output file throws.
          is.close();
        }
      }
    }else{
      // Reached when the path exists but is a regular file, or when it could not be created as a
      // directory.
      Utils.error(null, (String)null, m_res.format("not-a-directory",
                                                  extractTemplates));

    }
  }

}
