/*
 * Wraps a javadoc RootDoc and forwards every RootDoc call, with the same arguments, to the wrapped
 * doc, returning its result unchanged. The wrapper adds no state or behaviour of its own beyond
 * holding that one reference. Because equals, hashCode, compareTo and toString forward as well, a
 * wrapper answers these exactly as the doc it wraps does. Warnings, notices and errors are
 * likewise reported through the wrapped doc.
 */
package com.bea.wls.ejbgen;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.SeeTag;
import com.sun.javadoc.SourcePosition;

/** This class implements RootDoc by delegating every call to the wrapped RootDoc.
 */
class EJBGenDoc implements RootDoc{
    
    //------------------------- CONSTRUCTORS -------------------------
    public EJBGenDoc( RootDoc doc){
        // The doc is stored as given; every method dereferences it, so a null doc fails only on
        // the first forwarded call.
        m_doc = doc;
    }
    
    
    //------------------------- PUBLIC METHODS -------------------------
    public boolean isError(){
        return m_doc.isError();
    }

    public com.sun.javadoc.Tag[] tags(String s){
        return m_doc.tags(s);
    }

    public PackageDoc[] specifiedPackages(){
        return m_doc.specifiedPackages();
    }

    public PackageDoc packageNamed(String s){
        return m_doc.packageNamed(s);
    }

    public boolean isConstructor(){
        return m_doc.isConstructor();
    }

    public boolean isField(){
        return m_doc.isField();
    }

    public boolean isInterface(){
        return m_doc.isInterface();
    }

    public boolean isClass(){
        return m_doc.isClass();
    }

    public boolean isOrdinaryClass(){
        return m_doc.isOrdinaryClass();
    }

    public boolean isEnum(){
        return m_doc.isEnum();
    }

    public boolean isEnumConstant(){
        return m_doc.isEnumConstant();
    }

    public boolean isAnnotationType(){
        return m_doc.isAnnotationType();
    }

    public boolean isAnnotationTypeElement(){
        return m_doc.isAnnotationTypeElement();
    }

    public com.sun.javadoc.Tag[] firstSentenceTags(){
        return m_doc.firstSentenceTags();
    }

    public String toString(){
        return m_doc.toString();
    }

    public String commentText(){
        return m_doc.commentText();
    }

    public boolean isMethod(){
        return m_doc.isMethod();
    }

    public SourcePosition position(){
        return m_doc.position();
    }

    public ClassDoc[] classes(){
        return m_doc.classes();
    }

    public void printWarning(SourcePosition sp, String s){
        m_doc.printWarning(sp, s);
    }

    public String[][] options(){
        return m_doc.options();
    }

    public int hashCode(){
        return m_doc.hashCode();
    }

    public String getRawCommentText(){
        return m_doc.getRawCommentText();
    }

    public com.sun.javadoc.Tag[] tags(){
        return m_doc.tags();
    }

    public ClassDoc[] specifiedClasses(){
        return m_doc.specifiedClasses();
    }

    public void printNotice(SourcePosition sp, String s){
        m_doc.printNotice(sp, s);
    }

    public void printWarning(String s){
        m_doc.printWarning(s);
    }

    public int compareTo(Object obj){
        return m_doc.compareTo(obj);
    }

    /**
     * The argument is passed on unchanged, so comparing a wrapper against the doc it wraps is
     * decided by the wrapped doc's own equals.
     */
    public boolean equals(Object obj){
        return m_doc.equals(obj);
    }

    public com.sun.javadoc.Tag[] inlineTags(){
        return m_doc.inlineTags();
    }

    public SeeTag[] seeTags(){
        return m_doc.seeTags();
    }

    public void printError(SourcePosition sp, String s){
        m_doc.printError(sp, s);
    }

    public String name(){
        return m_doc.name();
    }

    /**
     * Writes through to the wrapped doc, so anything else holding that RootDoc sees the new
     * comment text.
     */
    public void setRawCommentText(String s){
        m_doc.setRawCommentText(s);
    }

    public void printNotice(String s){
        m_doc.printNotice(s);
    }

    public boolean isIncluded(){
        return m_doc.isIncluded();
    }

    public ClassDoc classNamed(String s){
        return m_doc.classNamed(s);
    }

    public boolean isException(){
        return m_doc.isException();
    }

    public void printError(String s){
        m_doc.printError(s);
    }


    
    //------------------------- PRIVATE DATA -------------------------
    private RootDoc m_doc;
}
