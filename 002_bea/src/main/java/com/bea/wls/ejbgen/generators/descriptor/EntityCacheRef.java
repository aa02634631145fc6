/*
 * Holds settings for a WebLogic entity-cache-ref and writes them as that element, turning the two
 * timeout strings into integers when the object is built.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Represents an entity-cache-ref.
 */
public class EntityCacheRef
  implements WLSXMLElementGenerator
{
  private String m_name;
  private String m_concurrencyStrategy;
  private String m_cacheBetweenTransactions;
  private String m_estimatedBeanSize;
  private int m_idleTimeout;
  private int m_readTimeout;

  public EntityCacheRef(
          String name,
          String concurrencyStrategy,
          String cacheBetweenTransactions,
          String estimatedSize,
          String idleTimeout,
          String readTimeout)
  {
    m_name = name;
    m_concurrencyStrategy = concurrencyStrategy;
    m_cacheBetweenTransactions = cacheBetweenTransactions;
    m_estimatedBeanSize = estimatedSize;
    // A null or non-numeric timeout leaves the field at 0: "30" gives 30, "abc" gives 0.
    if(idleTimeout != null)
    {
      try {
        m_idleTimeout = Integer.valueOf(idleTimeout).intValue();
      } catch(NumberFormatException e) {
        // ignore
      }
    }
    if(readTimeout != null)
    {
      try {
        m_readTimeout = Integer.valueOf(readTimeout).intValue();
      } catch(NumberFormatException e) {
        // ignore
      }
    }
    
  }

  public void generateWLDD(XMLStringBuffer xb)
  {
    xb.push("entity-cache-ref");
    xb.addRequired("entity-cache-name", m_name);
    // Timeouts are written only when positive, so 0, unparsable and negative values such as "-5"
    // all omit the element.
    if(m_idleTimeout > 0)
      xb.addOptional("idle-timeout-seconds", Integer.toString(m_idleTimeout));
    if(m_readTimeout > 0)
      xb.addOptional("read-timeout-seconds", Integer.toString(m_readTimeout));
    // concurrency-strategy is required even though it follows the optional timeouts in the output.
    xb.addRequired("concurrency-strategy", m_concurrencyStrategy);
    xb.addOptional("cache-between-transactions", m_cacheBetweenTransactions);
    xb.addOptional("estimated-bean-size", m_estimatedBeanSize);
    xb.pop("entity-cache-ref");
  }
}
