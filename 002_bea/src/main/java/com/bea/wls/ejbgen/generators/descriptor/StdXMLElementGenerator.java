/*
 * Contract for objects that append their own descriptor element to a shared buffer.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

public interface StdXMLElementGenerator {
	public void generateDD (XMLStringBuffer xsb);
}
