/*
 * Adds server-specific query options to the query string held by EJBQL and writes them as
 * descriptor elements. All three constructors hand their values to init, passing null for the
 * options they do not take, and toXML writes the query followed by the options in a fixed order.
 */
package com.bea.wls.ejbgen;

public class WeblogicEJBQL extends EJBQL {

  /**
   * The FALSE initial values never survive construction, because init assigns every field, so an
   * omitted option ends up null.
   */
  private Boolean m_includeUpdates = Boolean.FALSE;
  private Boolean m_sqlSelectDistinct = Boolean.FALSE;
  private String m_cachingName = null;
  private String m_groupName = null;
  private String m_maxElements = null;

  public WeblogicEJBQL( String query,
                        Boolean includeUpdates,
                        String groupName,
                        Boolean sqlSelectDistinct,
                        String cachingName,
                        String maxElements )
  {
    super( query );
    init( includeUpdates, groupName, sqlSelectDistinct, cachingName, maxElements );
  }

  public WeblogicEJBQL( String query,
                        Boolean includeUpdates,
                        Boolean sqlSelectDistinct,
                        String cachingName,
                        String maxElements )
  {
    super( query );
    init( includeUpdates, null, sqlSelectDistinct, cachingName, maxElements );
  }

  public WeblogicEJBQL( String query,
                        Boolean includeUpdates )
  {
    super( query );
    init( includeUpdates, null, null, null, null );
  }

  private void init( Boolean includeUpdates,
                     String groupName,
                     Boolean sqlSelectDistinct,
                     String cachingName,
                     String maxElements )
  {
    m_sqlSelectDistinct = sqlSelectDistinct;
    m_groupName = groupName;
    m_includeUpdates = includeUpdates;
    m_cachingName = cachingName;
    m_maxElements = maxElements;
  }

  public void toXML( XMLStringBuffer xsb )
  {
    // The weblogic-ql element, with the query as CDATA, is written only for a non-null query; the
    // options are still written either way.
    if ( null != getQuery() )
    {
      xsb.push("weblogic-ql");
      xsb.addCDATA(getQuery());
      xsb.pop("weblogic-ql");
    }
    
    xsb.addOptional( "group-name",          m_groupName );
    xsb.addOptional( "caching-name",        m_cachingName );
    xsb.addOptional( "max-elements",        m_maxElements );
    xsb.addOptional( "include-updates",     m_includeUpdates );
    xsb.addOptional( "sql-select-distinct", m_sqlSelectDistinct );
  }

  /**
   * May return null when the constructor received null.
   */
  public Boolean includeUpdates() {
    return m_includeUpdates;
  }
}
