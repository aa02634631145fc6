/*
 * Writes Java annotation source files into a package directory under a top-level directory, driven
 * by the tag catalogue from Tags.getTags(). generateAnnotations first creates the directory, then
 * writes a Constants interface of enums, then a container annotation for each multi-value tag,
 * then one annotation per tag whose members come from that tag's mandatory and optional
 * attributes. All output goes through createFile, which leaves an existing file untouched, so a
 * rerun only adds files that are missing. main fixes the package to weblogic.ejbgen and defaults
 * the top-level directory to the current one.
 */
package com.bea.wls.ejbgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generates annotation types needed to specify ejbgen annotations.
 */
public class AnnotationsGenerator
{
  /**
   * Debug output is tagged "[Tags]" so it can be picked out of the shared MessageSvc log.
   */
  static void ppp(String msg) { MessageSvc.get().debugLog("[Tags] " + msg); }

  public static void generateAnnotations(String packageName, String toplevelDir)
  {
    // The directory must exist before any createFile call, because FileWriter cannot create
    // missing parent directories.
    String dir = createDirectory(packageName, toplevelDir);
    generateCommonAnnotations(packageName, dir);
    generateHolderAnnotations(packageName, dir);
    generateTagAnnotations(packageName, dir);
  }

  private static String generateBanner()
  {
    // Each generated file carries this banner with the EJBGen version reported by Tags.
    return "//\n// This file was generated automatically by EJBGen "+Tags.getEjbGenVersion()+"\n//\n\n";
  }

  private static void generateHolderAnnotations(String packagename, String toplevelDir)
  {
    EJBGenTag[] tags = Tags.getTags();
    List holderTags = new ArrayList();
    for( int i = 0; i < tags.length; i++ )
    {
      EJBGenTag tag = tags[i];
      // Only multi-value tags get a holder annotation; single-value tags get just the annotation
      // from generateTagAnnotations.
      if (tag.isMultiValue())
        holderTags.add(tag);
    }
    Iterator iter = holderTags.iterator();
    while (iter.hasNext())
    {
      EJBGenTag tag = (EJBGenTag)iter.next();
      String name = Utils15.createContainerName(tag.getClassName());
      // The holder's single value() member is an array of the tag's annotation type, so several
      // instances of the tag can be grouped on one element.
      createFile(toplevelDir, name,
          "package " + packagename + ";\n" +
          generateBanner() +
          "import java.lang.annotation.Target;\n" +
          "import java.lang.annotation.Retention;\n" +
          "\n" +
          "@Retention(java.lang.annotation.RetentionPolicy.CLASS)\n" +
          targetType(tag) +
          "public @interface " + name + " {\n" +
          "  " + tag.getClassName() + "[] value();\n" +
          "}\n");
    }
  }

  /**
   * Creates directory for the specified package using the specified
   * top level directory if given.
   */
  private static String createDirectory( String packageName, String toplevelDir)
  {
    // With a null packageName the files go straight into toplevelDir; otherwise "." and
    // "weblogic.ejbgen" give "./weblogic/ejbgen" where the separator is '/'. The result of mkdirs
    // is ignored, so a directory that already exists is fine.
    String dirName = toplevelDir;
    if (null != packageName)
      dirName += File.separatorChar + packageName.replace('.',File.separatorChar);
    (new File(dirName)).mkdirs();
    return dirName;
  }

  private static void createFile(String directoryName, String className, String content)
  {
    try {
      File file = new File(directoryName, className + ".java");
      // An existing file is never overwritten and nothing is printed for it.
      if (!file.exists()) {
        BufferedWriter bw;
        bw = new BufferedWriter(new FileWriter(file));
        try {
          bw.write(content);
          System.out.println("Created " + file.getAbsolutePath());
        } finally {
          // close runs in finally so the writer is released even if write throws.
          bw.close();
        }
      }
    } catch (IOException io) {
      // I/O errors are printed, not rethrown, so generation moves on to the next file.
      io.printStackTrace();
    }
  }

  public static void generateCommonAnnotations(String packageName, String dirName)
  {
    StringBuffer buf = new StringBuffer();
    // Every enum begins with UNSPECIFIED; the generated tag annotations import each of these enums
    // by name, so renaming or removing one here breaks those files.
    buf.append( "package weblogic.ejbgen;\n" +
        "\n" +
        generateBanner() +
        "public interface Constants {\n" +
        "  static enum Bool { UNSPECIFIED, TRUE, FALSE};\n" +
        "\n" +
        "  static enum TransactionAttribute { UNSPECIFIED, NOT_SUPPORTED, SUPPORTS, REQUIRED, REQUIRES_NEW, MANDATORY, NEVER };\n" +
        "\n" +
        "  static enum IsolationLevel { UNSPECIFIED, TRANSACTION_SERIALIZABLE, TRANSACTION_READ_COMMITTED, TRANSACTION_READ_UNCOMMITTED," +
        " TRANSACTION_REPEATABLE_READ, TRANSACTION_READ_COMMITTED_FOR_UPDATE };\n" +
        "\n" +
        "  static enum RefType { UNSPECIFIED, ENTITY, SESSION };\n" +
        "\n" +
        "  static enum HomeLoadAlgorithm { UNSPECIFIED, ROUND_ROBIN, RANDOM, WEIGHT_BASED, ROUND_ROBIN_AFFINITY, RANDOM_AFFINITY, WEIGHT_BASED_AFFINITY };\n" +
        "\n" +
        "  static enum Interface { UNSPECIFIED, HOME, REMOTE, LOCAL_HOME, LOCAL };\n" +
        "\n" +
        "  static enum ConcurrencyStrategy { UNSPECIFIED, READ_ONLY, EXCLUSIVE, DATABASE, OPTIMISTIC };\n" +
        "\n" +
        "}\n");
    createFile(dirName, "Constants", buf.toString());
  }

