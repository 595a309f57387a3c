package com.zalsaren.yspmy.model.repository.request;

/**
 * Changes the logged-in account's password after checking the old one.
 */
public class UpdatePwdRequestInfo {
    public String token;
    public String oldPassword;
    public String newPassword;
}
