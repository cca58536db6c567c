/*
 * Root of the city data, wrapping the top-level list of CityBean nodes.
 */
package com.quarolio.golfer.bean.city;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表
 */
public class CityList implements Serializable {

    private List<CityBean> citylist;

    public List<CityBean> getCitylist() {
        return citylist;
    }
}
