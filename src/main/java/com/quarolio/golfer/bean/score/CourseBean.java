/*
 * One nearby course in a list: id, name, city and distance, all read-only strings. distance is
 * kept as received, with no unit conversion here.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;

/**
 * 附近球场
 */
public class CourseBean implements Serializable {

    private String id;
    private String name;
    private String city;
    private String distance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getDistance() {
        return distance;
    }
}
