package com.bea.wls.ejbgen;

import java.util.Properties;

/** 
 * This class holds a set of options parsed from a property file.  It has null entries for
 * all properties that were not set in the property file.
 */
public class FileGenerationOptions {
    
    
    /**
     * Missing keys leave the fields null, so null means "not given in the property file", unlike
     * an explicit false. Validation runs last because it needs both the flags and the names.
     */
    public void init(Bean ejb,Properties p) {
        m_remoteClass = Utils.readBooleanProperty(p,"remote-class",null);
        m_remoteHome = Utils.readBooleanProperty(p,"remote-home",null);

        m_localClass = Utils.readBooleanProperty(p,"local-class",null);
        m_localHome = Utils.readBooleanProperty(p,"local-home",null);

        m_valueClass = Utils.readBooleanProperty(p,"value-class",null);
        m_pkClass = Utils.readBooleanProperty(p,"pk-class",null);

        // Names and packages are taken verbatim, with null when absent.
        m_remoteClassName = p.getProperty("remote-class-name",null);
        m_remoteHomeName = p.getProperty("remote-home-name",null);        
        m_localClassName = p.getProperty("local-class-name",null);        
        m_localHomeName = p.getProperty("local-home-name",null);
        m_valueClassName = p.getProperty("value-class-name",null);
        m_pkClassName = p.getProperty("pk-class-name",null);

        m_remotePackage = p.getProperty("remote-package",null);
        m_localPackage = p.getProperty("local-package",null);
        m_remoteHomePackage = p.getProperty("remote-home-package",null);
        m_localHomePackage = p.getProperty("local-home-package",null);

        validate(ejb);
    }

    /**
     * Checks apply only when the bean has no base name. A generation flag set to true then needs
     * its explicit class name, or a "boolean-mismatch" error is reported.
     */
    private void validate(Bean ejb) {
        String baseName = ejb.getBaseNameNoError();
        // if the base name is null or the empty string, then all versions must be
        // individually then specified.  Throw errors otherwise
        if(Utils.isEmptyString(baseName)) {
            // The null test must come first, because unboxing a null Boolean throws
            // NullPointerException.
            if((null != m_remoteClass) && m_remoteClass &&
               (null == m_remoteClassName)) {
                String s = m_res.format("boolean-mismatch","remote-class","remote-class-name");
                Utils.error(ejb.getEJBName(),
                              ejb.getSourcePosition(),
                              s);
            } else if((null != m_remoteHome) && m_remoteHome &&
                      (null == m_remoteHomeName)) {
                String s = m_res.format("boolean-mismatch","remote-home","remote-home-name");
                Utils.error(ejb.getEJBName(),
                              ejb.getSourcePosition(),
                              s);
            }
            
            // Local checks run independently of the remote ones, so one remote and one local error
            // can both be reported. Value and PK class settings are never checked here.
            if((null != m_localClass) && m_localClass &&
               (null == m_localClassName)) {
                String s = m_res.format("boolean-mismatch","local-class","local-class-name");
                Utils.error(ejb.getEJBName(),
                              ejb.getSourcePosition(),
                              s);
            } else if((null != m_localHome) && m_localHome &&
                      (null == m_localHomeName)) {
                String s = m_res.format("boolean-mismatch","local-home","local-home-name");
                Utils.error(ejb.getEJBName(),
                              ejb.getSourcePosition(),
                              s);
            }
        }
    }
    
    
    

    /** 
     * Returns whether or not the remote class should be generated.
     * 
     * @return the Boolean object
     */
    public Boolean getGenerateRemoteClass() {
        // Null means the property file did not set this, which is different from false.
        return m_remoteClass;
    }

    /** 
     * Setter for generate remote class
     * 
     * @param f Boolean
     */
    public void setGenerateRemoteClass(Boolean f) {
        this.m_remoteClass = f;
    }

    
    /** 
     * Returns whether or not the remote home class should be generated.
     * 
     * @return the Boolean object
     */
    public Boolean getGenerateRemoteHomeClass() {
        return m_remoteHome;
    }

    /** 
     * Setter for generate remote home class
     * 
     * @param f Boolean
     */
    public void setGenerateRemoteHomeClass(Boolean f) {
        this.m_remoteHome = f;
    }

    
    /** 
     * Returns whether or not the local class should be generated.
     * 
     * @return the Boolean object
     */
    public Boolean getGenerateLocalClass() {
        return m_localClass;
    }

    /** 
     * Setter for generate local class
     * 
     * @param f Boolean
     */
    public void setGenerateLocalClass(Boolean f) {
        this.m_localClass = f;
    }

    
    /** 
     * Returns whether or not the local home class should be generated.
     * 
     * @return the Boolean object
     */
    public Boolean getGenerateLocalHomeClass() {
        return m_localHome;
    }

    /** 
     * Setter for generate local home class
     * 
     * @param f Boolean
     */
    public void setGenerateLocalHomeClass(Boolean f) {
        this.m_localHome = f;
    }

    
    /** 
     * Returns whether or not the value class should be generated.
     * 
     * @return the Boolean object
     */
    public Boolean getGenerateValueClass() {
        return m_valueClass;
    }

