/*
 * Produces the weblogic-ejb-jar.xml deployment descriptor for all beans in a single file.
 * beforeGenerateCode must run first, because it creates the disabled-warnings list that
 * generateCode appends to. generateCode opens the writer, prints the XML header, DOCTYPE and
 * banner, then writes each bean's weblogic-enterprise-bean element into the m_xsb buffer while
 * collecting descriptor-wide data into the member collections. afterGenerateCode then appends role
 * mappings, transaction isolation, idempotent methods, the redeploy flag and disabled warnings,
 * closes the root element, and prints the whole buffer in one go.
 */
package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
import com.bea.wls.ejbgen.IsolationLevel;
import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.RoleMapping;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;
import com.bea.wls.ejbgen.methods.BeanMethod;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Creates the weblogic-ejb-jar.xml.
 */
public class WLDDGenerator extends DeploymentDescriptorGenerator {

  private static final I18N m_res = I18N.getInstance("generators.ejbgen");

  /**
   * Holds the bean-level isolation patterns plus an IsolationLevel for each method that declares
   * its own isolation, in the order they were found.
   */
  private Collection m_isolationLevels = new LinkedList();
  /**
   * Each mapping is stored as both key and value, so mappings that are equal by equals/hashCode
   * are written only once. HashMap iteration means their output order is not the order of the
   * beans.
   */
  private HashMap m_roleMappings = new HashMap();
  private List m_idempotentMethods = new ArrayList();
  private List m_disabledWarnings = null;
  /**
   * Stays null until a bean returns a non-null flag. The first such bean decides the value for the
   * whole descriptor.
   */
  private Boolean m_enableBeanClassRedeploy = null;

  /**
   * Accumulates the whole document body. Nothing after the banner reaches m_pw until
   * afterGenerateCode prints this buffer.
   */
  private XMLStringBuffer m_xsb = new XMLStringBuffer("");
  private PrintWriter m_pw = null;

  public WLDDGenerator() {
    super("weblogic-ejb-jar.xml");
  }

  public void generateCode(Bean[] beans) throws IOException {     
    m_pw = getContext().getPrintWriter(
            Options.getDescriptorDir(),
            "weblogic-ejb-jar.xml", true, 
            m_res.getString("weblogic-ejb-jar-description"),
            Options.getXMLEncoding());


    m_pw.print("<?xml version=\"1.0\" encoding=\"" + Options.getXMLEncoding() + "\"?>\n");
    // Checked from the newest server version down, so the first matching version option decides
    // the DOCTYPE. If no version option matches, the assertion fires.
    if (Options.isWLS81()) {
        m_pw.print("<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 8.1.0 EJB//EN\" \"http://www.bea.com/servers/wls810/dtd/weblogic-ejb-jar.dtd\" >\n");
    } else if (Options.isWLS71()) {
        m_pw.print("<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 7.1.0 EJB//EN\" \"http://www.bea.com/servers/wls700/dtd/weblogic-ejb-jar.dtd\" >\n");
    } else if (Options.isWLS7() ) {
      m_pw.print("<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 7.0.0 EJB//EN\" \"http://www.bea.com/servers/wls700/dtd/weblogic-ejb-jar.dtd\" >\n");
    } else if (Options.isWLS6() ) {
      m_pw.print("<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 6.0.0 EJB//EN\" \"http://www.bea.com/servers/wls600/dtd/weblogic-ejb-jar.dtd\" >\n");
    } else {
        Debug.assertion(false, "Should have found a default version");
    }

    m_pw.print(Utils.generateXMLBanner());

    // The root element stays open through all of generateCode and is closed only in
    // afterGenerateCode.
    m_xsb.push("weblogic-ejb-jar");
    
    
    // look for beans with idempotent methods 
    // if found, add all idempotent methods to weblogic-ejb-jar.xml
      for (int i = 0; i < beans.length; i++) {
          Bean bean = beans[i];
          BeanMethod[] idempotentMethods = bean.getIdempotentMethods();
          if (idempotentMethods.length>0) 
              for (int j=0; j<idempotentMethods.length;j++)
                  m_idempotentMethods.add(idempotentMethods[j]);


          Collection c = bean.getIsolationLevelPatterns();
          if (null != c) {
              Iterator it = c.iterator();
              
              while (it.hasNext()) {
                  m_isolationLevels.add(it.next());
              }
          }

          if (null != bean.getDisabledWarnings()) {
          String[] disabledWarnings = bean.getDisabledWarnings();
          for (int j = 0; j < disabledWarnings.length; j++) {
              m_disabledWarnings.add(disabledWarnings[j]);
          }
          }

          // For every bean, check for individual method transation-isolation
          // settings and create isolation levels for these methods as well

          // Handle Remote/Local Interface Methods
          // Handle Remote/Local Home Methods
          // Handle combination of both using a generic container
          // Handle combination of all of the above using a generic container
          LinkedList iterators = new LinkedList();
          iterators.add(bean.getRemoteMethods());
          iterators.add(bean.getLocalMethods());
          iterators.add(bean.getRemoteHomeMethods());
          iterators.add(bean.getLocalHomeMethods());
          if (bean instanceof EntityBean) {
              EntityBean eb = (EntityBean)bean;
              iterators.add(eb.getLocalFinderMethods());
              iterators.add(eb.getRemoteFinderMethods());
          }

          BeanMethod allMethods[][] = (BeanMethod[][]) iterators.toArray(new BeanMethod[0][]);
          for (int k = 0; k < allMethods.length; k++) {
              BeanMethod[] methods = allMethods[k];
              for (int j=0; j<methods.length;j++) {
                  BeanMethod bm = methods[j];

                  String isoLevel = bm.getIsolationLevel();
                  // Methods with a null or empty isolation level are skipped, so only explicit
                  // per-method settings create an element.
                  if (null != isoLevel && !"".equals(isoLevel)) {
                      IsolationLevel il = new IsolationLevel(bean, bm.getIntf(), bm.getName(), 
                                                             bm.getParameters(), isoLevel);

                      m_isolationLevels.add(il);
                  }
              }
          }


          if ( null==m_enableBeanClassRedeploy ) 
              m_enableBeanClassRedeploy = bean.getEnableBeanClassRedeploy();

        // Per-bean elements go into the buffer now, so they come before all the top-level elements
        // written in afterGenerateCode.
        m_xsb.push("weblogic-enterprise-bean");
        bean.generateWLDD(m_xsb);
        m_xsb.pop("weblogic-enterprise-bean");

        // Role mappings are collected in a map to avoid duplicating
        // them in weblogic-ejb-jar.xml
        if (null != bean.getRoleMappings()) {
          Iterator it = bean.getRoleMappings().iterator();
          while (it.hasNext()) {
            Object o = it.next();
            m_roleMappings.put(o, o);
          }
        }
      } // for bean
  }

