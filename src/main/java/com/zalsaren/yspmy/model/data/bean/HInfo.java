package com.zalsaren.yspmy.model.data.bean;

/**
 * The heartbeat's VIP answer: a = VIP time left, b = trial time left, c = VIP end, in milliseconds.
 */
public class HInfo {
    public long a;
    public long b;
    public long c;
}
