package com.bea.wls.revejbgen;

/**
 * Cheat to let me print messages.
 */
public class MessageSvc {
  /**
   * Single shared instance; debugLog always writes to System.out.
   */
  private static MessageSvc m_instance = new MessageSvc();
  private MessageSvc() {}

  public static MessageSvc get() {
    return m_instance;
  }

  public void debugLog(String m) {
    System.out.println(m);
  }
}
