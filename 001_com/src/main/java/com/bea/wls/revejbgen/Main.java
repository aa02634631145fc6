/*
 * Turns an EJB jar's deployment descriptor into EJBGenClass objects and writes their Java source.
 * Each constructor funnels into init, which either takes the given descriptor and class loader or
 * parses the jar and builds a loader over it. run0 creates one EJBGenClass per bean, tags methods
 * with transaction attributes and isolation levels, then hands each class to TagCreator. run then
 * writes every class's toJava output through Utils.getPrintWriter. Options must be read before
 * run, since the output path and verbosity come from its static state.
 */
package com.bea.wls.revejbgen;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;

import weblogic.ejb20.WLDeploymentException;
import weblogic.ejb20.deployer.CompositeMBeanDescriptor;
import weblogic.ejb20.deployer.EJBDescriptorMBeanUtils;
import weblogic.management.descriptors.ejb11.ContainerTransactionMBean;
import weblogic.management.descriptors.ejb11.EnterpriseBeanMBean;
import weblogic.management.descriptors.ejb11.EntityMBean;
import weblogic.management.descriptors.ejb11.MethodMBean;
import weblogic.management.descriptors.ejb11.SessionMBean;
import weblogic.management.descriptors.toplevel.EJBDescriptorMBean;
import weblogic.management.descriptors.weblogic.TransactionIsolationMBean;
import weblogic.utils.StackTraceUtils;
import weblogic.utils.classfile.ClassFileBean;
import weblogic.utils.classfile.ClassFileLoader;
import weblogic.utils.classloaders.ClasspathClassFinder;
import weblogic.utils.jars.VirtualJarFactory;
import weblogic.utils.jars.VirtualJarFile;

/**
 * Main class which retrieves the dd information and call all the code generators
 */

public class Main implements java.lang.Runnable 
{

  public final static String VERSION = "8.1";
  private final static String m_ejbJarName = "META-INF/ejb-jar.xml";

  // variables passed as properties
  private String m_jarFileName=null;

  // internal variables
  private EJBDescriptorMBean m_desc=null;
  /**
   * Loads bean class files by name; init builds one over the jar when no loader is passed in.
   */
  private ClassFileLoader m_classLoader=null;
  /**
   * Set only when init builds its own loader; run0 empties its classpath when finished.
   */
  private ClasspathClassFinder m_finder=null;
  /**
   * Filled by run0 and null until then, which getEJBGenClasses turns into an empty array.
   */
  private EJBGenClass[] m_classes;
  /**
   * Dotted names of every .class entry in the jar; left empty when the descriptor is passed in.
   */
  private List jarClassNames = new ArrayList();

  /**
   * Receives bean counts and missing-method messages; ppp output still goes to System.out.
   */
  private PrintStream _systemOut = System.out;
  /**
   * Constructor 
   */
  public Main(String jarFileName) throws Exception, IOException {
    init(jarFileName, null, null);
  }

  public Main(String jarFileName, PrintStream systemOut) throws Exception, IOException {
    if (systemOut != null) {
      _systemOut = systemOut;
    }
    init(jarFileName, null, null);
  }

  public Main(String jarFileName, EJBDescriptorMBean desc, ClassFileLoader cl) throws IOException, Exception {
    init(jarFileName, desc, cl);
  }

  public Main(String jarFileName, EJBDescriptorMBean desc, ClassFileLoader cl, PrintStream systemOut) throws IOException, Exception {
    if (systemOut != null) {
      _systemOut = systemOut;
    }
    init(jarFileName, desc, cl);
  }

  private void init(String jarFileName, EJBDescriptorMBean desc, ClassFileLoader cl) 
            throws IOException, Exception {
    this.m_jarFileName = jarFileName;
    this.m_desc = desc;
    this.m_classLoader = cl;
    if ( null == m_desc ) {
      VirtualJarFile vjf = null;
      try {
          // weblogic.home is swapped for the inferred home only while the jar is parsed; the
          // finally block restores it and closes the jar even if parsing fails.
          HomeHack.fixWeblogicHome();

          if ( null == m_desc ) {
            vjf = VirtualJarFactory.createVirtualJar(new File(m_jarFileName));
            this.m_desc = EJBDescriptorMBeanUtils.createDescriptorFromJarFile(vjf);
            loadAllClassNames(vjf);
          }
      } finally {
          HomeHack.restoreWeblogicHome();
          close(vjf);
      }
      // A parse error message is only printed; construction still succeeds with whatever
      // descriptor was produced.
      String loadErrMsg = m_desc.getParsingErrorMessage();
      if ( loadErrMsg != null ) {
        ppp("loaded DD from jar file, but got  error: "+loadErrMsg); 
      }
    }
    if ( null == m_classLoader ) {
      m_finder=  new ClasspathClassFinder(m_jarFileName);
      m_classLoader = new ClassFileLoader(m_finder);
    }
  }

