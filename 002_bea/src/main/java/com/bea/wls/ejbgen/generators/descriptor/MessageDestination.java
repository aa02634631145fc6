/*
 * Describes a message destination for both descriptors. generateDD writes a message-destination
 * holding only the name. generateWLDD writes a message-destination-descriptor with name, JNDI
 * name, initial context factory and provider URL, each passed to addOptional. Values come from the
 * four-argument constructor, or from the setters after the no-argument one.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

public class MessageDestination
implements StdXMLElementGenerator, WLSXMLElementGenerator
{

 // DD Tags
 public static final String NAME = "name";
 public static final String MESSAGE_DESTINATION = "message-destination";
 /**
  * The standard and WebLogic name tags have the same text, message-destination-name, but are kept
  * as separate constants for the two descriptors.
  */
 public static final String STD_DD_MESSAGE_DESTINATION_NAME = "message-destination-name";

 // WLS DD Tags
 public static final String WLS_MESSAGE_DESTINATION_DESCRIPTOR = "message-destination-descriptor";
 public static final String WLS_MESSAGE_DESTINATION_NAME = "message-destination-name";
 public static final String WLS_DESTINATION_JNDI_NAME = "destination-jndi-name";
 public static final String WLS_INITIAL_CTX_FACTORY = "initial-context-factory";
 public static final String WLS_PROVIDER_URL = "provider-url";

 private String m_name;
 private String m_jndiName;
 private String m_initCtxFactory;
 private String m_providerURL;


 public MessageDestination(String name, String jndiName, String initCtxFactory, String providerUrl) {
   m_name = name;
   m_jndiName = jndiName;
   m_initCtxFactory = initCtxFactory;
   m_providerURL = providerUrl;
 }

 /**
  * Leaves all four fields null until the setters run; generateDD would then pass a null name to
  * addRequired.
  */
 public MessageDestination() {
   
 }

 public String getName() {
   return m_name;
 }

 public void setName(String name) {
  m_name = name;
 }

 public String getJNDIName() {
   return m_jndiName;
 }

 public void setJNDIName(String JNDIName) {
   m_jndiName = JNDIName;
 }

 public String getInitCtxFactory() {
   return m_initCtxFactory;
 }

  public void setInitCtxFactory(String ctxFactory) {
    m_initCtxFactory = ctxFactory;
  }

  public String getProviderURL() {
    return m_providerURL;
  }

  public void setProviderURL(String providerURL) {
    m_providerURL = providerURL;
  }

  public void generateDD(XMLStringBuffer xb) {
    xb.push(MESSAGE_DESTINATION);
    // The name is the only field written to the standard descriptor; JNDI and provider details go
    // only to the WebLogic one.
    xb.addRequired(STD_DD_MESSAGE_DESTINATION_NAME, m_name);
    xb.pop(MESSAGE_DESTINATION);
  }

  public void generateWLDD(XMLStringBuffer xb) {
    xb.push(WLS_MESSAGE_DESTINATION_DESCRIPTOR);
    xb.addOptional(WLS_MESSAGE_DESTINATION_NAME, getName());
    xb.addOptional(WLS_DESTINATION_JNDI_NAME, getJNDIName());
    xb.addOptional(WLS_INITIAL_CTX_FACTORY, getInitCtxFactory());
    xb.addOptional(WLS_PROVIDER_URL, getProviderURL());
    xb.pop(WLS_MESSAGE_DESTINATION_DESCRIPTOR);
  }
}
