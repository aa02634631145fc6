package com.bea.wls.ejbgen;

/**
 * Compatibility settings.
 *
 */
public class Compatibility {
  private static final String TAG="compatibility";

  private String m_serializeByteArrayToOracleBlob= null;  

  public String getSerializeByteArrayToOracleBlob() {
    return m_serializeByteArrayToOracleBlob;
  }

  public void setSerializeByteArrayToOracleBlob(String serializeByteArrayToOracleBlob) {
    this.m_serializeByteArrayToOracleBlob = serializeByteArrayToOracleBlob;
  }

  public void toXML(XMLStringBuffer xsb) {
    // Written only once the flag is set; with null, not even an empty compatibility tag appears.
    if (null != m_serializeByteArrayToOracleBlob) {
        xsb.push(TAG);
        xsb.addOptional("serialize-byte-array-to-oracle-blob", getSerializeByteArrayToOracleBlob());
        xsb.pop(TAG);
    }
  }  
}
