/*
 * Connects EJBGen to the sgen framework as a module. It supplies the module name and options,
 * creates an EJBGenContext, and keeps the context passed back through setContext. The generator
 * lists and initModule all read that context's configuration, so setContext must run before any of
 * them. initModule installs the global Options, turns each class into a Bean and sets the
 * context's exit flag. The boolean options "-noDDGen" and "-ddOnlyGen" decide which generators
 * run. main registers this single module with an SGen and runs it.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.IMultipleFileGenerator;
import com.bea.sgen.ISGenContext;
import com.bea.sgen.ISGenModule;
import com.bea.sgen.ISingleFileGenerator;
import com.bea.sgen.Option;
import com.bea.sgen.SGen;
import com.bea.sgen.SGenFactory;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.generators.descriptor.CMPDDGenerator;
import com.bea.wls.ejbgen.generators.descriptor.DDGenerator;
import com.bea.wls.ejbgen.generators.descriptor.WLDDGenerator;
import com.bea.wls.ejbgen.generators.ejb.HomeGenerator;
import com.bea.wls.ejbgen.generators.ejb.LocalGenerator;
import com.bea.wls.ejbgen.generators.ejb.LocalHomeGenerator;
import com.bea.wls.ejbgen.generators.ejb.PKGenerator;
import com.bea.wls.ejbgen.generators.ejb.RemoteGenerator;
import com.bea.wls.ejbgen.generators.ejb.ValueGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  The sgen module for EJBGen. EJBGen is an sgen wrapper.
 */
public class EJBGenSGen implements ISGenModule {

    public static final String MODULE_NAME = "EJBGen";

    /**
     * Assigned only in setContext and dereferenced without a null check by the generator methods
     * and initModule, so those fail until a context has been set.
     */
    private EJBGenContext m_context;

    public String getName() {
      return MODULE_NAME;
    }

    public Option[] getOptions() {
      return OptionsConstants.getAllOptions();
    }

    public ISGenContext createContext() {
        return new EJBGenContext();
    }

    public void setContext(ISGenContext context) {
        m_context = (EJBGenContext)context;
    }

    /**
     * "-noDDGen" is tested before "-ddOnlyGen", so when both are set only ValueGenerator is
     * returned. With neither set, the value generator runs together with all three descriptor
     * generators.
     */
    public IMultipleFileGenerator[] getMultipleFileGenerators() {
      if ( m_context.getConfiguration().getBooleanOption(
               "-noDDGen")) {
        return new IMultipleFileGenerator[] {
          new ValueGenerator(),
        };
      }
      if ( m_context.getConfiguration().getBooleanOption(
               "-ddOnlyGen")) {
        return new IMultipleFileGenerator[] {
          new DDGenerator(),
          new WLDDGenerator(),
          new CMPDDGenerator(),
        };
      }
      return new IMultipleFileGenerator[] {
        new ValueGenerator(),
        new DDGenerator(),
        new WLDDGenerator(),
        new CMPDDGenerator(),
      };
    }
    /**
     * Under "-ddOnlyGen" an empty array is returned rather than null, so no interface or key class
     * is generated and callers can still iterate.
     */
    public ISingleFileGenerator[] getSingleFileGenerators() {
      if ( !m_context.getConfiguration().getBooleanOption("-ddOnlyGen")) {
          return new ISingleFileGenerator[] {
            new HomeGenerator(),
            new RemoteGenerator(),
            new LocalGenerator(),
            new LocalHomeGenerator(),
            new PKGenerator()
          };
      }
      return new ISingleFileGenerator[] {};
    }
    
    public void initModule() {
        // Options is installed first because EJBGen.commonStart receives it and other code, such
        // as EJBGenTag.isGreaterThan14, reads it through Options.getInstance().
        Options.setInstance(new Options(m_context.getConfiguration()));
        boolean exitCode =
                EJBGen.commonStart(Options.getInstance(), m_context.getClasses());
        m_context.setMustExit(exitCode);        
        
        JClass[] classes = m_context.getClasses();
        List beanList = new ArrayList();
        for (int i = 0; i < classes.length; i++) {
            JClass jc = classes[i];
            // EJBFactory may yield null for a class; only non-null results are counted in
            // beanList, while every class is still passed to addBean.
            Bean bean = EJBFactory.createBean(classes[i], m_context);
            if (null != bean) beanList.add(bean);
            assert null != bean && null != jc;
            m_context.addBean(jc, bean);
        }
        // When no bean was found, the exit flag is forced to true whatever commonStart returned.
        if (beanList.size() == 0) {
          m_context.setMustExit(true);
          Utils.warningNoLineNumber("", "No EJBGen file found!");
        }
        // Bean information is completed only when deployment descriptors are being generated.
        if ( !m_context.getConfiguration().getBooleanOption("-noDDGen")) {
          EJBGen.completeBeanInformation(
              (Bean[])beanList.toArray(new Bean[beanList.size()]));
        }
    }

    public boolean stop() {
        return true;
    }

    public static void main(String[] args) {
        EJBGenSGen module = new EJBGenSGen();
        SGen sgen = SGenFactory.getInstance().addModule(module).createSGen(args);
        // An IOException from run is printed rather than rethrown, so main returns normally after
        // a failure.
        try {
            sgen.run();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
