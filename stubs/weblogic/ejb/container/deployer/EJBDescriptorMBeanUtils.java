// Stand-in for the application server's EJB descriptor loader. It parses META-INF/ejb-jar.xml, the
// server-specific EJB descriptor and its CMP RDBMS descriptors with the JDK's DOM (by local name,
// so DTD and schema forms both work; no external DTD is fetched) and serves the descriptor
// interfaces of weblogic.j2ee.descriptor(.wl, .wl60) over the elements through
// java.lang.reflect.Proxy: getFooBar()/isFooBar() reads the child <foo-bar>.
package weblogic.ejb.container.deployer;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

import weblogic.ejb.spi.EjbDescriptorBean;
import weblogic.j2ee.descriptor.EjbJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicEjbJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicRdbmsJarBean;
import weblogic.utils.jars.VirtualJarFile;

public final class EJBDescriptorMBeanUtils {
  private static final String EJB_JAR = "META-INF/ejb-jar.xml";
  private static final String WL_EJB_JAR = "META-INF/weblogic-ejb-jar.xml";
  private static final String WL_CMP_RDBMS_JAR = "META-INF/weblogic-cmp-rdbms-jar.xml";

  private EJBDescriptorMBeanUtils() {}

  public static EjbDescriptorBean createDescriptorFromJarFile(VirtualJarFile vjf) {
    List errors = new ArrayList();
    Element ejbJar = parse(vjf, EJB_JAR, true, errors);
    Element wlEjbJar = parse(vjf, WL_EJB_JAR, false, errors);

    // The CMP RDBMS descriptors are the type-storage files the entities name, then the usual one.
    Set paths = new LinkedHashSet();
    NodeList storages = wlEjbJar == null ? null : wlEjbJar.getElementsByTagNameNS("*", "type-storage");
    for (int i = 0; storages != null && i < storages.getLength(); i++) {
      paths.add(storages.item(i).getTextContent().trim());
    }
    boolean defaultNamed = paths.contains(WL_CMP_RDBMS_JAR);
    paths.add(WL_CMP_RDBMS_JAR);
    List rdbmsJars = new ArrayList();
    for (Object path : paths) {
      boolean required = defaultNamed || !WL_CMP_RDBMS_JAR.equals(path);
      Element rdbms = parse(vjf, (String) path, required, errors);
      if (rdbms != null) {
        rdbmsJars.add(bean(WeblogicRdbmsJarBean.class, rdbms));
      }
    }

    Descriptor d = new Descriptor();
    d.ejbJar = (EjbJarBean) bean(EjbJarBean.class, ejbJar);
    d.wlEjbJar = (WeblogicEjbJarBean) bean(WeblogicEjbJarBean.class, wlEjbJar);
    d.rdbmsJars = (WeblogicRdbmsJarBean[]) rdbmsJars.toArray(new WeblogicRdbmsJarBean[rdbmsJars.size()]);
    d.errors = errors.isEmpty() ? null : String.join("\n", errors);
    return d;
  }

  /** The root element of a descriptor, or null when it is absent (an error if required) or broken. */
  private static Element parse(VirtualJarFile vjf, String path, boolean required, List errors) {
    ZipEntry entry = vjf.getEntry(path);
    if (entry == null) {
      if (required) {
        errors.add(path + ": not found");
      }
      return null;
    }
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder b = f.newDocumentBuilder();
      b.setErrorHandler(new ErrorHandler() {
        public void warning(SAXParseException e) {}
        public void error(SAXParseException e) throws SAXParseException { throw e; }
        public void fatalError(SAXParseException e) throws SAXParseException { throw e; }
      });
      InputStream in = vjf.getInputStream(entry);
      try {
        return b.parse(in).getDocumentElement();
      } finally {
        in.close();
      }
    } catch (Exception e) {
      errors.add(path + ": " + e.getMessage());
      return null;
    }
  }

  /** The descriptor interface served over an element, or null for no element. */
  static Object bean(Class type, Element element) {
    return element == null ? null
        : Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new Handler(element));
  }

  /** The element behind a descriptor bean made here. */
  static Element element(Object bean) {
    return ((Handler) Proxy.getInvocationHandler(bean)).element;
  }

  static List children(Element parent, String name) {
    List children = new ArrayList();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(n.getLocalName())) {
        children.add(n);
      }
    }
    return children;
  }

  static String childText(Element parent, String name) {
    List children = children(parent, name);
    return children.isEmpty() ? null : ((Element) children.get(0)).getTextContent().trim();
  }

  /** The parsed module; public, as callers reach its methods by reflection. */
  public static final class Descriptor implements EjbDescriptorBean {
    private EjbJarBean ejbJar;
    private WeblogicEjbJarBean wlEjbJar;
    private WeblogicRdbmsJarBean[] rdbmsJars;
    private String errors;

    public EjbJarBean getEjbJarBean() { return ejbJar; }
    public WeblogicEjbJarBean getWeblogicEjbJarBean() { return wlEjbJar; }
    public WeblogicRdbmsJarBean[] getWeblogicRdbmsJarBeans() { return rdbmsJars; }
    public String getParsingErrorMessage() { return errors; }
  }

  private static final class Handler implements InvocationHandler {
    private final Element element;

    Handler(Element element) {
      this.element = element;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
      if (m.getDeclaringClass() == Object.class) {
        return "equals".equals(m.getName()) ? Boolean.valueOf(proxy == args[0]) : m.invoke(this, args);
      }
      // getLocalJNDIName -> local-jndi-name, isReentrant -> reentrant
      String property = m.getName().substring(m.getName().startsWith("is") ? 2 : 3);
      String name = property.replaceAll("([A-Z]+)([A-Z][a-z])", "$1-$2")
          .replaceAll("([a-z0-9])([A-Z])", "$1-$2").toLowerCase();
      Class type = m.getReturnType();

      if (type.isArray()) {
        // a repeated element: getQueries -> <query>, getCmpFields -> <cmp-field>
        String single = name.endsWith("ies") ? name.substring(0, name.length() - 3) + "y"
            : name.substring(0, name.length() - 1);
        List children = children(element, single);
        Object array = Array.newInstance(type.getComponentType(), children.size());
        for (int i = 0; i < children.size(); i++) {
          Element child = (Element) children.get(i);
          Array.set(array, i, type.getComponentType() == String.class ? child.getTextContent().trim()
              : bean(type.getComponentType(), child));
        }
        return array;
      }
      if (type.isInterface()) {
        List children = children(element, name);
        return children.isEmpty() ? null : bean(type, (Element) children.get(0));
      }
      String text = childText(element, name);
      if (text == null && "data-source-jndi-name".equals(name)) {
        text = childText(element, "data-source-name");  // the older CMP RDBMS descriptor's name
      }
      if (text == null && "cmp-version".equals(name)) {
        text = "2.x";  // the default of the EJB 2.0 descriptor
      }
      return type == boolean.class ? Boolean.valueOf("true".equalsIgnoreCase(text)) : text;
    }
  }
}
