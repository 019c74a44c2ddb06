/*
 * Declares one public int constant, _all, whose value is zero.
 */
package com.misania.renter;

public class BR {
  public static final int _all = 0;
}
