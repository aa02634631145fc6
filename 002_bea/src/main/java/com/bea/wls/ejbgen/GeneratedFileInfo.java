/*
 * Holds one bean class and six writers, one for each kind of generated file named by its accessor
 * pair. The class is fixed when the object is built. Each writer is set on its own through its
 * setter, and any it leaves unset stays null.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JClass;

import java.io.Writer;

/**
 * The writers a caller of EJBGen.main(String[], GeneratedFileInfo[]) supplies for the files
 * generated from one bean class. A writer left null means the file is written as usual.
 */
public class GeneratedFileInfo {
    /**
     * Kept exactly as passed in; neither the constructor nor the getter checks it for null.
     */
    private final JClass m_jClass;
    /**
     * Each writer stays null until its setter runs. A later call replaces the earlier writer
     * without closing it.
     */
    private Writer m_remoteBeanWriter;
    private Writer m_localBeanWriter;
    private Writer m_remoteHomeWriter;
    private Writer m_localHomeWriter;
    private Writer m_pkWriter;
    private Writer m_valueWriter;

    public GeneratedFileInfo(JClass jClass) {
        m_jClass = jClass;
    }

    public JClass getJClass() {
        return m_jClass;
    }

    public Writer getRemoteBeanWriter() {
        return m_remoteBeanWriter;
    }

    public void setRemoteBeanWriter(Writer writer) {
        m_remoteBeanWriter = writer;
    }

    public Writer getLocalBeanWriter() {
        return m_localBeanWriter;
    }

    public void setLocalBeanWriter(Writer writer) {
        m_localBeanWriter = writer;
    }

    public Writer getRemoteHomeWriter() {
        return m_remoteHomeWriter;
    }

    public void setRemoteHomeWriter(Writer writer) {
        m_remoteHomeWriter = writer;
    }

    public Writer getLocalHomeWriter() {
        return m_localHomeWriter;
    }

    public void setLocalHomeWriter(Writer writer) {
        m_localHomeWriter = writer;
    }

    public Writer getPkWriter() {
        return m_pkWriter;
    }

    public void setPkWriter(Writer writer) {
        m_pkWriter = writer;
    }

    public Writer getValueWriter() {
        return m_valueWriter;
    }

    public void setValueWriter(Writer writer) {
        m_valueWriter = writer;
    }
}
