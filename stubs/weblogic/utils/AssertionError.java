// Stand-in for the application server's unchecked assertion error.
package weblogic.utils;

public class AssertionError extends RuntimeException {
  public AssertionError(String msg) {
    super(msg);
  }
}
