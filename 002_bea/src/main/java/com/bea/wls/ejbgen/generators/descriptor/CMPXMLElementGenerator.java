package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Implemented by elements of weblogic-cmp-rdbms-jar.xml. generateCMPDD appends the element to the
 * given buffer.
 */
public interface CMPXMLElementGenerator {
	public void generateCMPDD (XMLStringBuffer xsb);
}