  private void loadAllClassNames(VirtualJarFile vjf) {
    Iterator I = vjf.entries();
    while (I.hasNext()) {
      ZipEntry ze = (ZipEntry)I.next();
      String name = ze.getName();
      if (name.endsWith(".class")) {
	// Example: entry com/x/Order.class becomes com.x.Order; 6 is the length of .class.
	name = name.replace('/','.');
	name = name.substring(0, name.length()-6);
	jarClassNames.add(name);
      }
    }
  }

  public List getJarClassNames() {
    return jarClassNames;
  }
  
  public EJBGenClass[] getEJBGenClasses() {
    if (m_classes == null)
      m_classes = new EJBGenClass[0];
    return m_classes;
  }

  /**
   * Returns the an array of ejb classes for the current bean: home, object, instance.
   * If a field for a class doesn't exist its set to null.
   * @param ejbName is the name of the instance whose classes we want
   */
  private ClassFileBean[] findEJBClasses(String ejbName) throws ClassNotFoundException {
    // Slots: 0 bean class, 1 remote, 2 home, 3 local, 4 local home. A bean that is neither entity
    // nor session fills only slot 0, and a name matching no bean leaves all five null, so
    // stringsToClasses throws.
    String[] classNames=new String[5];
    int i;

    for(i=0;i<classNames.length;i++)
      classNames[i]=null;
    
    EnterpriseBeanMBean[] ejbs = CompositeMBeanDescriptor.getEnterpriseBeans( m_desc.getEJBJarMBean());
    for(i=0;i<ejbs.length;i++) {
      EnterpriseBeanMBean ejb = ejbs[i];
      if ( ejbName.equals( ejb.getEJBName())) {
        classNames[0]=ejb.getEJBClass();
        if (ejb instanceof EntityMBean) {
          classNames[1]=((EntityMBean)ejb).getRemote();
          classNames[2]=((EntityMBean)ejb).getHome();
          // The ejb20 check comes after the remote and home names are read, so any EJB 1.1 entity
          // or session bean aborts createEJBGenClassses with EJB11NotSupportedException.
          if ( !(ejb instanceof weblogic.management.descriptors.ejb20.EntityMBean)) {
            throw new EJB11NotSupportedException("EJB 1.1 beans are not supported");
          }
        } else if (ejb instanceof SessionMBean) {
          classNames[1]=((SessionMBean)ejb).getRemote();
          classNames[2]=((SessionMBean)ejb).getHome();
          if ( !(ejb instanceof weblogic.management.descriptors.ejb20.SessionMBean)) {
            throw new EJB11NotSupportedException("EJB 1.1 beans are not supported");
          }
        }
        if (ejb instanceof weblogic.management.descriptors.ejb20.EntityMBean) {
          weblogic.management.descriptors.ejb20.EntityMBean e20 = (weblogic.management.descriptors.ejb20.EntityMBean)ejb;
          classNames[3]=e20.getLocal();
          classNames[4]=e20.getLocalHome();
        } else if (ejb instanceof weblogic.management.descriptors.ejb20.SessionMBean) {
          weblogic.management.descriptors.ejb20.SessionMBean e20 = (weblogic.management.descriptors.ejb20.SessionMBean)ejb;
          classNames[3]=e20.getLocal();
          classNames[4]=e20.getLocalHome();
        }
        break; // done finding the ejb
      }
    }
    return stringsToClasses( classNames);
  }