  private static String targetType(EJBGenTag tag)
  {
    // Method-level tags target METHOD; every other tag targets TYPE.
    return "@Target(java.lang.annotation.ElementType." + (tag.isMethod()? "METHOD" : "TYPE") + ")\n";
  }

  public static void generateTagAnnotations(
    String packagename, String dirName)
  {
    EJBGenTag[] tags = Tags.getTags();

    for( int i = 0; i < tags.length; i++ )
    {
      EJBGenTag tag = tags[i];

      // The tag name must start with the seven-character "ejbgen:" prefix, which is cut off before
      // Utils15.convertCase builds the annotation type name; a shorter name makes substring throw.
      String interfaceName = Utils15.convertCase(tag.getName().substring("ejbgen:".length()),true);
      // This header buffer is also passed to generateCommonAnnotation as its import buffer, so it
      // must stay apart from the body.
      StringBuffer file =
                new StringBuffer()
                  .append("package " + packagename + ";\n\n")
                  .append(generateBanner())
                  .append("import " + packagename + ".Constants.Bool;\n")
                  .append("import " + packagename + ".Constants.Bool.*;\n")
                  .append("import " + packagename + ".Constants.TransactionAttribute;\n")
                  .append("import static " + packagename + ".Constants.TransactionAttribute.*;\n")
                  .append("import " + packagename + ".Constants.IsolationLevel;\n")
                  .append("import static " + packagename + ".Constants.IsolationLevel.*;\n")
                  .append("import " + packagename + ".Constants.HomeLoadAlgorithm;\n")
                  .append("import static " + packagename + ".Constants.HomeLoadAlgorithm.*;\n")
                  .append("import " + packagename + ".Constants.RefType;\n")
                  .append("import static " + packagename + ".Constants.RefType.*;\n")
                  .append("import " + packagename + ".Constants.Interface;\n")
                  .append("import static " + packagename + ".Constants.Interface.*;\n")
                  .append("import " + packagename + ".Constants.ConcurrencyStrategy;\n")
                  .append("import static " + packagename + ".Constants.ConcurrencyStrategy.*;\n");
      file.append("\n" +
                  "import java.lang.annotation.Target;\n" +
                  "import java.lang.annotation.Retention;\n" +
                  "\n");

      StringBuffer body =
                new StringBuffer()
                  .append("@Retention(java.lang.annotation.RetentionPolicy.CLASS)\n")
                  .append(targetType(tag))
                  .append("public @interface " + interfaceName + " {\n");
      // With doNested true, each attribute's pre-declaration is written inline in the annotation
      // body rather than into the header.
      boolean doNested = true;

      for( Iterator it = tag.getMandatoryAttributes().values().iterator(); it.hasNext(); )
      {
        Object obj = it.next();
        String mand = obj.toString();
        // An attribute named "interface" is skipped because a Java keyword cannot be an annotation
        // member name; the optional loop below applies the same check.
        if (!isJavaReservedKeyword(mand))
        {
          // Mandatory members get no default, so every use of the annotation must supply them.
          body.append(generateCommonAnnotation(tag, mand, tag.getTypeInfo(mand), doNested, file)).append("();\n\n");
        }
      }

      for( Iterator it = tag.getOptionalAttributes().values().iterator(); it.hasNext(); )
      {
        Object obj = it.next();
        String opt = obj.toString();
        if (!isJavaReservedKeyword(opt))
        {
          TypeInfo tinfo = tag.getTypeInfo(opt);
          // Optional members default to the type's unspecified value, so an omitted attribute can
          // be told apart from one set explicitly.
          String value = tinfo.getUnspecifiedValue();
          body.append(generateCommonAnnotation(tag, opt, tinfo, doNested, file)).append("() default ").append(value).append(";\n\n");
        }
      }
      body.append("}\n");
      // Header and body are joined only here because the header may still receive pre-declarations
      // while the body is being built.
      createFile(dirName, interfaceName, file.toString() + body.toString());
    }
  }

  private static String generateCommonAnnotation(EJBGenTag tag, String argName, TypeInfo tinfo, boolean doNested, StringBuffer importBuf)
  {
    StringBuffer buf = new StringBuffer();
    String predecl = "".equals(tinfo.getPreDeclaration()) ? "" : tinfo.getPreDeclaration();
    String type = tinfo.getTypeName();
    // Pre-declarations go either into the member text, indented, or into the file header.
    if (doNested)
      buf.append("  " + predecl);
    else
      importBuf.append(predecl);
    Debug.assertion(null != tinfo);

    // Each member gets a Javadoc taken from the tag's documentation for that attribute, and its
    // name comes from Utils15.convertCase with false; the caller appends "()" and any default.
    buf.append(
          "  /**\n   * " + tag.getDocumentation(argName) + "\n" +
          "   */\n" +
          "  " + type + " " + Utils15.convertCase(argName, false));
    return buf.toString();
  }

  private static boolean isJavaReservedKeyword(String argName)
  {
    // "interface" is the only name treated as reserved here.
    return "interface".equals(argName);
  }

  private static void usage()
  {
    System.out.println("Usage: java com.bea.wls.ejbgen.AnnotationsGenerator [target_dir]");
  }

  public static void main(String[] args)
  {
    String packageName = "weblogic.ejbgen";
    String toplevelDir = ".";
    // More than one argument prints the usage line and generates nothing.
    if (args.length > 1)
      usage();
    else
    {
      if (args.length == 1)
        toplevelDir = args[0];
      generateAnnotations(packageName, toplevelDir);
    }
  }
}
