/*
 * Reads an EJB jar's deployment descriptors, or uses a descriptor passed in, and turns each bean
 * into an EJBGenClass whose methods and class carry generated ejbgen tags, then writes each one
 * out as Java source. The constructors funnel into init, which fills m_desc, the jar's class-name
 * list and m_classLoader. run calls run0, which builds the models through createEJBGenClassses and
 * then closes m_finder. That finder exists only when no loader was supplied. createEJBGenClassses
 * loads each bean's classes through findEJBClasses and stringsToClasses, tags methods from the
 * container transactions, and then hands every class to TagCreator.
 */
package com.bea.wls.revejbgen;

import com.bea.wls.ejbgen.BuildVersion;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;

import weblogic.j2ee.descriptor.ContainerTransactionBean;
import weblogic.j2ee.descriptor.EjbJarBean;
import weblogic.j2ee.descriptor.EnterpriseBeanBean;
import weblogic.j2ee.descriptor.EntityBeanBean;
import weblogic.j2ee.descriptor.MethodBean;
import weblogic.j2ee.descriptor.SessionBeanBean;
import weblogic.j2ee.descriptor.wl.TransactionIsolationBean;
import weblogic.j2ee.descriptor.wl.WeblogicEjbJarBean;
import weblogic.utils.StackTraceUtils;
import weblogic.utils.classfile.ClassFileBean;
import weblogic.utils.classfile.ClassFileLoader;
import weblogic.utils.classloaders.ClasspathClassFinder2;
import weblogic.utils.jars.VirtualJarFactory;
import weblogic.utils.jars.VirtualJarFile;

/** This class takes an EJB jar file, and produces base bean
 *  classes from it.
 */
public class Main implements Runnable {
  /** Build version */
  public static final String VERSION = BuildVersion.getVersion();

  private final static String m_ejbJarName = "META-INF/ejb-jar.xml";
  private String m_jarFileName = null;
  /**
   * Kept as a plain Object and reached only through ReflectionUtils, so this class never names the
   * descriptor's concrete type.
   */
  private Object m_desc = null; //EjbDescriptorBean
  private ClassFileLoader m_classLoader = null;
  private ClasspathClassFinder2 m_finder = null;
  /**
   * Stays null until run0 succeeds; getEJBGenClasses covers that case by returning an empty array.
   */
  private EJBGenClass[] m_classes;
  /**
   * Filled only when init opens the jar itself, so it stays empty when a descriptor wrapper is
   * supplied.
   */
  private List      jarClassNames = new ArrayList();
  private PrintStream _systemOut = System.out;

  public Main(String fileName) throws Exception, IOException {
    init(fileName, null, null);
  }

  public Main(String fileName, PrintStream out) throws Exception, IOException {
     // A null stream keeps the default System.out for progress messages.
     if(null != out) {
       _systemOut = out;
     }
     init(fileName, null, null);  
  }

  /** This constructor allows a descriptor and a class loader to be passed. */
  public Main(String fileName, EjbDescriptorBeanWrapper ejbDescriptorWrapper, ClassFileLoader classLoader) throws IOException, Exception {
    init(fileName, ejbDescriptorWrapper, classLoader);
  }
  
  /**
   * Same as above but also allows client to choose the stream.
   */
  public Main(String fileName, EjbDescriptorBeanWrapper ejbDescriptorWrapper, ClassFileLoader classLoader, PrintStream out) throws IOException, Exception {
     if(null != out) {
       _systemOut = out;
     }
     init(fileName, ejbDescriptorWrapper, classLoader);  
  }
  

