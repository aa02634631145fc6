/*
 * A primary key that wraps the order number; equal numbers give equal keys and equal hash codes.
 */
package examples.revejbgen;

import java.io.Serializable;

public class OrderPK implements Serializable {
  public int number;

  public boolean equals(Object o) { return o instanceof OrderPK && ((OrderPK) o).number == number; }
  public int hashCode() { return number; }
}
