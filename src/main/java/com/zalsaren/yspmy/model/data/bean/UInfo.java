package com.zalsaren.yspmy.model.data.bean;

/**
 * A user signed in by this device. Times are in milliseconds.
 */
public class UInfo {
    public String userId;
    public String token;
    public long vipResidueTime;
    public long tryResidueTime;
    public long vipEndTime;
    public boolean isFirst;
}
