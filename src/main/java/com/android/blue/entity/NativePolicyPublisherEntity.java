package com.android.blue.entity;

/**
 * Holds a demand string, empty by default, and four switches that default to true.
 */
public class NativePolicyPublisherEntity{
    public String demand = "";
    public boolean gp = true;
    public boolean ad = true;
    public boolean app = true;
    public boolean thr = true;
}
