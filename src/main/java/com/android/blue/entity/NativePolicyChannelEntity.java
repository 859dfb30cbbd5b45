package com.android.blue.entity;

import java.util.List;

/**
 * Pairs a string id with a list of publisher entries.
 */
public class NativePolicyChannelEntity {
    public String id;
    public List<NativePolicyPublisherEntity> entities;
}
