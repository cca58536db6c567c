/*
 * Read-only holder for the single token string returned by the server.
 */
package com.quarolio.golfer.bean;

import java.io.Serializable;

/**
 * 融云 token
 */
public class RongCloudTokenBean implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
