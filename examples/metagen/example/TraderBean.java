package example;

import java.util.ArrayList;
import java.util.List;

/**
 * A stateless trader, described with ejbgen javadoc tags.
 *
 * @author examples
 * @ejbgen:session ejb-name = Trader type = Stateless
 * @ejbgen:jndi-name remote = TraderHome
 */
public class TraderBean {

  private List m_trades = new ArrayList();

  /**
   * @ejbgen:remote-method transaction-attribute = Required
   * @ejbgen:security-policy role-name = broker
   */
  public int buy(String stock, int shares) {
    m_trades.add(stock);
    return shares;
  }

  /**
   * @param stock the stock to sell
   * @ejbgen:remote-method transaction-attribute = Required
   * @ejbgen:security-policy role-name = broker
   * @ejbgen:security-policy role-name = trader
   */
  public int sell(String stock, int shares) {
    m_trades.remove(stock);
    return shares;
  }
}