  /**
   * Loads the jar file.
   * @param can take null values
   */
  private void init(String fileName, EjbDescriptorBeanWrapper ejbDescriptorWrapper, ClassFileLoader classLoader)
      throws IOException, Exception
  {
    m_jarFileName = fileName;
    // A null wrapper, or one holding a null descriptor, makes init open and parse the jar below.
    m_desc = null == ejbDescriptorWrapper ? null : ejbDescriptorWrapper.getEjbDescriptorBean();
    m_classLoader = classLoader;

    if( null == m_desc) {
      VirtualJarFile vjf = null;      
      try{
        // Paired with restoreWeblogicHome in the finally block, so the restore runs even if
        // opening or parsing the jar throws.
        HomeHack.fixWeblogicHome();

        //No descriptor was passed in. Need to open the jar file.
        if (null == m_desc) {
          vjf = VirtualJarFactory.createVirtualJar(new File(m_jarFileName));
          m_desc = ReflectionUtils.EJBDescriptorMBeanUtils_createDescriptorFromJarFile(vjf);
          
          //Load all class names from this jar file.
          loadAllClassNames(vjf);
        }
      }finally{
        HomeHack.restoreWeblogicHome();
        // vjf is still null if createVirtualJar threw; close skips null, so the original exception
        // propagates.
        close(vjf);
      }

      //If there was an error parsing the descriptors,
      //print it out here.
      String err = ReflectionUtils.EjbDescriptorBean_getParsingErrorMessage(m_desc);
      // A parsing error is only printed; init still goes on with whatever descriptor was returned.
      if( err != null) {
        ppp("loaded DD from jar file, but got  error: " + err);
      }
    }

    // A loader passed in is used as is, and m_finder stays null, so run0 has nothing to close.
    if( null == m_classLoader) {
      m_finder = new ClasspathClassFinder2(m_jarFileName);
      m_classLoader = new ClassFileLoader(m_finder);
    }
  }
  
  /**
   * Generate a class name list
   */
  private void loadAllClassNames(VirtualJarFile vjf){
    Iterator entries = vjf.entries();
    while(entries.hasNext()){
      ZipEntry entry = (ZipEntry)entries.next();
      String name = entry.getName();
      // Non-class entries such as META-INF/ejb-jar.xml are skipped.
      if(name.endsWith(".class")){
        //name = com/mycompany/HelloHome.class
        String n1 = name.replace('/', '.');        
        // Drops the 6 characters of ".class", so com/mycompany/HelloHome.class becomes
        // com.mycompany.HelloHome.
        n1 = n1.substring(0, n1.length() - 6);        
        jarClassNames.add(n1);
      }
    }
  }
  
  /**
   * Util class name method
   */
  public List getJarClassNames(){return jarClassNames;}
  
  /**
   * Replaces a null with an empty array and stores it, so callers can loop without a null check.
   */
  public EJBGenClass[] getEJBGenClasses() {
    if (m_classes == null) {
      m_classes = new EJBGenClass[0];
    }
    return m_classes;
  }

  /**
   * Returns up to five classes in fixed slots: 0 bean class, 1 remote, 2 home, 3 local, 4 local
   * home. Only the first bean whose name matches fills them. Beans that are neither entity nor
   * session fill only slot 0. If no name matches, every slot stays null and stringsToClasses
   * throws.
   */
  private ClassFileBean[] findEJBClasses(String ejbName) throws ClassNotFoundException {
    String[] classNames = new String[5];

    for (int i = 0; i < classNames.length; i++) {
      classNames[i] = null;
    }

    //Find ejb-jar.xml bean with this name.
    EnterpriseBeanBean[] allBeans = ReflectionUtils.CompositeMBeanDescriptor_getEnterpriseBeans(
      ReflectionUtils.EjbDescriptorBean_getEjbJarBean(m_desc));
    for (int i = 0; i < allBeans.length; i++) {
      EnterpriseBeanBean bean = allBeans[i];
      if (!ejbName.equals(bean.getEjbName())) {
        continue;
      }

      classNames[0] = bean.getEjbClass();
      if (bean instanceof EntityBeanBean) {
        classNames[1] = ((EntityBeanBean)bean).getRemote();
        classNames[2] = ((EntityBeanBean)bean).getHome();
        classNames[3] = ((EntityBeanBean)bean).getLocal();
        classNames[4] = ((EntityBeanBean)bean).getLocalHome();
        // Checked after the slots are filled; any entity bean whose CMP version is not exactly
        // "2.x" aborts with EJB11NotSupportedException.
        if (!"2.x".equals(((EntityBeanBean)bean).getCmpVersion())) {
          throw new EJB11NotSupportedException("EJB 1.1 beans are not supported");
        }
      }
      else if (bean instanceof SessionBeanBean) {
        classNames[1] = ((SessionBeanBean)bean).getRemote();
        classNames[2] = ((SessionBeanBean)bean).getHome();
        classNames[3] = ((SessionBeanBean)bean).getLocal();
        classNames[4] = ((SessionBeanBean)bean).getLocalHome();
      }

      break;
    }

    return stringsToClasses(classNames);
  }

