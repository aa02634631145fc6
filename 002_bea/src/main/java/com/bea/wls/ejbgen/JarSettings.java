/*
 * Holds four jar-wide settings as plain fields. Three are stored as given. The disabled warnings
 * arrive as one string and are split into an array when set.
 */
package com.bea.wls.ejbgen;

/**
 * The jar-wide settings of the jar-settings tag, filled through PropertiesJavaBean.
 */
public class JarSettings {
  private String m_createTables;
  private String m_ejbClientJar;
  /**
   * A Boolean object rather than a boolean, so it stays null until set and an absent setting
   * differs from false.
   */
  private Boolean m_enableBeanClassRedeploy;
  private String[] m_disabledWarnings;

  public String getCreateTables() {
    return m_createTables;
  }

  public void setCreateTables(String createTables) {
    m_createTables = createTables;
  }

  public String getEJBClientJar() {
    return m_ejbClientJar;
  }

  public void setEJBClientJar(String ejbClientJar) {
    m_ejbClientJar = ejbClientJar;
  }

  public Boolean getEnableBeanClassRedeploy() {
    return m_enableBeanClassRedeploy;
  }

  public void setEnableBeanClassRedeploy(Boolean enableBeanClassRedeploy) {
    m_enableBeanClassRedeploy = enableBeanClassRedeploy;
  }

  public String[] getDisabledWarnings() {
    return m_disabledWarnings;
  }

  /**
   * @param disabledWarnings the warning ids, separated by commas or blanks
   */
  public void setDisabledWarnings(String disabledWarnings) {
    // The split happens here, so the getter returns the parsed array, not the text. Each call
    // replaces the previous array.
    m_disabledWarnings = Utils.parseMultiValueString(disabledWarnings);
  }
}
