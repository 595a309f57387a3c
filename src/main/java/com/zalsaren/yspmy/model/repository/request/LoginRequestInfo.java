package com.zalsaren.yspmy.model.repository.request;

/**
 * Account login by phone and password.
 */
public class LoginRequestInfo {
    public String phone;
    public String password;
}
