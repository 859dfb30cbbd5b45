package com.android.blue.entity;

/**
 * Four int settings, each defaulting to 120 unless assigned otherwise.
 */
public class ChannelPolicyEntity {
    public int gp = 120;
    public int ad = 120;
    public int app = 120;
    public int thr = 120;
}
