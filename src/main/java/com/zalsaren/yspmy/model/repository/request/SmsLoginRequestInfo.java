package com.zalsaren.yspmy.model.repository.request;

/**
 * Account login by phone and SMS code.
 */
public class SmsLoginRequestInfo {
    public String phone;
    public String code;
}
