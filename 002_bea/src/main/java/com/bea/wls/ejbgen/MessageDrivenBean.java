/*
 * Models a message-driven bean read from its class tags and writes its standard and WebLogic
 * deployment descriptor fragments. The constructor reads the optional foreign JMS provider tag
 * into connection fields and collects the activation config properties. generateDD writes the
 * standard message-driven element. When the WLS9 option is on, it turns durability, selector,
 * acknowledge mode and destination type into activation config properties; otherwise it writes
 * them as plain elements. generateWLDD writes the WebLogic descriptor, choosing either the JMS
 * elements or the connector elements.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.generators.descriptor.ActivationConfigProperty;
import com.bea.wls.ejbgen.generators.descriptor.StdXMLElementGenerator;
import com.bea.wls.ejbgen.generators.descriptor.WLSXMLElementGenerator;

import java.util.Collection;
import java.util.Properties;

public class MessageDrivenBean
        extends Bean
        implements StdXMLElementGenerator, WLSXMLElementGenerator {
    private final static I18N m_res = I18N.getInstance();

    private String m_initialContextFactory = null;
    private String m_providerURL = null;
    private String m_connectionFactoryJNDIName = null;
    /**
     * Filled from the class tags in the constructor; under WLS9, generateDD appends more entries
     * to it before writing it.
     */
    private Collection m_activationConfigProps;
    private static final String SUBSCRIPTION_DURABILITY = "subscription-durability";
    private static final String MESSAGE_SELECTOR = "message-selector";
    private static final String ACK_MODE = "acknowledge-mode";
    private static final String MESSAGE_DEST_TYPE = "message-destination-type";
    private static final String DEST_TYPE = "destination-type";
    private static final String MESSAGE_DRIVEN_DEST = "message-driven-destination";
    /**
     * Set only from the foreign provider tag; when non-null, generateWLDD writes resource-link
     * elements instead of the JNDI-name elements.
     */
    private String m_connectionFactoryLink;
    private String m_jmsAcknowledgeMode;

    public MessageDrivenBean(JClass clazz, EJBGenContext ctx) {
        super(clazz, Tags.MESSAGE_DRIVEN, ctx);

        Properties foreignJMSProviderProps =
                JAMTagParser.findOptionalTag(this.getJAMClassDoc(),
                        Tags.FOREIGN_JMS_PROVIDER, this);
        // When the tag is absent, the four connection fields stay null.
        readNewTags(foreignJMSProviderProps);

        m_activationConfigProps = new JAMTagParser(this, this.getJAMClassDoc())
                .findActivationConfigProperties(this);
    }

    /**
     * Copies four keys of the foreign provider tag into fields, leaving any missing key as null,
     * and always adds the ejb-name template property, with or without the tag.
     */
    private void readNewTags(Properties foreignJMSProviderProps) {
        if (null != foreignJMSProviderProps) {
            m_initialContextFactory = foreignJMSProviderProps.getProperty(
                    "initial-context-factory");
            m_providerURL = foreignJMSProviderProps.getProperty("provider-url");
            m_connectionFactoryJNDIName =
                    foreignJMSProviderProps.getProperty(
                            "connection-factory-jndi-name");
            m_connectionFactoryLink =
                    foreignJMSProviderProps.getProperty(
                            "connection-factory-resource-link");
        }

        addTemplateProperty("ejb-name", this.getEJBName());
    }

    public void setJMSAcknowledgeMode(final String ackMode) {
        m_jmsAcknowledgeMode = ackMode;
    }


    /**
     * Builds one name/value pair that generateActivationConfigProperties later writes inside
     * activation-config.
     */
    private ActivationConfigProperty createActivationConfigProp(
            final String propName, final String propValue) {
        ActivationConfigProperty prop = new ActivationConfigProperty();
        prop.setName(propName);
        prop.setValue(propValue);
        return prop;
    }

    /**
     * Element order is fixed: ejb-name, ejb-class, messaging-type, transaction-type (default
     * Container), then the destination data, activation-config and the common elements.
     */
    public void generateDD(XMLStringBuffer buf) {
        buf.push("message-driven");

        //start elements in sequence
        buf.addRequired("ejb-name", this.getEJBName());
        buf.addRequired("ejb-class", this.getFullName());
        buf.addOptional("messaging-type", this.getBeanAttribute("messaging-type"));
        buf.addRequired("transaction-type", this.getTransactionType());

        //For WLS9, convert the subscription durability, message selector and ack-mode into activation config properties.
        if (Options.getInstance().isWLS9()) {
            // Durability comes from the durable attribute: "TRUE" in any case gives Durable, any
            // other value gives NonDurable, and no attribute gives no property.
            if (getSubscriptionDurability() != null) {
                m_activationConfigProps.add(createActivationConfigProp(
                        Utils.convertCase(SUBSCRIPTION_DURABILITY, false), getSubscriptionDurability()));
            }

            if (null != getBeanAttribute("message-selector")) {
                m_activationConfigProps.add(createActivationConfigProp(
                        Utils.convertCase(MESSAGE_SELECTOR, false), getBeanAttribute("message-selector")));
            }

            if (null != getBeanAttribute("acknowledge-mode")) {
                m_activationConfigProps.add(createActivationConfigProp(
                        Utils.convertCase(ACK_MODE, false), getBeanAttribute("acknowledge-mode")));
            }
            final String destinationTypeName = DEST_TYPE;
            // Unlike the three properties above, the destination type is added without a null
            // check.
            m_activationConfigProps.add(createActivationConfigProp(
                    Utils.convertCase(DEST_TYPE, false), getBeanAttribute(destinationTypeName)));
        } else { //Otherwise, write the properties as plain descriptor elements

            //generate only if non-null
            if (null != getBeanAttribute("message-selector")) {
                buf.addRequired("message-selector", this.getBeanAttribute("message-selector"));
            }
            if (null != getBeanAttribute("acknowledge-mode")) {
                buf.addRequired("acknowledge-mode", this.getBeanAttribute("acknowledge-mode"));
            }

            final String destinationTypeName = DEST_TYPE;
            // Outside WLS9, the destination type and durability are nested inside a
            // message-driven-destination element.
            buf.push(MESSAGE_DRIVEN_DEST);
            buf.addRequired(destinationTypeName, this.getBeanAttribute(DEST_TYPE));
            buf.addOptional(SUBSCRIPTION_DURABILITY, this.getSubscriptionDurability());
            buf.pop(MESSAGE_DRIVEN_DEST);
        }

        // Runs in both branches; under WLS9 it also writes the properties just added.
        generateActivationConfigProperties(buf);

        generateCommonElements(buf);

        buf.pop("message-driven");
    }


    @Override
    public void generateSecurityRoleRef(XMLStringBuffer buf) {
        // nothing to generate
    }

    /**
     * Writes nothing when the collection is empty; the typed toArray throws ArrayStoreException if
     * any entry is not a StdXMLElementGenerator.
     */
    private void generateActivationConfigProperties(XMLStringBuffer buf) {
        if (m_activationConfigProps.size() > 0) {
            buf.push("activation-config");
            generateStdDDElements(buf, (StdXMLElementGenerator[])
                            m_activationConfigProps.toArray(new StdXMLElementGenerator[m_activationConfigProps.size()]));
            buf.pop("activation-config");
        }
    }

    public void generateWLDD(XMLStringBuffer buf) {
        // ejb-name is written before the message-driven-descriptor element is opened, not inside
        // it.
        buf.addRequired("ejb-name", this.getEJBName());
        buf.push("message-driven-descriptor");
        generatePool(buf);
        generateTimer(buf);

        // A bean counts as JMS based if either destination attribute is present.
        boolean jmsBased = (getBeanAttribute("destination-jndi-name") != null ||
                            getBeanAttribute("destination-resource-link") != null);

        boolean connectorBased =
                getBeanAttribute("resource-adapter-jndi-name") != null;

        // A bean must be either JMS based or connector based, not both and not neither.
        if (jmsBased && connectorBased) {
            // After reporting the error, no destination elements are written, but the
            // suspend-seconds elements and closing steps still run.
            Utils.error(this.getEJBName(),
                    this.getSourcePosition(),
                    m_res.format("errorJCAAndJMSBased", this.getEJBName()));

        } else if (!jmsBased && !connectorBased) {
            Utils.error(getEJBName(),
                    getSourcePosition(),
                    m_res.format("errorNeitherJCAOrJMSBased", getEJBName()));
        } else if (jmsBased) {
            // The resource-link form wins over the JNDI form; for example, setting both
            // destination-resource-link and destination-jndi-name writes only the link elements.
            if ((m_connectionFactoryLink != null) ||
                (getBeanAttribute("destination-resource-link") != null)) {
                buf.addOptional("destination-resource-link",
                        getBeanAttribute("destination-resource-link"));
                buf.addOptional("connection-factory-resource-link",
                        m_connectionFactoryLink);
            } else {
                buf.addOptional("destination-jndi-name",
                        getBeanAttribute("destination-jndi-name"));
                buf.addOptional("initial-context-factory",
                        m_initialContextFactory);
                buf.addOptional("provider-url", m_providerURL);
                buf.addOptional("connection-factory-jndi-name",
                        m_connectionFactoryJNDIName);
            }

            buf.addOptional("jms-polling-interval-seconds",
                    getBeanAttribute("jms-polling-interval-seconds"));
            buf.addOptional("jms-client-id", getBeanAttribute("jms-client-id"));
            buf.addOptional("generate-unique-jms-client-id",
                    getBeanAttribute("generate-unique-jms-client-id"));

            buf.addOptional("durable-subscription-deletion",
                    getBeanAttribute("durable-subscription-deletion"));

            // zero is not written out
            String maxTxn = getBeanAttribute("max-messages-in-transaction");
            // The check is a string compare, so "0" is skipped but "00" is still written.
            if ((maxTxn != null) && !maxTxn.equals("0")) {
                buf.addOptional("max-messages-in-transaction", maxTxn);
            }

        } else if (connectorBased) {
            buf.addOptional("resource-adapter-jndi-name",
                    getBeanAttribute("resource-adapter-jndi-name"));
        }

        String initSec = getBeanAttribute("init-suspend-seconds");

        // Integer.valueOf throws NumberFormatException on non-numeric text; zero and negative
        // values are left out.
        if ((initSec != null) && (Integer.valueOf(initSec).intValue() > 0)) {
            buf.addOptional("init-suspend-seconds",
                    getBeanAttribute("init-suspend-seconds"));
        }

        String maxSec = getBeanAttribute("max-suspend-seconds");
        if ((maxSec != null) && (Integer.valueOf(maxSec).intValue() > 0)) {
            buf.addOptional("max-suspend-seconds",
                    getBeanAttribute("max-suspend-seconds"));
        }

        buf.pop("message-driven-descriptor");
        // Runs after the descriptor element is closed, so its output follows it at the outer
        // level.
        generatePostWebLogicEnterpriseBean(buf);
    }

    private String getTransactionType() {
        return this.getBeanAttribute("transaction-type", "Container");
    }

    /**
     * Maps the durable attribute: "true" gives "Durable", "no" gives "NonDurable", and absent
     * gives null.
     */
    private String getSubscriptionDurability() {
        String ret = null;
        String durable = this.getBeanAttribute("durable", null);
        if (null != durable) {
            ret =
"true".equalsIgnoreCase(durable) ? "Durable" : "NonDurable";
        }
        return ret;
    }

    @Override
    public String getLocalName() {
        return "";
    }

    @Override
    public String getLocalHomeName() {
        return "";
    }

    @Override
    public String getRemoteHomeName() {
        return "";
    }

    @Override
    public String getRemoteName() {
        return "";
    }
}
