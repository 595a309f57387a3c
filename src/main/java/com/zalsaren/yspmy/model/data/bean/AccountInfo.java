package com.zalsaren.yspmy.model.data.bean;

/**
 * A user signed in by phone with a password or an SMS code. Times are in milliseconds.
 */
public class AccountInfo {
    public String userId;
    public String phone;
    public String token;
    public long vipResidueTime;
    public long tryResidueTime;
    public long vipEndTime;
    public boolean isFirst;
}
