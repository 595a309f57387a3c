package com.zalsaren.yspmy.model.repository.reponse;

/**
 * The server's answer: code 200 on success, msg, and the data bean as parsed JSON.
 */
public class BaseReponse {
    public int code;
    public String msg;
    public Object data;
}
