package com.bea.wls.ejbgen.methods;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.generators.descriptor.SQLFinder;

/**
 * A finder defined by SQL. Its transaction attribute and isolation level come from the SQLFinder.
 * Comment, tags and ordering number are null.
 */
public class SQLFinderMethod extends BeanMethod {
  private SQLFinder m_sql;
  private boolean m_isLocal;
  private boolean m_isRemote;
  private boolean m_isLocalAndRemote;

  public SQLFinderMethod(Bean ejb, String returnType, String name,
                         Parameter[] parameters, SQLFinder sql,
                         boolean isLocal) {
    // sql must be non-null, because it is read before any field is set.
    super(ejb, returnType, name, parameters, null,
          sql.getTransactionAttribute(), sql.getIsolationLevel(),
          null, null, null, null, null);
    m_sql = sql;
    m_isLocal = isLocal;
    // This must follow the m_isLocal assignment: before it, m_isLocal is false and the remote list
    // would always be chosen.
    setExceptions(getFinderExceptions());

    if(m_isLocal) { setMethodIntf("LocalHome"); } else { setMethodIntf("Home"); }
  }

  /**
   * The copy keeps src's exceptions and interface, and also its SQL and local and remote flags.
   * Its getFinderExceptions and toJava therefore match those of src.
   */
  public SQLFinderMethod(SQLFinderMethod src) {
    super(src);
    m_sql = src.m_sql;
    m_isLocal = src.m_isLocal;
    m_isRemote = src.m_isRemote;
    m_isLocalAndRemote = src.m_isLocalAndRemote;
  }



  public String toJava() {
    StringBuffer result = new StringBuffer(super.toJava());
    String[] exceptions = getFinderExceptions();

    if (exceptions.length > 0) {
      result.append(" throws ");
      for(int i = 0; i < exceptions.length; i++) {
        if(i > 0) { result.append(", "); }
        result.append(exceptions[i]);
      }
    }
    result.append(";\n");
    return result.toString();
  }


  ///////////////////////////////////////////////////////////////////////////
  // Member functions
  //


  private static final String[] REMOTE_EXCEPTIONS = {"FinderException", "RemoteException"};
  private static final String[] LOCAL_EXCEPTIONS = {"FinderException"};

  /**
   * The empty starting array is always replaced.
   */
  public String[] getFinderExceptions() {
    String[] result = new String[0];

    if(m_isLocal) {
      result = LOCAL_EXCEPTIONS;
    } else {
      result = REMOTE_EXCEPTIONS;
    }

    return result;
  }

  public String toString() {
    return "[SQLFinder " + getName() + super.toString() + " SQL:" + getSQL() + "]";
  }

  public SQLFinder getSQL() { return m_sql; }
  public boolean isLocal() { return m_isLocal; }

  /**
   * This sums the hashes of the return type, name, and each parameter's name and type, so
   * parameter order does not matter. Parameters must be non-null.
   */
  public int hashCode() {
    int result = getReturnType().hashCode() + getName().hashCode();
    Parameter[] parms = getParameters();
    for(int i=0; i<parms.length; i++) {
      result += parms[i].getName().hashCode() + parms[i].getType().hashCode();
    }
    return result;
  }

  /**
   * check to see if two SQLFinderMethods resolve to the same method signature
   * @param other the method to compare with
   * @return true if these methods resolve to the same thing
   */
  public boolean isSignatureEqual(SQLFinderMethod other) {
    // True when name, return type and parameter count match and no parameter name shared by both
    // lists has different types. Parameters are matched by name, not position. Example: (int a,
    // String b) vs (String b, int a) is true, (int a) vs (long a) is false, and (int a) vs (int x)
    // is true.
    boolean result = false;

    if(getName().equals(other.getName()) &&
       getReturnType().equals(other.getReturnType())) {

       Parameter[] parmsThis = this.getParameters();
       Parameter[] parmsOther = other.getParameters();
       if(parmsThis.length == parmsOther.length) {
         result = true;
         for(int i=0; i<parmsThis.length && result; i++) {
           String p1 = parmsThis[i].getName();
           for(int j=0; j<parmsOther.length && result; j++) {
             if(parmsOther[j].getName().equals(p1) &&
                !parmsOther[j].getType().equals(parmsThis[i].getType())) {
               result = false;
             }
           }
         }
       }
    }
    return result;
  }

  /**
   * if the finder is to be included in both Home and LocalHome, then this flag must be set.
   * If it is not set, then the standard localness of the finder is the only thing that will be used...
   * @param b
   */
  public void setIsLocalAndRemote(boolean b) { m_isLocalAndRemote = b; }

  public boolean isLocalAndRemote() { return m_isLocalAndRemote; }
}
// EOF