  /**
   * Writes the collected top-level elements in a fixed order: role mappings, transaction-isolation
   * elements, idempotent-methods, enable-bean-class-redeploy, then one disable-warning per entry.
   * It then closes the root and the writer.
   */
  public void afterGenerateCode() {
      // sec-role-mapping elements are written before the remaining
      // top-level elements
      if (m_roleMappings.values().size() > 0) { // we have one or more beans with role mappings
          Iterator it = m_roleMappings.values().iterator();
          while (it.hasNext()) {
              RoleMapping rm  = (RoleMapping) it.next();
              rm.toWLDDXML(m_xsb);
          }
      }

      // Process isolation levels map and create transaction-isolation 
      // elements.  Place the transaction-isolation elements before 
      //the idempotent-method element.
      if ((m_isolationLevels.size() > 0) && (m_isolationLevels.size() > 0)) {

          Iterator it = m_isolationLevels.iterator();
          while ( it.hasNext() ) {
              IsolationLevel il = (IsolationLevel) it.next();
              m_xsb.push("transaction-isolation");
              il.toWLDDXML(m_xsb);
              m_xsb.pop("transaction-isolation");
          }

      }

      if (m_idempotentMethods.size()>0){
          m_xsb.push("idempotent-methods");
          for(Iterator it = m_idempotentMethods.iterator(); it.hasNext();){
              BeanMethod bm = (BeanMethod)it.next(); 
              bm.toXML(m_xsb);
          }
          m_xsb.pop("idempotent-methods");

      }

  if ( null != m_enableBeanClassRedeploy ) {
          // The Boolean is written as "True" or "False".
          String value = m_enableBeanClassRedeploy.booleanValue() ? "True" : "False";
          m_xsb.addRequired("enable-bean-class-redeploy", value);
  }

      if ( null != m_disabledWarnings ) {
          for ( int i = 0; i < m_disabledWarnings.size(); i++ ) {
              m_xsb.addRequired("disable-warning", m_disabledWarnings.get(i).toString());
          }
      }

      m_xsb.pop("weblogic-ejb-jar");

      m_pw.print(m_xsb.getStringBuffer().toString());
      m_pw.close();

  }

  public void beforeGenerateCode() {
      // Reset here, before generateCode starts adding each bean's disabled warnings to it.
      m_disabledWarnings = new ArrayList();
      
  }
}
