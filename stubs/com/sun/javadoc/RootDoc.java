/*
 * Stands in for the javadoc doclet API (com.sun.javadoc), gone from JDK 17: the root a doclet's
 * start method receives, with the members EJBGenDoc hands on.
 */
package com.sun.javadoc;

/**
 * Declares all of its members itself, unlike the JDK's RootDoc, which inherits most of them from
 * Doc and DocErrorReporter, so a RootDoc here is not a Doc or a Comparable.
 */
public interface RootDoc {

    public boolean isError();
    public Tag[] tags(String s);
    public PackageDoc[] specifiedPackages();
    public PackageDoc packageNamed(String s);
    public boolean isConstructor();
    public boolean isField();
    public boolean isInterface();
    public boolean isClass();
    public boolean isOrdinaryClass();
    public boolean isEnum();
    public boolean isEnumConstant();
    public boolean isAnnotationType();
    public boolean isAnnotationTypeElement();
    public Tag[] firstSentenceTags();
    public String commentText();
    public boolean isMethod();
    public SourcePosition position();
    public ClassDoc[] classes();
    public void printWarning(SourcePosition sp, String s);
    public String[][] options();
    public String getRawCommentText();
    public Tag[] tags();
    public ClassDoc[] specifiedClasses();
    public void printNotice(SourcePosition sp, String s);
    public void printWarning(String s);
    public int compareTo(Object obj);
    public Tag[] inlineTags();
    public SeeTag[] seeTags();
    public void printError(SourcePosition sp, String s);
    public String name();
    public void setRawCommentText(String s);
    public void printNotice(String s);
    public boolean isIncluded();
    public ClassDoc classNamed(String s);
    public boolean isException();
    public void printError(String s);
}
