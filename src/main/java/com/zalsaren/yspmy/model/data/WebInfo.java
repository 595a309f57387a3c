package com.zalsaren.yspmy.model.data;

import java.io.Serializable;

/**
 * A page to show in YeWebActivity.
 */
public class WebInfo implements Serializable {
    public final String url;
    public final String title;

    public WebInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
