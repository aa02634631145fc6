/*
 * Records the transaction attribute for one bean method, identified by bean name, method
 * interface, method name and parameter list, and writes it as a container-transaction element.
 * equals and hashCode both use only the method identity, so instances can serve as set entries or
 * map keys keyed by method.
 */
package com.bea.wls.ejbgen;

public class Transaction {

  private String m_ejbName;
  private String m_methodIntf;
  private String m_methodName;
  /**
   * Must be non-null, though it may be empty, for hashCode and equals, which read its length.
   */
  private Parameter m_parameters[];
  private String m_transactionAttribute;

  public Transaction( String ejbName, String methodIntf,
    String methodName, Parameter parameters[],
    String attr) {
    m_ejbName = ejbName;
    m_methodIntf = methodIntf;
    m_methodName = methodName;
    m_parameters = parameters;
    m_transactionAttribute = attr;
  }

  public String getEJBName()
  {
    return( m_ejbName );
  }

  public String getMethodName()
  {
    return( m_methodName );
  }

  public String getTransactionAttribute()
  {
    return( m_transactionAttribute );
  }

  public Parameter[] getParameters()
  {
    return( m_parameters );
  }

  public String getMethodIntf()
  {
    return m_methodIntf;
  }

  public void toDDXML( XMLStringBuffer xsb )
  {
    xsb.push( "container-transaction" );
    // The method identity is written inside the element before trans-attribute.
    Utils.methodToXML( xsb, "", getEJBName(),
      m_methodIntf,
      getMethodName(),
      m_parameters );
    xsb.addRequired( "trans-attribute", getTransactionAttribute() );
    xsb.pop( "container-transaction" );
  }

  public int hashCode() {
    // Builds a string from the same fields that equals compares and hashes it; a null interface
    // becomes the text "null". Example: bean "A", method "m", interface "Home" and no parameters
    // give "A@" plus m's hash code plus "@Home".
    String result = getEJBName() + "@" +
      getMethodName().hashCode() + "@" +
      m_methodIntf;

    for ( int i = 0; i < getParameters().length; i++ ) {
      result = result + " " + getParameters()[i];
    }

    return result.hashCode();
  }

  /**
   * Objects of other types compare unequal. Interfaces must match; a null interface only matches
   * another null interface. Parameters must match one by one, in order.
   */
  public boolean equals( Object t ) {
    if ( null == t ) return false;

    try {
      Transaction other = (Transaction)t;
      boolean equalInterfaces = true;

      String intf = getMethodIntf();
  
      if ( null != intf ) {
        equalInterfaces = intf.equals( other.getMethodIntf() );
      } else {
        equalInterfaces = null == other.getMethodIntf();
      }

      // The transaction attribute is not compared, so two entries for the same method with
      // different attributes are equal.
      boolean result =
        getMethodName().equals( other.getMethodName() ) &&
        getEJBName().equals( other.getEJBName() ) &&
        equalInterfaces &&
        ( getParameters().length == other.getParameters().length );

      if ( result ) {
        for ( int i = 0; i < getParameters().length; i++ ) {
          if ( !getParameters()[i].equals( other.getParameters()[i] ) ) {
            return false;
          }
        }
        return result;
      } else {
        return result;
      }
    } catch (ClassCastException ex ) {
      return false;
    }
  }

  private static void ppp( String s )
  {
    MessageSvc.get().debugLog( "[Transaction] " + s );
  }

}
