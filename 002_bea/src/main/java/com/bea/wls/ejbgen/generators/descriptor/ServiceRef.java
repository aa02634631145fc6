package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*
 * Copies the service-ref element from the internal deployment descriptor of a
 * web service into the deployment descriptor being generated. The descriptor
 * file name is based on the interface name given as the service interface.
 */


public class ServiceRef implements StdXMLElementGenerator {

  private static final I18N m_res = I18N.getInstance();

  public static final String SERVICE_REF	     	 	= "service-ref";
  public static final String SERVICE_INTERFACE 		= "service-interface";
  public static final String INTERNAL_DD_SUFFIX = "_internaldd.xml";
  
  private String m_clientGenDir = null;
  private String m_serviceInterface = null;

  private static final String SERVICE_REF_NAME = "service-ref-name";
  private static final String SERVICE_QNAME    = "service-qname";
  
  public String getServiceInterface() {
	return m_serviceInterface;
}

public void setServiceInterface(String interfacePre) {
	m_serviceInterface = interfacePre;
}

/**
 * Derives the internal descriptor path from the interface name, e.g. a.b.Svc becomes
 * a/b/Svc_internaldd.xml. Returns null after reporting an error when the resource is not found, so
 * callers must check for null.
 */
private URL getDDforService() {
	// get the file name based on the package
	String internalDDName = m_serviceInterface.replace('.', '/') + INTERNAL_DD_SUFFIX;
    URL ddForService = Options.getInstance().findWebServiceResource(internalDDName);
    
    if (ddForService == null) {
    	Utils.errorNoLineNumber("", m_res.format("unable-to-find-web-service", internalDDName));
    }
    
    // The descriptor is read through its URL, so it may lie in a jar or under a path with spaces.
    return ddForService;
}

/**
 * Writes nothing when the descriptor was not found, because the error has already been reported.
 */
public void generateDD (XMLStringBuffer xsb) {
   // generate the DD for the service 
	URL ddService = getDDforService();
	if (ddService != null)
		parseDDandCreateXML(ddService, xsb);
}

/**
 * Parses the internal descriptor and copies its first service-ref element child by child. Parser
 * and IO failures are rethrown unchecked.
 */
private void parseDDandCreateXML (URL ddService, XMLStringBuffer xsb) {
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

	 try {
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document dom = builder.parse(ddService.toString());
		Element element = dom.getDocumentElement();
		element.normalize();
		NodeList nodeList = element.getElementsByTagName(SERVICE_REF);
		// Only the first service-ref is copied; if there is none, nothing is written.
		Node n = nodeList.item(0);
		    
		if (n != null) {
		    xsb.push (SERVICE_REF);
		    nodeList = n.getChildNodes();
		    
		    for (int i=0; i < nodeList.getLength();++i) {
		      Node child = nodeList.item(i);
		      if (child != null) {
		        String nodeValue = child.getNodeName();
		        if (nodeValue != null) {
		            // The name is not copied; it is replaced by the service interface name.
		            if (nodeValue.indexOf(SERVICE_REF_NAME) > -1) {
		              xsb.addRequired(SERVICE_REF_NAME,m_serviceInterface);
		              continue;
		            }
		            else if (nodeValue.indexOf(SERVICE_QNAME) > -1) {
		              // namespace:name, keep the name only
		              String qname = child.getTextContent();
		              // For example, tns:Svc gives Svc. With no colon, indexOf returns -1, so the
		              // whole text is kept.
		              xsb.addRequired(SERVICE_QNAME,qname.substring(qname.indexOf(':')+1));
		              continue;
		            }
		            else if (child.getNodeType() != Node.ELEMENT_NODE) {
		              continue;
		            }
		        }
		        // Strips a namespace prefix from the element name, e.g. j2ee:wsdl-file becomes
		        // wsdl-file, and copies the element with its nested elements.
		        copyElement(child, xsb);
		      }
		    }
		    xsb.pop (SERVICE_REF);
		}	
	} catch (ParserConfigurationException pce) {
		throw new RuntimeException (pce);
	} catch (IOException ioe) {
		throw new RuntimeException (ioe);
	} catch (SAXException saxe) {
		throw new RuntimeException (saxe);
	}	
}

private void copyElement(Node node, XMLStringBuffer xsb) {
	String name = node.getNodeName();
	name = name.substring(name.indexOf(':')+1);
	NodeList children = node.getChildNodes();
	boolean hasElements = false;
	for (int i = 0; i < children.getLength(); ++i) {
		if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
			hasElements = true;
		}
	}
	if (!hasElements) {
		xsb.addRequired(name, node.getTextContent());
		return;
	}
	xsb.push(name);
	for (int i = 0; i < children.getLength(); ++i) {
		if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
			copyElement(children.item(i), xsb);
		}
	}
	xsb.pop(name);
}

}
