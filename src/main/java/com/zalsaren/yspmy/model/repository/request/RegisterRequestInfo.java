/*
 * Carries the phone and password sent to register an account.
 */
package com.zalsaren.yspmy.model.repository.request;

/**
 * A new account.
 */
public class RegisterRequestInfo {
    public String phone;
    public String password;
}
