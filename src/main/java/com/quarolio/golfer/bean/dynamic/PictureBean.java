/*
 * One feed picture: its url, plus width and height as strings that must be parsed before use in
 * layout sizing.
 */
package com.quarolio.golfer.bean.dynamic;

import java.io.Serializable;

/**
 * 动态图片
 */
public class PictureBean implements Serializable {

    private String url;
    private String width;
    private String height;

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