  /**
   * Keeps the slot order of classNames. Null names and classes the loader cannot find stay null,
   * and ClassNotFoundException is thrown only when every slot ends up null. The message names slot
   * 0, which may print as "null".
   */
  private ClassFileBean[] stringsToClasses(String[] classNames) throws ClassNotFoundException {
    ClassFileBean[] retval = new ClassFileBean[classNames.length];
    for (int i = 0; i < retval.length; i++) {
      retval[i] = null;
      try {
        if (null != classNames[i]) {
          retval[i] = m_classLoader.loadClass(classNames[i]);
        }
      }
      catch (ClassNotFoundException ex) {
        // This is OK - some classes may be null
      }
    }

    //See if at least one of them was found
    boolean found = false;
    for (int i = 0; i < classNames.length; i++) {
      if (null != retval[i]) {
        found = true;
        break;
      }
    }

    if (!found) {
      throw new ClassNotFoundException("Couldn't find any class for " + classNames[0]);
    }

    return retval;
  }

  /**
   * Searches the WebLogic descriptor's isolation entries in order; the first entry with a method
   * matching mBean decides the level. Returns null when none matches.
   */
  private String findTransactionIsolation(MethodBean mBean) {
    //Look at weblogic-ejb-jar.xml
    WeblogicEjbJarBean wlJar = ReflectionUtils.EjbDescriptorBean_getWeblogicEjbJarBean(m_desc);
    TransactionIsolationBean[] tis = wlJar.getTransactionIsolations();
    for (int i = 0; i < tis.length; i++) {
      TransactionIsolationBean tib = tis[i];
      for (int j = 0; j < tib.getMethods().length; j++) {
        if (Utils.methodEquals(mBean, tib.getMethods()[j])) {
          return tis[i].getIsolationLevel();
        }
      }
    }

    return null;
  }

