/*
 * Builds ejb-jar.xml in two passes over one shared XMLStringBuffer. generateCode opens the writer,
 * writes the XML declaration, DOCTYPE and banner, opens the ejb-jar root and writes each bean's
 * enterprise-beans entry. While doing so it gathers client-jar, role mappings, message
 * destinations, relations, method permissions and transactions into fields. afterGenerateCode then
 * writes relationships, assembly-descriptor and ejb-client-jar from those fields, closes the root
 * and writes the whole buffer to the writer. generateCode must run first, since it sets the writer
 * and leaves ejb-jar open for the second pass to close.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EJBGenContext;
import com.bea.wls.ejbgen.EJBGenException;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.RelationRole;
import com.bea.wls.ejbgen.Relations;
import com.bea.wls.ejbgen.Tags;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;
import com.bea.wls.ejbgen.methods.BeanMethod;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Generates ejb-jar.xml.
 */
public class DDGenerator
  extends DeploymentDescriptorGenerator
{
  /** I18N resources. */
  private final static I18N
    m_res = I18N.getInstance("generators.ejbgen");

  /** Elements for relations. */
  private Relations m_relations = new Relations();

  // the set of renderables gathered as we go
  private HashMap m_transactions = new HashMap();
  /**
   * Keyed by each permission object itself, so permissions equal under equals and hashCode
   * collapse to one entry; output order follows HashMap iteration, not insertion.
   */
  private HashMap m_methodPermissions = new HashMap();
  /**
   * Holds the first role mapping seen for each role name, in bean order; m_roleNames records which
   * names are already taken.
   */
  private Collection m_roleMappings = new LinkedList();
  private HashSet m_roleNames = new HashSet();

  private String m_ejbClientJar = null;

  private Collection m_messageDestinations = new ArrayList();

  /** Create a generator for ejb-jar.xml. */
  public DDGenerator()
  {
    super("ejb-jar.xml");
  }

  /**
   * Get the file name for this deployment descriptor.
   * @return a file name like "ejb-jar.xml"
   */
  public String getFileName()
  {
    return "ejb-jar.xml";
  }

  /**
   * Holds the descriptor in memory until afterGenerateCode writes it; only the declaration,
   * DOCTYPE and banner go straight to m_pw.
   */
  private XMLStringBuffer m_xsb = new XMLStringBuffer("");
  private Writer m_pw;

  public void generateCode(JClass[] clss)
      throws IOException
  {
    EJBGenContext ctx = (EJBGenContext)getContext();

    m_pw = getEJBGenContext().
           getPrintWriter(getEJBGenOptions().getDescriptorDir(),
                   "ejb-jar.xml", true, m_res.getString("ejb-jar-description"),
                   getEJBGenOptions().getXMLEncoding());

    // write the banner
    m_pw.write("<?xml version=\"1.0\" encoding=\""+getEJBGenOptions().getXMLEncoding()+"\"?>\n");
    // Non-WLS9 output refers to the EJB 2.0 DTD; the two branches differ only in double versus
    // single quotes around the identifiers.
    if (!getEJBGenOptions().isWLS9()) {
      if (getEJBGenOptions().isPFD1()) {
       m_pw.write("<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n\n");
      } else {
        m_pw.write("<!DOCTYPE ejb-jar PUBLIC '-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN' 'http://java.sun.com/dtd/ejb-jar_2_0.dtd'>\n\n");
      }
    }
    m_pw.write(Utils.generateXMLBanner());

    // WLS9 output declares the J2EE namespace and the 2.1 schema on the root instead of a DOCTYPE.
    if( getEJBGenOptions().isWLS9() )
      m_xsb.push("ejb-jar", "\n" +
"  xmlns=\"http://java.sun.com/xml/ns/j2ee\"\n" +
"  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
"  xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd\"\n" +
"  version=\"2.1\"");
    else
      m_xsb.push("ejb-jar");
    m_xsb.push("enterprise-beans");
    Bean bean;
    // Holds the ejb-names seen in this call only.
    Set names = new HashSet();
    for (int i = 0; i < clss.length; i++)
    {
      String name;
      if ((bean = ctx.getBean(clss[i])) != null)
      {
        name = bean.getEJBName();
        // Set.add returns false on a repeat, so two classes both named "Account" abort generation
        // with EJBGenException.
        if (!names.add(name))
        {
          throw new EJBGenException("Duplicate ejbName \"" +
                  name +
                  "\" found in the same ejb-jar file.");
        }
        bean.generateDD(m_xsb);

        if (null != bean.getEJBClientJar())
        {
          // Compared ignoring case; a differing value only warns, and the newest value still
          // replaces the stored one: "a.jar" then "b.jar" warns and keeps "b.jar".
          if ((null != m_ejbClientJar) &&
                  !m_ejbClientJar.equalsIgnoreCase(bean.getEJBClientJar()))
          {
            Utils.warning(bean.getEJBName(),
                          bean.getSourcePosition(),
                          m_res.format("several",
                                       Tags.EJB_CLIENT_JAR.getName()));
          }
          m_ejbClientJar = bean.getEJBClientJar();
        }
        if (null != bean.getRoleMappings())
        {
          Iterator j = bean.getRoleMappings().iterator();
          Object roleMapping;
          RoleMapping rm;
          while (j.hasNext())
          {
            roleMapping = j.next();
            rm = (RoleMapping)roleMapping;
            // The first mapping for a role name wins; later ones with the same name are dropped
            // with a warning, not an error.
            if (m_roleNames.contains(rm.getRoleName()))
            {
              Utils.warning(bean.getEJBName(),
                            bean.getSourcePosition(),
                            m_res.format("several-conflicting",
                                         Tags.ROLE_MAPPING.getName()));
            }
            else
            {
              m_roleNames.add(rm.getRoleName());
              m_roleMappings.add(roleMapping);
            }
          }
        }

        m_messageDestinations.addAll(bean.getMessageDestinations());

        if (bean instanceof EntityBean)
        {
          Iterator j = ((EntityBean)bean).getRelations().iterator();
          while (j.hasNext())
            m_relations.add((RelationRole)j.next());
        }

        Iterator permissions = bean.getMethodPermissionPatterns().iterator();
        while (permissions.hasNext())
        {
          MethodPermission mp = (MethodPermission)permissions.next();
          m_methodPermissions.put(mp,mp);
        }

        // Five method arrays for any bean, eight for an entity bean with its local, remote and SQL
        // finders.
        LinkedList methodSets = new LinkedList();
        methodSets.add(bean.getRemoteMethods());
        methodSets.add(bean.getLocalMethods());
        methodSets.add(bean.getRemoteHomeMethods());
        methodSets.add(bean.getLocalHomeMethods());
        if (bean instanceof EntityBean)
        {
          EntityBean entity = (EntityBean)bean;
          methodSets.add(entity.getLocalFinderMethods());
          methodSets.add(entity.getRemoteFinderMethods());
          methodSets.add(entity.getSQLFinderMethods());
        }
        methodSets.add(bean.getServiceEndpointMethods());

        MethodPermission mp;
        Transaction tz;
        BeanMethod[][] finalMethodSets =
          (BeanMethod[][])methodSets.toArray(new BeanMethod[0][]);
        for (int j = 0; j < finalMethodSets.length; j++)
        {
          BeanMethod[] methods = finalMethodSets[j];
          for (int k = 0; k < methods.length; k++)
          {
            BeanMethod method = methods[k];
            mp = method.getMethodPermission();
            if (mp != null)
              m_methodPermissions.put(mp, mp);

            // A null or empty attribute means no container-transaction entry for that method.
            if (method.getTransactionAttribute() != null &&
                !"".equals(method.getTransactionAttribute()))
            {
              tz = new Transaction(bean.getEJBName(),
                                   method.getIntf(), method.getName(),
                                   method.getParameters(),
                                   method.getTransactionAttribute());
              m_transactions.put(tz, tz);
            }
          }

          // The bean's default-transaction becomes a wildcard "*" method with no interface and no
          // parameters.
          if (bean.getBeanAttribute("default-transaction") != null)
          {
            tz = new Transaction(bean.getEJBName(), null, "*", new Parameter[0], bean.getBeanAttribute("default-transaction"));
            m_transactions.put(tz, tz);
          }
        }
      }
    }
    // Only enterprise-beans closes here; the ejb-jar root stays open for afterGenerateCode.
    m_xsb.pop("enterprise-beans");
  }


  public void afterGenerateCode() {
    Collection relationDescrs = m_relations.createDescriptions();
    if (relationDescrs.size() > 0)
    {
      m_xsb.push("relationships");
      Iterator j = relationDescrs.iterator();
      while (j.hasNext())
        ((RelationDescription)j.next()).generateDD(m_xsb);
      m_xsb.pop("relationships");
    }

    // assembly-descriptor is left out when nothing was collected; inside it come role mappings,
    // method permissions, transactions, then message destinations.
    if (m_roleMappings.size() > 0
        || m_transactions.size() > 0
        || m_methodPermissions.size() > 0
        || m_messageDestinations.size() > 0) {
      m_xsb.push("assembly-descriptor");

      Iterator i;
      Iterator ii;
      i = m_roleMappings.iterator();
      while (i.hasNext()) {
        RoleMapping rm = (RoleMapping) i.next();
        rm.generateDD(m_xsb);
      }
      ii = m_methodPermissions.values().iterator();
      while (ii.hasNext()) {
        MethodPermission mp = (MethodPermission) ii.next();
        mp.generateDD(m_xsb);
      }
      ii = m_transactions.values().iterator();
      while (ii.hasNext())
      {
        Transaction tz = (Transaction) ii.next();
        tz.toDDXML(m_xsb);
      }
      for (Iterator iii = m_messageDestinations.iterator(); iii.hasNext(); ) {
        StdXMLElementGenerator mdg = (StdXMLElementGenerator) iii.next();
        mdg.generateDD(m_xsb);
      }
      m_xsb.pop("assembly-descriptor");
    }

    // Written after assembly-descriptor; addOptional receives null when no bean set a client jar.
    m_xsb.addOptional("ejb-client-jar", m_ejbClientJar);

    m_xsb.pop("ejb-jar");

    // The inner finally closes the writer even if the write fails; an IOException from either step
    // is printed and rethrown unchecked.
    try {
    try {
    m_pw.write(m_xsb.getStringBuffer().toString());
    } finally {
    m_pw.close();
    }
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
}
