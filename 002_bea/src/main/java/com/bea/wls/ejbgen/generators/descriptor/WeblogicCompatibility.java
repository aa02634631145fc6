/*
 * Holds the entity-always-uses-transaction setting as a Boolean, where null means the setting was
 * never given, together with the element name used for it.
 */
package com.bea.wls.ejbgen.generators.descriptor;

public class WeblogicCompatibility {

    private Boolean  m_entityAlwaysUsesTransaction = null;
    public static final String ENTITY_ALWAYS_USES_TRANSACTION = "entity-always-uses-transaction";

    public Boolean getEntityAlwaysUsesTransaction() {
      return m_entityAlwaysUsesTransaction;
    }

    public void setEntityAlwaysUsesTransaction(Boolean entityAlwaysUsesTransaction) {
      this.m_entityAlwaysUsesTransaction = entityAlwaysUsesTransaction;
    }
}