    /** 
     * Setter for generate value class
     * 
     * @param f Boolean
     */
    public void setGenerateValueClass(Boolean f) {
        this.m_valueClass = f;
    }

    
    /** 
     * Returns whether or not the PK class should be generated.
     * 
     * @return the Boolean object
     */
    public Boolean getGeneratePKClass() {
        return m_pkClass;
    }

    /** 
     * Setter for generate pk class
     * 
     * @param f Boolean
     */
    public void setGeneratePKClass(Boolean f) {
        this.m_pkClass = f;
    }


    /** 
     * Returns the overriding name that was set for the local class.
     * So the caller knows what name was overriden.
     * 
     * @return String The name of the local class specified in the properties file,
     * null other wise
     */
    public String getLocalClassName() {
        // Null when the property file did not set it.
        return m_localClassName;
    }

    
    /** 
     * Returns the overriding name that was set for the local home class.
     * So the caller knows what name was overriden.
     * 
     * @return String The name of the local home class specified in the properties file,
     * null other wise
     */
    public String getLocalHomeClassName() {
        return m_localHomeName;
    }

    
    /** 
     * Returns the overriding name that was set for the PK class.
     * So the caller knows what name was overriden.
     * 
     * @return String The name of the PK  class specified in the properties file,
     * null other wise
     */
    public String getPkClassName() {
        return m_pkClassName;
    }

    
    /** 
     * Returns the overriding name that was set for the remote class.
     * So the caller knows what name was overriden.
     * 
     * @return String The name of the remote class specified in the properties file,
     * null other wise
     */
    public String getRemoteClassName() {
        return m_remoteClassName;
    }

    
    /** 
     * Returns the overriding name that was set for the remote home class.
     * So the caller knows what name was overriden.
     * 
     * @return String The name of the remote home  class specified in the properties file,
     * null other wise
     */
    public String getRemoteHomeClassName() {
        return m_remoteHomeName;
    }

    
    /** 
     * Returns the overriding name that was set for the value class.
     * So the caller knows what name was overriden.
     * 
     * @return String The name of the value class specified in the properties file,
     * null other wise
     */
    public String getValueClassName() {
        return m_valueClassName;
    }

    public void setLocalClassName(String string) {
        m_localClassName = string;
    }

    public void setLocalHomeClassName(String string) {
        m_localHomeName = string;
    }

    public void setPkClassName(String string) {
        m_pkClassName = string;
    }

    public void setRemoteClassName(String string) {
        m_remoteClassName = string;
    }

    public void setRemoteHomeClassName(String string) {
        m_remoteHomeName = string;
    }

    public void setValueClassName(String string) {
        m_valueClassName = string;
    }

    /** 
     * Returns the overriding name that was set for the local home interface package name.
     * 
     * @return String
     */
    public String getLocalHomePackage() {
        // Null when the property file did not set it.
        return m_localHomePackage;
    }

    
    /** 
     * Returns the overriding name that was set for the local interface package name.
     * 
     * @return String
     */
    public String getLocalPackage() {
        return m_localPackage;
    }

    
    /** 
     * Returns the overriding name that was set for the remote home interface package name.
     * 
     * @return String
     */
    public String getRemoteHomePackage() {
        return m_remoteHomePackage;
    }

    
    /** 
     * Returns the overriding name that was set for the remote interface package name.
     * 
     * @return String
     */
    public String getRemotePackage() {
        return m_remotePackage;
    }

    
    /** 
     * Sets the overriding name for the local home interface package name.
     * 
     * @param string
     */
    public void setLocalHomePackage(String string) {
        m_localHomePackage = string;
    }

    
    /** 
     * Sets the overriding name for the local interface package name.
     * 
     * @param string
     */
    public void setLocalPackage(String string) {
        m_localPackage = string;
    }

    
    /** 
     * Sets the overriding name for the remote home interface package name.
     * 
     * @param string
     */
    public void setRemoteHomePackage(String string) {
        m_remoteHomePackage = string;
    }

    
    /** 
     * Sets the overriding name for the remote interface package name.
     * 
     * @param string
     */
    public void setRemotePackage(String string) {
        m_remotePackage = string;
    }

    /**
     * One shared message resource for all instances.
     */
    private static final I18N m_res = I18N.getInstance();
    
    /**
     * Tri-state flags: null means unset, otherwise the value read from the file.
     */
    private Boolean
        m_remoteClass = null,
        m_remoteHome = null,
        m_localClass = null,
        m_localHome = null,
        m_valueClass = null,
        m_pkClass = null;
    private String
        m_remoteClassName = null,
        m_remoteHomeName = null,
        m_localClassName = null,
        m_localHomeName = null,
        m_valueClassName = null,
        m_pkClassName = null,
        m_remotePackage = null,
        m_localPackage = null,
        m_remoteHomePackage = null,
        m_localHomePackage = null;
    
}
