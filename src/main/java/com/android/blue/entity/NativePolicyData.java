/*
 * Holds a public list of NativePolicyEntity items, with no other logic.
 */
package com.android.blue.entity;

import java.util.List;

public class NativePolicyData {
  public List<NativePolicyEntity> entities;
}
