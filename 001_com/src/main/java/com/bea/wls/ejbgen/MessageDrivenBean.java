/*
 * Models a message-driven bean whose settings come from class-level tags and are written out as
 * deployment descriptor XML. One of the two constructors reads the tags, either from a javadoc
 * ClassDoc through XJavadoc or from a JAM JClass through JAMTagParser, using the same keys and
 * fields in both. generateDD then writes the standard message-driven element and generateWLDD
 * writes the WebLogic-specific part, both from those fields. The m_useNew flags decide whether
 * generateDD uses the current element names or the older jms-prefixed ones.
 */
package com.bea.wls.ejbgen;

import com.sun.javadoc.ClassDoc;

import java.util.Properties;

import weblogic.utils.jam.JClass;

public class MessageDrivenBean extends Bean
{
  private String m_destinationType = null;
  private String m_destinationJNDIName = null;
  private String m_messageSelector = null;
  private String m_acknowledgeMode = null;
  private String m_subscriptionDurability = null;
  private String m_jmsMessageSelector;
  /**
   * When true, generateDD writes message-selector, acknowledge-mode and destination-type; when
   * false, it writes the jms-prefixed names instead.
   */
  private boolean m_useNewSelector = true;
  private boolean m_useNewAck = true;
  private boolean m_useNewDestination = true;
  private String m_initialContextFactory = null;
  private String m_providerURL = null;
  private String m_connectionFactoryJNDIName = null;
  /**
   * Stays "Container" unless the message-driven tag gives a transaction-type.
   */
  private String m_transactionType = "Container";
  private String m_jmsAcknowledgeMode;

  public MessageDrivenBean(JClass classDoc)
  {
    super(classDoc);
    // Tags are read only after the superclass constructor has run, because the readers use
    // getEJBName() and the inherited fields as fallback values.
    jamReadNewTags();
  }

  public MessageDrivenBean(ClassDoc classDoc, String name)
  {
    super(classDoc, name);
    readNewTags();
  }

  private void readNewTags()
  {
    // The foreign provider tag is optional; without it the three provider fields stay null.
    Properties foreign = XJavadoc.findOptionalTag(getClassDoc(),
      Tags.FOREIGN_JMS_PROVIDER);

    if (null != foreign)
    {
      m_initialContextFactory = foreign.getProperty("initial-context-factory");
      m_providerURL = foreign.getProperty("provider-url");
      m_connectionFactoryJNDIName = foreign.getProperty("connection-factory-jndi-name");
    }

    //read base values
    Properties bean = XJavadoc.findMandatoryTag(getClassDoc(),
      Tags.MESSAGE_DRIVEN);

    // Each getProperty with a default keeps the current value when the key is absent; for example,
    // a tag without ejb-name leaves the name the superclass gave the bean.
    setEJBName(bean.getProperty("ejb-name", getEJBName()));
    m_defaultTransaction = bean.getProperty("default-transaction", m_defaultTransaction);
    m_transTimeoutSeconds = bean.getProperty("trans-timeout-seconds", m_transTimeoutSeconds);
    m_ejbClientJar = bean.getProperty("ejb-client-jar", m_ejbClientJar);
    m_destinationJNDIName = bean.getProperty("destination-jndi-name", m_destinationJNDIName);
    m_useNewDestination = true;
    m_messageSelector = bean.getProperty("message-selector", m_messageSelector);
    m_acknowledgeMode = bean.getProperty("acknowledge-mode", m_acknowledgeMode);
    m_destinationType = bean.getProperty("destination-type", m_destinationType);

    // Any value other than "true", compared ignoring case, maps to NonDurable: "TRUE" gives
    // Durable, while "yes" gives NonDurable. With no durable key, the value stays null.
    String isDurable = bean.getProperty("durable", m_subscriptionDurability);
    if (null != isDurable)
    {
      m_subscriptionDurability = "true".equalsIgnoreCase(isDurable)
        ? "Durable" : "NonDurable";
    }
    // These keys have no default, so a missing key sets the field to null and replaces any value
    // inherited from the superclass.
    m_initialBeansInFreePool = bean.getProperty("initial-beans-in-free-pool");
    m_maxBeansInFreePool = bean.getProperty("max-beans-in-free-pool");
    m_transactionType = bean.getProperty("transaction-type", m_transactionType);
    m_enableCallByReference = bean.getProperty("enable-call-by-reference");
    m_clientsOnSameServer = bean.getProperty("clients-on-same-server");
    String disabledWarnings = bean.getProperty("disable-warning");
    m_disabledWarnings = Utils.parseMultiValueString(disabledWarnings);
    initSecurity(bean);
    initPrincipalNames(bean);

    m_dispatchPolicy = bean.getProperty("dispatch-policy");
  }