  /** Given classname strings, return array of corresponding ClassFileBean;
   *  entries whose class can't be loaded are null.
   *  Throws ClassNotFoundException if no class at all could be loaded.
   */
  private ClassFileBean[] stringsToClasses(String[] classNames) 
    throws ClassNotFoundException {
    ClassFileBean[] result = new ClassFileBean[classNames.length];
    for(int i=0;i < result.length;i++) {
      result[i]=null;
      // A class that fails to load leaves its slot null instead of failing; only the all-null case
      // below throws, naming the slot 0 class.
      try {
        if ( null != classNames[i]) {
          result[i]=m_classLoader.loadClass(classNames[i]);
        }
      } catch (ClassNotFoundException ex) {
      }
    }
    boolean foundAtLeastOneClass = false;
    for(int i=0;i < classNames.length;i++) {
      if ( null != result[i]) {
        foundAtLeastOneClass = true;
        break;
      }
    }
    if ( !foundAtLeastOneClass) {
      throw new ClassNotFoundException("Couldn't find any class for "+classNames[0]);
    }
    return result;
  }
  private String findTransactionIsolation(MethodMBean m) {
    // Returns the level of the first transaction-isolation entry that lists a method with the same
    // name and parameters, or null. The bean name is not compared, so same-named methods of
    // different beans match the same entry.
    TransactionIsolationMBean[] isoLevels = m_desc.getWeblogicEJBJarMBean().getTransactionIsolations();
    for(int i=0;i < isoLevels.length;i++) {
      TransactionIsolationMBean iso = isoLevels[i];
      for(int j=0;j < iso.getMethods().length;j++) {
        if (Utils.methodEquals(m,iso.getMethods()[j])) {
          return isoLevels[i].getIsolationLevel();
        }
      }
    }
    return null;
  }

  public EJBGenClass[]  createEJBGenClassses(EJBDescriptorMBean desc) 
            throws ClassNotFoundException {
    EJBGenClass[] result = null;

    // Keyed by EJB name, so a repeated name keeps only the last bean and the result can be shorter
    // than the descriptor's bean list.
    HashMap vResult = new HashMap();

    // VResult.put( ejbName, EJBGenClass)
    EnterpriseBeanMBean[] ejbs = CompositeMBeanDescriptor.getEnterpriseBeans( desc.getEJBJarMBean());
    if ( ejbs.length == 1) {
      _systemOut.println( "Found "+ejbs.length+" EJB");
    } else {
      _systemOut.println( "Found "+ejbs.length+" EJB's");
    }

    int i;
    for(i=0;i < ejbs.length;i++) {
      String ejbName = ejbs[i].getEJBName();
      // find the classes
      ClassFileBean[] ejbClasses = findEJBClasses( ejbName);

      EJBGenClass t =new EJBGenClass( ejbClasses, ejbName, ejbName+".java");
      vResult.put(ejbName, t);
    }
    
    // Order follows HashMap iteration, not descriptor order. The array holds the same objects as
    // the map, so method tags added below through the map show up in result.
    result = new EJBGenClass[ vResult.size()];
    Iterator it = vResult.values().iterator();
    i = 0;
    while (it.hasNext()) {
      result[i++] = (EJBGenClass) it.next();
    }

    // add transaction attributes to the methods
    // which classifies the methods into local or remote
    if ( null != desc.getEJBJarMBean().getAssemblyDescriptor()) {
      ContainerTransactionMBean[] transactions = desc.getEJBJarMBean().getAssemblyDescriptor().getContainerTransactions();
      for(i=0;i< transactions.length;i++) {
        ContainerTransactionMBean tx = transactions[i];
        for(int j=0;j<transactions[i].getMethods().length;j++) {
          MethodMBean m  =transactions[i].getMethods()[j];
          // Wildcard method entries are skipped; only named methods get tags.
          if ( !"*".equals( m.getMethodName())) {
            EJBGenClass gc = (EJBGenClass) vResult.get( m.getEJBName());
            Debug.assertion( null != gc, "Couldn't find EJB "+m.getEJBName());
            XMethod xm = gc.findMethod( m);
            if ( null == xm) {
              _systemOut.println( "*** Couldn't find method "+m.getMethodName()
                               +" intf:"+m.getMethodIntf()
                               +" on "+ gc.getBeanClassName());
            } else {
              // An existing tag wins. Otherwise method-intf remote or local picks the tag,
              // compared ignoring case, and any other value such as Home leaves the method
              // untagged.
              if ( null == xm.getTagName()) {
                if ("remote".equalsIgnoreCase(m.getMethodIntf())) {
                  xm.setTagName("ejbgen:remote-method");
                } else if ("local".equalsIgnoreCase(m.getMethodIntf())) {
                  xm.setTagName("ejbgen:local-method");
                }
              }

              // Untagged methods drop the transaction attribute, and this is reported only in
              // verbose mode.
              if ( null == xm.getTagName()) {
                if ( Options.isVerbose())
                  ppp("Method "+xm+" doesn't have an intf, ignoring its transaction attribute "+tx.getTransAttribute());
              } else {
                String z = xm.toString() + xm.getTagName();

                String tag = xm.getTagName();
                xm.addAttribute( tag, "transaction-attribute", tx.getTransAttribute());

                Debug.assertion( null != m);

                // An isolation level is only added alongside a transaction attribute, so a method
                // with an isolation entry but no container transaction gets none.
                String ti = findTransactionIsolation(m);
                if ( null != ti) {
                  xm.addAttribute( tag, "isolation-level", ti);
                }

              } // if we could find an intf
            } // if we could find the method
          } // if method is not *
        } // for each method
      } // for each transaction
    } // if we had any transactions
    TagCreator tc = new TagCreator( desc, result, m_classLoader);
    for(i=0;i<result.length;i++) {
      EJBGenClass ejbGenClass=result[i];
      CompositeMBeanDescriptor cmbd=null;
      // Finds the descriptor bean with this class's EJB name and wraps it with the whole
      // descriptor for TagCreator.
      try {
        for(int j=0;j<ejbs.length;j++) {
          if (ejbs[j].getEJBName().equals( ejbGenClass.getEJBName())) {
            cmbd = new CompositeMBeanDescriptor( ejbs[j], desc);
            break;
          }
        }
      } catch (WLDeploymentException wlde) {
        // A descriptor that fails to wrap becomes an unchecked error carrying the original stack
        // trace.
        throw new weblogic.utils.AssertionError( StackTraceUtils.throwable2StackTrace( wlde));
      }
      Debug.assertion( ejbGenClass.getEJBName().equals( cmbd.getEJBName()));
      tc.createSessionTags( ejbGenClass, cmbd);
      tc.createMessageDrivenTags( ejbGenClass, cmbd);
      tc.createEntityTags( ejbGenClass, cmbd);
      tc.createCmpFieldTags( ejbGenClass, cmbd);
      tc.createJNDINameTags( ejbGenClass, cmbd);
      tc.createResourceRefTags( ejbGenClass, cmbd);
      tc.createEJBRefTags( ejbGenClass, cmbd);
      tc.createEJBLocalRefTags( ejbGenClass, cmbd);
      tc.createEnvEntryTags( ejbGenClass, cmbd);
      tc.createEJBClientJarTags( ejbGenClass, cmbd);
      tc.createAutomaticKeyGenerationTags( ejbGenClass, cmbd);
      tc.createDefaultDBMSTables( ejbGenClass, cmbd);
      tc.createFileGenerationTags( ejbGenClass);
    }
    // Relation and CMR tags take the whole result array, so they run after the per-bean loop;
    // finder and select tags follow last.
    tc.createRelationAndCmrTags( result);
    tc.createFinderAndSelectTags();
    return result;
  }