  /**
    Analyze all of the data in an ejb descriptor and deploy these as
   * annotations in the EJBGenClasses
   * @param ejbDescriptor object of class EJBDescriptorBean
   */
  public EJBGenClass[] createEJBGenClassses(Object ejbDescriptor) throws ClassNotFoundException {
    // Keyed by EJB name, so a later bean with a duplicate name replaces the earlier one.
    Map ejbGenClasses = new HashMap();

    EjbJarBean jarBean = ReflectionUtils.EjbDescriptorBean_getEjbJarBean(ejbDescriptor);
      
    //---------------------------------------------------------------------------
    //Find the classes of each EJB
    //---------------------------------------------------------------------------
      
    EnterpriseBeanBean[] allBeans = ReflectionUtils.CompositeMBeanDescriptor_getEnterpriseBeans(jarBean);

    // One bean prints "Found 1 EJB"; three or zero print "Found 3 EJB's" or "Found 0 EJB's".
    String pluralSuffix = allBeans.length == 1 ? "" : "'s" ;
    _systemOut.println("Found " + allBeans.length + " EJB" + pluralSuffix);

    //Make a name -> EJBGenClass hashtable.
    for (int i = 0; i < allBeans.length; i++) {
      String name = allBeans[i].getEjbName();
      // A bean whose classes all fail to load throws here and aborts the whole build.
      ClassFileBean[] classes = findEJBClasses(name);
      ejbGenClasses.put(name, new EJBGenClass(classes, name, name + ".java"));
    }
    // Array order follows HashMap iteration, not descriptor order.
    EJBGenClass[] classes = new EJBGenClass[ejbGenClasses.size()];
    int i = 0;
    for (Iterator it = ejbGenClasses.values().iterator(); it.hasNext(); ) {
      classes[i++] = (EJBGenClass)it.next();
    }

    //---------------------------------------------------------------------------
    //Find the tags on all methods.  Here we have to find the intf (@ejbgen:remote-method)
    //as well as the transaction-attribute and other @ejbgen:method-options.
    //---------------------------------------------------------------------------

    //To add a transaction-attribute, must find the tag first
    if (null != jarBean.getAssemblyDescriptor()) {
      ContainerTransactionBean[] transBean = jarBean.getAssemblyDescriptor().getContainerTransactions();
      for (int i2 = 0; i2 < transBean.length; i2++) {
        for (int j = 0; j < transBean[i2].getMethods().length; j++) {
          MethodBean mBean = transBean[i2].getMethods()[j];          
          // It is allowed to set <method-name>*</method-name> for all the methods within a bean.
          // Because of the ambiguity, it is not supported in revejbgen.
          if ("*".equals(mBean.getMethodName())) {
            continue;
          }
          // Each container-transaction method must name an EJB that is already in the map.
          EJBGenClass egClass = (EJBGenClass)ejbGenClasses.get(mBean.getEjbName());
          Debug.assertion(null != egClass, "Couldn't find EJB " + mBean.getEjbName());
          XMethod meth = egClass.findMethod(mBean);
          // A method that cannot be found on the class is reported and skipped, and the loop goes
          // on.
          if (null == meth) {
            _systemOut.println("*** Couldn't find method " + mBean.getMethodName() +
                            " intf:" + mBean.getMethodIntf() + " on " + egClass.getBeanClassName());
          }
          else {
            //If we don't already have a tag on this method, deploy one matching its intf.
            if (null == meth.getTagName()) {
              // Runs only when no tag is set yet. "remote" and "local" match case-insensitively;
              // any other interface value leaves the tag null.
              if ("remote".equalsIgnoreCase(mBean.getMethodIntf())) {
                meth.setTagName("ejbgen:remote-method");
              }
              else if ("local".equalsIgnoreCase(mBean.getMethodIntf())) {
                meth.setTagName("ejbgen:local-method");
              }
            }

            //If we have a tag now, insert a transaction-attribute.
            if (null == meth.getTagName()) {
              // The transaction attribute is dropped without a tag, and that is reported only in
              // verbose mode.
              if (Options.isVerbose()) {
                ppp("Method " + meth + " doesn't have an intf, ignoring its transaction attribute " +
                    transBean[i2].getTransAttribute());
              }
            }
            else {
              //Find the tag used for this method
              String tagId = meth.getTagName();
              // Adds the attribute under whichever tag the method carries, including one it had
              // before this loop.
              meth.addAttribute(tagId, "transaction-attribute", transBean[i2].getTransAttribute());

              //Find transaction isolation level
              Debug.assertion(null != mBean);
              // The isolation level comes from weblogic-ejb-jar.xml and is added only when an
              // entry matches this method.
              String isolationLevel = findTransactionIsolation(mBean);
              if (null != isolationLevel) {
                meth.addAttribute(tagId, "isolation-level", isolationLevel);
              }
            }
          }
        }
      }
    }

    //Create tags
    TagCreator tc = new TagCreator(ejbDescriptor, classes, m_classLoader);
    // For each model, finds the descriptor bean with the same EJB name, wraps it in a
    // CompositeMBeanDescriptor and runs the per-bean tag creators on it.
    for (int i2 = 0; i2 < classes.length; i2++) {
      EJBGenClass theClass = classes[i2];

      //Find the CompositeMBeanDescriptor for this bean
      Object compositeBean = null;
    try{
      for (int i3 = 0; i3 < allBeans.length; i3++) {
        if (allBeans[i3].getEjbName().equals(theClass.getEJBName())) {
          compositeBean = ReflectionUtils.newInstance_CompositeMBeanDescriptor(allBeans[i3], ejbDescriptor);
          break;
        }
      }
    }catch(Exception ex){
      // Any reflection failure here becomes an AssertionError carrying the stack trace text, so it
      // is not a checked exception.
      throw new AssertionError(StackTraceUtils.throwable2StackTrace(ex));
    }

      //Make sure EJB names match for both
      String name = ReflectionUtils.CompositeMBeanDescriptor_getEJBName(compositeBean);
      Debug.assertion(theClass.getEJBName().equals(name));

      // Every creator is called for every class, whatever the bean kind. File generation tags come
      // last, after the descriptor-driven ones.
      tc.createSessionTags(theClass, compositeBean);
      tc.createMessageDrivenTags(theClass, compositeBean);
      tc.createEntityTags(theClass, compositeBean);
      tc.createCmpFieldTags(theClass, compositeBean);
      tc.createJNDINameTags(theClass, compositeBean);
      tc.createResourceRefTags(theClass, compositeBean);
      tc.createEJBRefTags(theClass, compositeBean);
      tc.createEJBLocalRefTags(theClass, compositeBean);
      tc.createEnvEntryTags(theClass, compositeBean);
      tc.createEJBClientJarTags(theClass, compositeBean);
      tc.createAutomaticKeyGenerationTags(theClass, compositeBean);
      tc.createDefaultDBMSTables(theClass, compositeBean);

      tc.createFileGenerationTags(theClass);
    }
    // Relation, CMR, finder and select tags are built once across the whole array, after the
    // per-class loop.
    tc.createRelationAndCmrTags(classes);
    tc.createFinderAndSelectTags();
      
    return classes;
  }
  
