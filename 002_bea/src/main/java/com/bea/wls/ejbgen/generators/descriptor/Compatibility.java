/*
 * Holds five optional compatibility flags as strings and writes them as a compatibility element.
 * Each flag has a setter, but only the byte-array flag also has a getter. toXML is the only output
 * path, and it writes a child element only for a flag that has been set.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Compatibility settings.
 *
 */
public class Compatibility {
  private static final String TAG="compatibility";

  /**
   * Null means unset. Any string, including "false", counts as set and is written.
   */
  private String m_serializeByteArrayToOracleBlob= null;  
  private String m_serializeCharArrayToBytes= null;
  private String m_allowReadOnlyCreateAndRemove= null;
  private String m_disableStringTrimming= null;
  private String m_findersReturnNulls= null;

  public String getSerializeByteArrayToOracleBlob() {
    return m_serializeByteArrayToOracleBlob;
  }

  public void setSerializeByteArrayToOracleBlob(String serializeByteArrayToOracleBlob) {
    this.m_serializeByteArrayToOracleBlob = serializeByteArrayToOracleBlob;
  }

  public void setSerializeCharArrayToBytes(String serializeCharArrayToBytes) {
    this.m_serializeCharArrayToBytes = serializeCharArrayToBytes;
  }

  public void setAllowReadOnlyCreateAndRemove(String allowReadOnlyCreateAndRemove) {
    this.m_allowReadOnlyCreateAndRemove = allowReadOnlyCreateAndRemove;
  }

  public void setDisableStringTrimming(String disableStringTrimming) {
    this.m_disableStringTrimming = disableStringTrimming;
  }

  public void setFindersReturnNulls(String findersReturnNulls) {
    this.m_findersReturnNulls = findersReturnNulls;
  }

  public void toXML(XMLStringBuffer xsb) {
    // Written only once a flag is set; with all null, not even an empty compatibility tag appears.
    if (null != m_serializeByteArrayToOracleBlob || null != m_serializeCharArrayToBytes ||
        null != m_allowReadOnlyCreateAndRemove || null != m_disableStringTrimming ||
        null != m_findersReturnNulls) {
        xsb.push(TAG);
        // The children always appear in this fixed order, whatever order the setters ran in.
        xsb.addOptional("serialize-byte-array-to-oracle-blob", getSerializeByteArrayToOracleBlob());
        xsb.addOptional("serialize-char-array-to-bytes", m_serializeCharArrayToBytes);
        xsb.addOptional("allow-readonly-create-and-remove", m_allowReadOnlyCreateAndRemove);
        xsb.addOptional("disable-string-trimming", m_disableStringTrimming);
        xsb.addOptional("finders-return-nulls", m_findersReturnNulls);
        // pop closes the innermost open element, which is the compatibility element pushed above.
        xsb.pop(TAG);
    }
  }  
}
