/*
 * Weather shown on the home screen: city, temperature, weather text and the WD and WS values. All
 * are read-only strings filled by deserialization.
 */
package com.quarolio.golfer.bean.home;

import java.io.Serializable;

/**
 * 首页天气
 */
public class HomeWeather implements Serializable {

    private String city;
    private String temp;
    private String weather;
    private String WD;
    private String WS;

    public String getCity() {
        return city;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    public String getWD() {
        return WD;
    }

    public String getWS() {
        return WS;
    }
}
