/*
 * Four public int values, each starting at 120 unless it is overwritten.
 */
package com.android.blue.entity;

public class NativePolicyScreenEntity {
  public int gp = 120;
  public int ad = 120;
  public int app = 120;
  public int thr = 120;
}