  private void jamReadNewTags()
  {
    // Reads the same keys in the same order as readNewTags but through JAMTagParser, so a new key
    // must be added to both readers.
    Properties foreign = JAMTagParser.findOptionalTag(getJAMClassDoc(), Tags.FOREIGN_JMS_PROVIDER);

    if (null != foreign)
    {
      m_initialContextFactory = foreign.getProperty("initial-context-factory");
      m_providerURL = foreign.getProperty("provider-url");
      m_connectionFactoryJNDIName = foreign.getProperty("connection-factory-jndi-name");
    }

    //read base values
    Properties bean = JAMTagParser.findMandatoryTag(getJAMClassDoc(), Tags.MESSAGE_DRIVEN);

    setEJBName(bean.getProperty("ejb-name", getEJBName()));
    m_defaultTransaction = bean.getProperty("default-transaction", m_defaultTransaction);
    m_transTimeoutSeconds = bean.getProperty("trans-timeout-seconds", m_transTimeoutSeconds);
    m_ejbClientJar = bean.getProperty("ejb-client-jar", m_ejbClientJar);
    m_destinationJNDIName = bean.getProperty("destination-jndi-name", m_destinationJNDIName);
    m_useNewDestination = true;
    m_messageSelector = bean.getProperty("message-selector", m_messageSelector);
    m_acknowledgeMode = bean.getProperty("acknowledge-mode", m_acknowledgeMode);
    m_destinationType = bean.getProperty("destination-type", m_destinationType);

    String isDurable = bean.getProperty("durable", m_subscriptionDurability);
    if (null != isDurable)
    {
      m_subscriptionDurability = "true".equalsIgnoreCase(isDurable)
        ? "Durable" : "NonDurable";
    }
    m_initialBeansInFreePool = bean.getProperty("initial-beans-in-free-pool");
    m_maxBeansInFreePool = bean.getProperty("max-beans-in-free-pool");
    m_transactionType = bean.getProperty("transaction-type", m_transactionType);
    m_enableCallByReference = bean.getProperty("enable-call-by-reference");
    m_clientsOnSameServer = bean.getProperty("clients-on-same-server");
    String disabledWarnings = bean.getProperty("disable-warning");
    m_disabledWarnings = Utils.parseMultiValueString(disabledWarnings);
    initSecurity(bean);
    initPrincipalNames(bean);

    m_dispatchPolicy = bean.getProperty("dispatch-policy");
  }

  public String getDestinationType()
  {
    return m_destinationType;
  }

  public String getDestinationJNDIName()
  {
    return m_destinationJNDIName;
  }

  public String getMessageSelector()
  {
    return m_messageSelector;
  }

  public String getAcknowledgeMode()
  {
    return m_acknowledgeMode;
  }

  /**
   * Also switches generateDD to the jms-acknowledge-mode element name.
   */
  public void setJMSAcknowledgeMode(String ack)
  {
    m_acknowledgeMode = ack;
    m_useNewAck = false;
  }

  public String getSubscriptionDurability()
  {
    return m_subscriptionDurability;
  }

  /**
   * Writes the name, class and transaction type, then the optional selector and acknowledge mode,
   * then the destination block, and finally the env, EJB, security-identity and resource
   * references.
   */
  public void generateDD(XMLStringBuffer xsb)
  {
    xsb.push("message-driven");
    {
      xsb.addRequired("ejb-name", getEJBName());
      xsb.addRequired("ejb-class", getFullName());
      xsb.addRequired("transaction-type", m_transactionType);
      // The selector and acknowledge-mode elements are written only when set; each flag picks
      // which element name is used.
      if (null != getMessageSelector())
      {
        if (m_useNewSelector)
        {
          xsb.addRequired("message-selector", getMessageSelector());
        }
        else
        {
          xsb.addRequired("jms-message-selector", getMessageSelector());
        }
      }
      if (null != getAcknowledgeMode())
      {
        if (m_useNewAck)
        {
          xsb.addRequired("acknowledge-mode", getAcknowledgeMode());
        }
        else
        {
          xsb.addRequired("jms-acknowledge-mode", getAcknowledgeMode());
        }
      }

      String dtElement = "destination-type";

      xsb.push("message-driven-destination");

      // The shown code sets m_useNewDestination only to true, so the jms-destination-type name is
      // chosen only when Options.isPFD1() holds.
      if (Options.isPFD1() || !m_useNewDestination)
      {
        dtElement = "jms-destination-type";
      }

      {
        xsb.addRequired(dtElement, getDestinationType());
        xsb.addOptional("subscription-durability", getSubscriptionDurability());
      }

      xsb.pop("message-driven-destination");

      generateEnvEntries(xsb);
      generateEJBRef(xsb);
      generateLocalEJBRef(xsb);
      generateSecurityIdentity(xsb);
      generateResourceRef(xsb);
      generateResourceEnvRef(xsb);
    }
    xsb.pop("message-driven");
  }

  /**
   * ejb-name is written before message-driven-descriptor is opened, so the caller must already
   * have opened the enclosing element. After the descriptor is closed,
   * generatePostWebLogicEnterpriseBean adds what follows it.
   */
  public void generateWLDD(XMLStringBuffer xsb)
  {
    xsb.addRequired("ejb-name", getEJBName());
    xsb.push("message-driven-descriptor");
    {
      generatePool(xsb);
      // The three foreign provider settings that follow are null unless the foreign JMS provider
      // tag was present.
      xsb.addRequired("destination-jndi-name", getDestinationJNDIName());
      //foreign JMS provider settings
      xsb.addOptional("initial-context-factory", m_initialContextFactory);
      xsb.addOptional("provider-url",m_providerURL);
      xsb.addOptional("connection-factory-jndi-name", m_connectionFactoryJNDIName);
    }
    xsb.pop("message-driven-descriptor");
    generatePostWebLogicEnterpriseBean(xsb);
  }

  /**
   * Returns the plain name from getName().
   */
  public String getBaseNameNoError()
  {
    return getName();
  }
}

// END MessageDrivenBean.java
