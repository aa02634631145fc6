/*
 * Contract for objects that append WebLogic-specific descriptor elements to a buffer.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

public interface WLSXMLElementGenerator {

		public void generateWLDD (XMLStringBuffer xsb);
}
