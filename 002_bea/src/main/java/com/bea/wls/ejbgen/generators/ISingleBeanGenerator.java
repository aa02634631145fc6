package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;

import java.io.IOException;

/** This interface has to be implemented by generators which generate a separate
	file for each bean. Classes implementing this interface should call
	beforeGenerateCode() and afterGenerateCode() 
*/
public interface ISingleBeanGenerator extends IGenerator {
		/**
		 * Called once per bean; each call produces that bean's own file.
		 */
		void generateCode(Bean bean) throws IOException;
}
