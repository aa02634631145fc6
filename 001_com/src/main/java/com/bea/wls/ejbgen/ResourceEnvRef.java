/*
 * Holds one resource environment reference: its reference name, resource type and JNDI name. All
 * three are set only by the constructor and are read back through getters, with no way to change
 * them afterwards.
 */
package com.bea.wls.ejbgen;

public class ResourceEnvRef {
    private String m_resEnvRefName = null;
    private String m_resEnvRefType = null;
    private String m_jndiName = null;
    
    public ResourceEnvRef(String resRefName,
                          String resType,
                          String resJNDIName) {
      m_resEnvRefName = resRefName;
      m_resEnvRefType = resType;           
      m_jndiName = resJNDIName;             
    }
    
    public String getResEnvRefName() {    
      return m_resEnvRefName;                 
    }
    
    public String getResType() {   
      return m_resEnvRefType;              
    }
    
    public String getResEnvJNDIName() {     
      return m_jndiName;             
    }
      
}
