/*
 * Holds one query and its optional tuning settings, and writes them as XML elements of the CMP
 * RDBMS descriptor through an XMLStringBuffer. Each constructor hands the query text to the parent
 * and routes every other argument through init. generateCMPDD picks the layout from the global
 * Options. In WLS9 mode the query text, group name and caching name are nested inside an
 * ejb-ql-query element; otherwise they are written flat. In both layouts max-elements,
 * include-updates and sql-select-distinct are written after them.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Represents a weblogic-ql for the weblogic-cmp-rdbms-jar.xml
 */
public class WeblogicEJBQL
  extends EJBQL
  implements com.bea.wls.ejbgen.generators.descriptor.CMPXMLElementGenerator
{
  /**
   * The FALSE defaults never survive construction, because every constructor calls init, which
   * stores its arguments as given, nulls included.
   */
  private Boolean m_includeUpdates    = Boolean.FALSE;
  private Boolean m_sqlSelectDistinct = Boolean.FALSE;
  private String  m_cachingName       = null;
  private String  m_groupName         = null;
  private String  m_maxElements       = null;

  /**
   * Element that wraps the query, group name and caching name in the WLS9 layout.
   */
  public static final String EJB_QL_QUERY    = "ejb-ql-query";  
  public WeblogicEJBQL(String query, 
                       Boolean  includeUpdates, 
                       String   groupName,
                       Boolean  sqlSelectDistinct,
                       String   cachingName,
                       String   maxElements) {
    super(query);
        
    init(includeUpdates,
         groupName,
         sqlSelectDistinct,
         cachingName,
         maxElements);      
  }
  
  /**
   * Same as the full constructor, except that the group name is always null.
   */
  public WeblogicEJBQL(String query, 
                       Boolean  includeUpdates, 
                       Boolean  sqlSelectDistinct,
                       String   cachingName,
                       String   maxElements) {
    super(query);
        
    init(includeUpdates,
         null,
         sqlSelectDistinct,
         cachingName,
         maxElements);        
  }
  
  /**
   * Keeps only the query and includeUpdates; the group name, distinct flag, caching name and
   * max-elements all become null.
   */
  public WeblogicEJBQL(String query, Boolean includeUpdates) {        
    super(query);
    init(includeUpdates, null, null, null, null);         
  }
  
  /**
   * Gives all constructors one place for field assignment; there is no validation or defaulting
   * here.
   */
  private void init(Boolean includeUpdates, 
                    String  groupName,
                    Boolean sqlSelectDistinct,
                    String  cachingName,
                    String  maxElements) {
    m_sqlSelectDistinct = sqlSelectDistinct;
    m_groupName         = groupName;
    m_includeUpdates    = includeUpdates;
    m_cachingName       = cachingName;
    m_maxElements       = maxElements;                   
  }
  
  public Boolean includeUpdates() { return m_includeUpdates; }

  /**
   * push and pop must be called with the same element name in matching order for the buffer to
   * nest the output correctly.
   */
  public void generateCMPDD(com.bea.wls.ejbgen.XMLStringBuffer buffer) {
    if(Options.getInstance().isWLS9()) {
      generate90CMP(buffer);
    }              
    else {
      // A null query skips only the weblogic-ql element; the group and caching names are still
      // passed on.
      if(null != getQuery()) {
        buffer.push("weblogic-ql");                              
        // CDATA lets characters such as < in query comparisons pass through without XML escaping.
        buffer.addCDATA(getQuery());
        buffer.pop("weblogic-ql");
      }
      buffer.addOptional("group-name", m_groupName);
      buffer.addOptional("caching-name", m_cachingName);
    }
      // These three lines run after either branch, so in WLS9 mode they come after the closing
      // ejb-ql-query tag and outside it.
      buffer.addOptional("max-elements", m_maxElements);
      buffer.addOptional("include-updates", m_includeUpdates);
      buffer.addOptional("sql-select-distinct", m_sqlSelectDistinct);
  }
    
  private void generate90CMP(com.bea.wls.ejbgen.XMLStringBuffer buffer) {
    buffer.push(EJB_QL_QUERY);
    {                      
      if(null != getQuery()) {
        buffer.push("weblogic-ql");                              
        {
          buffer.addCDATA(getQuery());
        }
        buffer.pop("weblogic-ql");
      }
      buffer.addOptional("group-name", m_groupName);
      buffer.addOptional("caching-name", m_cachingName);
    }
    buffer.pop(EJB_QL_QUERY);    
  }
}