  private static void ppp(String s) {
    System.out.println( "[Main] "+s);
  }
  public void run0()
    throws Exception
  {
    // convert the deployment descriptor into a bunch of classes
    try {
      // The finally block empties the finder's classpath even when conversion fails; it is skipped
      // when the loader was passed in.
      m_classes = createEJBGenClassses( m_desc);
    } finally {
      if (m_finder != null) {
        m_finder.setClasspath("");
      }
    }
  }

  public void run() {
    try {
        run0();

        for (int i = 0; i < m_classes.length; i++) {
          // Each file is named after the class's base class name and placed under the output path
          // option; any exception is printed and ends the loop.
          PrintWriter pw= Utils.getPrintWriter( null, m_classes[i].getBeanBaseClassName()+".java");
          pw.println(m_classes[i].toJava());
          pw.close();
        }
    } catch (Exception ex) { ex.printStackTrace(); 
    }
  }

  public static void main(String[] argv) {
    String jarFileName;
    jarFileName = "d:\\t\\local.jar";
    if (argv.length == 0) {
      Utils.info("Usage: revejbgen [-d outputDirectory] jarFile");
    } else {
      // readOptions fills the static Options, so it runs before Main is built; the last argument
      // is taken as the jar file.
      jarFileName = Options.readOptions( argv);
      try {
        Main m = new Main( jarFileName);
        m. run();
      } catch (IOException ex) {
	ex.printStackTrace();
      } catch (Exception ex) {
	ex.printStackTrace();
      }
    }
  }

  private static void close(VirtualJarFile vjf) {
      if (vjf != null) {
          // Close errors are swallowed so they never replace an exception thrown in init's try
          // block.
          try { vjf.close(); } catch (Exception ignore) {}
      }
  }
}
