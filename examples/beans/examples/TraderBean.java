/*
 * A stateless session bean with a pool of at most 10 instances. buy and sell return the share
 * count unchanged, and only buy sets a transaction attribute explicitly.
 */
package examples;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import weblogic.ejbgen.*;

/**
 * A stateless trader.
 */
@Session(ejbName = "Trader", type = Session.Type.STATELESS, maxBeansInFreePool = "10")
@JndiName(remote = "ejb/TraderHome")
public class TraderBean implements SessionBean {

  @RemoteMethod(transactionAttribute = RemoteMethod.TransactionAttribute.REQUIRED)
  public int buy(String stock, int shares) {
    return shares;
  }

  @RemoteMethod
  public int sell(String stock, int shares) {
    return shares;
  }

  public void ejbCreate() {}
  public void setSessionContext(SessionContext ctx) {}
  public void ejbActivate() {}
  public void ejbPassivate() {}
  public void ejbRemove() {}
}
