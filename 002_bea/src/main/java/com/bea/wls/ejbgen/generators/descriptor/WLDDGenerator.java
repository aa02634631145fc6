/*
 * Generates weblogic-ejb-jar.xml for the beans of one jar in three calls. beforeGenerateCode
 * creates the disabled-warnings list. generateCode opens the writer and writes the XML header and
 * the version-specific root setup. It then appends one weblogic-enterprise-bean element per bean
 * while collecting methods, isolation levels, warnings and role mappings across all beans.
 * afterGenerateCode writes the collected jar-wide elements, closes the root, writes the buffer to
 * the writer and closes it. The body is built in an XMLStringBuffer and reaches the file only at
 * that last step.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Debug;
import com.bea.wls.ejbgen.EJBGenContext;
import com.bea.wls.ejbgen.EJBGenException;
import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.I18N;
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
import java.util.List;
import java.util.Set;

public class WLDDGenerator extends DeploymentDescriptorGenerator {

    private static final I18N m_res = I18N.getInstance("generators.ejbgen");

    /**
     * Isolation entries from every bean, in bean order. It holds both the pattern objects taken
     * from the bean and the IsolationLevel objects built per method, and all of them are later
     * cast to IsolationLevel.
     */
    private Collection m_isolationLevels = new LinkedList();

    // HashSet to hold role names to detect conflicting role names
	private HashMap m_roleMappings = new HashMap();
	/**
	 * Role names accepted from earlier mappings during this run.
	 */
	private HashSet m_roleNames = new HashSet();
	

	private	List m_idempotentMethods = new ArrayList();
  /**
   * Created in beforeGenerateCode and null until then.
   */
  private	List m_disabledWarnings = null;
  private	Boolean m_enableBeanClassRedeploy = null;
  private	Boolean m_entityAlwaysUsesTransaction = null;
  
  /**
   * Holds the whole body until afterGenerateCode writes it out; generateCode writes only the
   * header directly.
   */
  private XMLStringBuffer m_xsb = new XMLStringBuffer("");
	private Writer m_pw = null;
	/**
	 * Beans in input order, kept so afterGenerateCode can ask each one for its message destination
	 * descriptors.
	 */
	private Collection  m_ejbs = new ArrayList();
  private Collection m_retryMethods = new ArrayList();

    public WLDDGenerator() {
        super("weblogic-ejb-jar.xml");
    }

    public void generateCode(JClass[] clazzes) throws IOException {

        EJBGenContext ejbCtx = (EJBGenContext) getContext();

        // The writer stays open across both phases. It is closed in afterGenerateCode, or in
        // generateCode when a duplicate name stops generation.
        m_pw = getEJBGenContext().getPrintWriter(
                        getEJBGenOptions().getDescriptorDir(), "weblogic-ejb-jar.xml",
                        true, m_res.getString("weblogic-ejb-jar-description"), getEJBGenOptions().getXMLEncoding());

        m_pw.write("<?xml version=\"1.0\" encoding=\"" + getEJBGenOptions().getXMLEncoding() + "\"?>\n");
        
        // WLS 9 output is schema based, so the root carries namespace and schemaLocation
        // attributes and no DOCTYPE is written. Older targets get a DOCTYPE naming their DTD and a
        // bare root.
        if (getEJBGenOptions().isWLS9()) {
        	
            // doctype not needed in WLS 9 - NOT in xschema
          
        	m_pw.write(Utils.generateXMLBanner());

        	String namespaceAttribs = "\n  xmlns=\"http://www.bea.com/ns/weblogic/90\" "
        			+ "xmlns:j2ee=\"http://java.sun.com/xml/ns/j2ee\" "
        			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " 
        			+ "xsi:schemaLocation=\"http://www.bea.com/ns/weblogic/90 http://www.bea.com/ns/weblogic/90/weblogic-ejb-jar.xsd\"";
        	m_xsb.push("weblogic-ejb-jar", namespaceAttribs);        	
        } else {

            if (getEJBGenOptions().isWLS81()) {
            m_pw.write(
                "<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 8.1.0 EJB//EN\" " +
        		"\"http://www.bea.com/servers/wls810/dtd/weblogic-ejb-jar.dtd\" >\n");
            } else if (getEJBGenOptions().isWLS71()) {
                m_pw.write(
                    "<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 7.1.0 EJB//EN\" " +
                    "\"http://www.bea.com/servers/wls700/dtd/weblogic-ejb-jar.dtd\" >\n");
            } else if (getEJBGenOptions().isWLS7()) {
                m_pw.write(
                    "<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 7.0.0 EJB//EN\" " +
                    "\"http://www.bea.com/servers/wls700/dtd/weblogic-ejb-jar.dtd\" >\n");
            } else if (getEJBGenOptions().isWLS6()) {
                m_pw.write(
                    "<!DOCTYPE weblogic-ejb-jar PUBLIC \"-//BEA Systems, Inc.//DTD WebLogic 6.0.0 EJB//EN\" " +
                    "\"http://www.bea.com/servers/wls600/dtd/weblogic-ejb-jar.dtd\" >\n");
            } else {
                // Reached only when none of the four older version checks holds.
                Debug.assertion(false, "Should have found a default version");
            }

            m_pw.write(Utils.generateXMLBanner());

          m_xsb.push("weblogic-ejb-jar");        	
        }

        // Bean names seen so far. When Set.add returns false, a second bean uses the same name, so
        // the writer is closed and an exception is thrown.
        Set names = new HashSet();

        for (int i = 0; i < clazzes.length; i++) {
            Bean bean = ejbCtx.getBean(clazzes[i]);
            // Classes that have no bean in the context are skipped.
            if (bean != null) {
                if (!names.add(bean.getEJBName())) {
                    m_pw.close();
                    throw new EJBGenException("Duplicate ejbName \"" + bean.getEJBName() + "\" found in the same ejb-jar file.");
                }
        				// do idempotent
        				m_ejbs.add(bean);
                // The bean element is opened here and closed after bean.generateWLDD, so the bean
                // writes its own children inside it.
                m_xsb.push("weblogic-enterprise-bean");
                // Idempotent and retry methods from all beans are pooled and written once for the
                // whole jar in afterGenerateCode.
                BeanMethod [] am = bean.getIdempotentMethods();
        				if (am.length > 0) {
        					for (int j =0; j < am.length; ++j) {
        						m_idempotentMethods.add(am[j]);
        					}
        				}
                // retry methods
                BeanMethod[] retryMethods = bean.getRetryMethods();
                if (retryMethods.length > 0) {
                    for (int k = 0; k < retryMethods.length; k++) {
                        m_retryMethods.add(retryMethods[k]);
                    }
                }
                // do transaction-isolation
                Collection tiC = bean.getIsolationLevelPatterns();
                if (null != tiC) {
                    for (Iterator tiIter = tiC.iterator(); tiIter.hasNext();) {
                        m_isolationLevels.add(tiIter.next());
                    }
                }

                // do disabledWarnings
                if (null != bean.getDisabledWarnings()) {
                    String [] w = bean.getDisabledWarnings();
                    for (int iw = 0; iw < w.length; iw++) {
                        m_disabledWarnings.add(w[iw]);
                    }
                }
                
                // Gathers every method group the bean exposes; entity beans also add their local,
                // remote and SQL finders. Any method whose isolation level is non-empty and not
                // UNSPECIFIED gets its own IsolationLevel entry.
                LinkedList beanMethods = new LinkedList();
				beanMethods.add(bean.getRemoteMethods());
				beanMethods.add(bean.getLocalMethods());
				beanMethods.add(bean.getRemoteHomeMethods());
				beanMethods.add(bean.getLocalHomeMethods());
				
                if (bean instanceof EntityBean) {
                  EntityBean ebean = (EntityBean)bean;
                  beanMethods.add(ebean.getLocalFinderMethods());
                  beanMethods.add(ebean.getRemoteFinderMethods());
                  beanMethods.add(ebean.getSQLFinderMethods());
               }
                // toArray with a zero-length BeanMethod[][] yields a typed array of the groups:
                // four groups for a bean that is not an EntityBean, and seven for an EntityBean.
                BeanMethod[][] mm = (BeanMethod[][])beanMethods.toArray(new BeanMethod[0][]);
                
                for (int v=0; v<mm.length; v++) {
                    BeanMethod[] methods = mm[v];
                    for (int j=0; j < methods.length; j++) {
                        BeanMethod tif = methods[j];
                        String isLevel = tif.getIsolationLevel();
                        if (null != isLevel && !"".equals(isLevel) && !"UNSPECIFIED".equals(isLevel)) {
                            Object tmpO = new IsolationLevel(bean, tif.getIntf(), tif.getName(),
                                tif.getParameters(), isLevel);
                            m_isolationLevels.add(tmpO);
                        }
                    }
                }
                
                // The first bean that supplies a non-null value fixes both jar-wide flags; values
                // from later beans are ignored.
                if (null == m_enableBeanClassRedeploy) {
                  m_enableBeanClassRedeploy = bean.getEnableBeanClassRedeploy();
                }
                if (m_entityAlwaysUsesTransaction == null) {
                  m_entityAlwaysUsesTransaction = bean.getEntityAlwaysUsesTransaction();
                }
                
                // call generate descriptor for beans 
                bean.generateWLDD(m_xsb);
                m_xsb.pop("weblogic-enterprise-bean");
                
                // check security roles
				if (null != bean.getRoleMappings()) {
					// Each role name is accepted once across the jar. A repeat raises the
					// several-conflicting warning with the bean's name and position, and its
					// mapping is not stored.
					Collection roleMappings = bean.getRoleMappings();
					for (Iterator iter = roleMappings.iterator(); iter.hasNext();) {
						RoleMapping rm = (RoleMapping) iter.next();
						if (m_roleNames.contains(rm.getRoleName())) {
							Utils.warning(bean.getEJBName(), bean.getSourcePosition(),
									 m_res.format("several-conflicting",
											 Tags.ROLE_MAPPING.getName()));
						}
						else {
							m_roleNames.add(rm.getRoleName());
							m_roleMappings.put(rm, rm);
						}
					}
				}            
            }
        }
    }
    
    // writes the collected elements and closes the descriptor
    public void afterGenerateCode() {
    		// role mappings
    		if (m_roleMappings.values().size() > 0) {
    			// Role mappings are written first, in HashMap iteration order, so their order in
    			// the file does not follow bean order.
    			Collection rmv = m_roleMappings.values();
    			for (Iterator iter = rmv.iterator(); iter.hasNext(); ) {
    				RoleMapping rm = (RoleMapping)iter.next();;
    				rm.generateWLDD(m_xsb);
    			}
    		}
    		
        if (m_isolationLevels.size() > 0) {
            if (m_isolationLevels.size() > 0) {
                for (Iterator it = m_isolationLevels.iterator(); it.hasNext();) {
                    IsolationLevel iL = (IsolationLevel)it.next();
                    // Each isolation entry gets its own transaction-isolation element, whereas all
                    // idempotent methods share one idempotent-methods element.
                    m_xsb.push("transaction-isolation");
                    iL.generateWLDD(m_xsb);
                    m_xsb.pop("transaction-isolation");
                }
            }
        }

        if (m_idempotentMethods.size() > 0) {
            m_xsb.push("idempotent-methods");
            for (Iterator it = m_idempotentMethods.iterator(); it.hasNext();) {
                BeanMethod iL = (BeanMethod)it.next();
                iL.toXML(m_xsb);
            }
            m_xsb.pop("idempotent-methods");
        }

        if (m_retryMethods.size() > 0) {
            for (Iterator it = m_retryMethods.iterator(); it.hasNext();) {
                // Each retry method gets its own element, with its retry count before the method.
                // For example, a count of 3 writes retry-count 3 and then the method description.
                m_xsb.push("retry-methods-on-rollback");
                BeanMethod iL = (BeanMethod) it.next();
                m_xsb.addOptional("retry-count", Integer.toString(iL.getRetryOnRollbackCount()));
                iL.toXML(m_xsb);
                m_xsb.pop("retry-methods-on-rollback");
            }
        }       
        // Written only when some bean supplied a value; null leaves the element out.
        if (null != m_enableBeanClassRedeploy) {
            String bString = m_enableBeanClassRedeploy.booleanValue() ? "true" : "false";
            m_xsb.addRequired ("enable-bean-class-redeploy", bString);
        }
        
        // One disable-warning element is written per collected entry, duplicates included, in bean
        // order.
        if (null != m_disabledWarnings) {
            for (int iw = 0; iw < m_disabledWarnings.size(); iw++) {
              m_xsb.addRequired("disable-warning", m_disabledWarnings.get(iw).toString());
            }
        }
        
        if (m_entityAlwaysUsesTransaction != null) {
          String eb = m_entityAlwaysUsesTransaction.booleanValue() ? "true" : "false";
          m_xsb.push("weblogic-compatibility");
          m_xsb.addRequired("entity-always-uses-transaction", eb);
          m_xsb.pop("weblogic-compatibility");
        }
        
        // Message destination descriptors are written last, one bean at a time in input order,
        // just before the root closes.
        for (Iterator<Bean> it = m_ejbs.iterator(); it.hasNext();) {
        	Bean bean = it.next();
          bean.generateMessageDestinationDescriptor(m_xsb);
        }

        // Closes the root element and the writer, so this must run once and only after
        // generateCode. A write failure is printed and rethrown as an unchecked exception.
        m_xsb.pop("weblogic-ejb-jar");
      try {
        try {
          m_pw.write(m_xsb.getStringBuffer().toString());
        } finally {
          // The finally block closes the writer even when the write fails.
          m_pw.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw new RuntimeException(e);
      }
    }
    
    public void beforeGenerateCode() {
        // This must run before generateCode, because generateCode adds disabled warnings to this
        // list without creating it.
        m_disabledWarnings = new ArrayList();
    }    
}
