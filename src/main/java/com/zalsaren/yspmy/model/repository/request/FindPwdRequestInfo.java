package com.zalsaren.yspmy.model.repository.request;

/**
 * Sets a new password for the phone's account.
 */
public class FindPwdRequestInfo {
    public String phone;
    public String password;
}
