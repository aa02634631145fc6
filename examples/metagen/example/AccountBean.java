package example;

import java.util.HashMap;
import java.util.Map;

/**
 * @ejbgen:session ejb-name = Account type = Stateful
 */
public class AccountBean {

  private Map m_balances = new HashMap();

  /**
   * @ejbgen:remote-method transaction-attribute = Supports
   */
  public Object balance(String account) {
    return m_balances.get(account);
  }
}