  private static void ppp(String s) {
    // Goes to System.out, not to the stream passed to a constructor.
    System.out.println("[Main] " + s);
  }

  /**
   * Builds the models from m_desc. The finally block closes m_finder even when the build throws,
   * so the exception still reaches run.
   */
  public void run0() throws Exception {
    try {
      m_classes = createEJBGenClassses(m_desc);
    }
    finally {
      if (m_finder != null) {
        m_finder.close();
      }
    }
  }

  public void run() {
    try {
      run0();

      for (int i = 0; i < m_classes.length; i++) {
        // Each output file is named after the model's base class name plus ".java".
        PrintWriter pw = Utils.getPrintWriter(null, m_classes[i].getBeanBaseClassName() + ".java");
        pw.println(m_classes[i].toJava());
        pw.close();
      }
    }
    catch (Exception ex) {
      // Exceptions are printed, not rethrown; files written before the failure stay on disk.
      ex.printStackTrace();
    }
  }

  public static void main(String[] args) {
    // No arguments prints usage only.
    if (args.length == 0) {
      Utils.info("Usage: revejbgen [-d outputDirectory] jarFile");
    }
    else {
      // Sets the static Options from the flags and returns the last argument as the jar path.
      String jar_file = Options.readOptions(args);

      try{
        Main main = new Main(jar_file);
        main.run();
      } catch(IOException ioe) {
        ioe.printStackTrace();
      }catch(Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Close failures are swallowed so they cannot hide an exception already leaving init.
   */
  private static void close(VirtualJarFile vjf) {
    if( vjf != null) {
      try{
        vjf.close();
      } catch(Exception ign) {
        //ignore
      }
    }
  }
  
}//end Main
