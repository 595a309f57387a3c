package com.zalsaren.yspmy.model.repository.request;

/**
 * Asks for an SMS login code.
 */
public class SmsCodeRequestInfo {
    public String phone;
}
