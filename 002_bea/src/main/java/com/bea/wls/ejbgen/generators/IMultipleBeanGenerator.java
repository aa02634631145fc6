package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;

import java.io.IOException;

/** Classes implementing this interface should call beforeGenerateCode()
		and afterGenerateCode() 
	*/
public interface IMultipleBeanGenerator extends IGenerator {
		/**
		 * Receives every bean in one call, so one output file can gather entries from all of them.
		 */
		void generateCode(Bean[] beans) throws IOException;
}
