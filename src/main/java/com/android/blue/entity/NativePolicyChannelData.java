/*
 * Holds a public list of NativePolicyChannelEntity items, with no other logic.
 */
package com.android.blue.entity;

import java.util.List;

public class NativePolicyChannelData {
  public List<NativePolicyChannelEntity> entities;
}
