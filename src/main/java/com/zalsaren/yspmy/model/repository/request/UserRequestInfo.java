package com.zalsaren.yspmy.model.repository.request;

/**
 * Device login by this device's code.
 */
public class UserRequestInfo {
    public String deviceCode;
}
