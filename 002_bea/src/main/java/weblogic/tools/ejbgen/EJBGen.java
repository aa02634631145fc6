package weblogic.tools.ejbgen;

import com.bea.wls.ejbgen.Options;
import com.sun.javadoc.RootDoc;

/**
 * Doclet entry point that delegates to <code>com.bea.wls.ejbgen.EJBGen</code>.
 */

public class EJBGen {

    /**
     * Delegates to <code>com.bea.wls.ejbgen.EJBGen.start</code>.
     */
    public static boolean start(RootDoc doc){
        // Javadoc treats the returned boolean as whether the doclet run succeeded.
        return com.bea.wls.ejbgen.EJBGen.start(doc);
    }
    
    /**
     * Process a new style Javadoc option.
     *
     * @see Options#optionLength
     */
    public static int optionLength(String arg) {
        // Javadoc reads the count as the option plus its arguments, with zero marking an unknown
        // option.
        return Options.optionLength(arg);
    }

    /**
     * Runs the generator on the given command line arguments.
     *
     * @param inputArgsArray  the command line arguments
     */
    public static void main(String inputArgsArray[]) {
        com.bea.wls.ejbgen.EJBGen.main(inputArgsArray);
    }

}
