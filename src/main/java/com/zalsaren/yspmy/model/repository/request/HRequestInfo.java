package com.zalsaren.yspmy.model.repository.request;

/**
 * VIP refresh for a logged-in token.
 */
public class HRequestInfo {
    public String token;
}
