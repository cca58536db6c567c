/*
 * Node of the province-and-city tree, with a node's children held in sub. name and sub come from
 * the loaded data, while sortLetters and serverName have setters so they can be filled in
 * afterwards.
 */
package com.quarolio.golfer.bean.city;

import java.io.Serializable;
import java.util.List;

/**
 * 城市（citylist.txt 中的省、市），sortLetters 为拼音首字母
 */
public class CityBean implements Serializable {

    private String name;
    private List<CityBean> sub;
    private String sortLetters;
    private String serverName;

    public String getName() {
        return name;
    }

    public List<CityBean> getSub() {
        return sub;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
