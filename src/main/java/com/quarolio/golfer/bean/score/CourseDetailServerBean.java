/*
 * Read-only course detail as the server sends it. It has the same info fields as CourseDetailBean,
 * but holds holes as a list of lists rather than an area tree; it is the source from which
 * CourseDetailBean is assembled.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端返回的球场详情，holes 为每 9 洞一组
 */
public class CourseDetailServerBean implements Serializable {

    private String id;
    private String name;
    private String type;
    private String city;
    private String description;
    private String latitude;
    private String longitude;
    /**
     * Each inner list is one group of holes. With nine per group, an 18-hole course arrives as two
     * inner lists of nine.
     */
    private List<List<CourseDetailHoleBean>> holes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<List<CourseDetailHoleBean>> getHoles() {
        return holes;
    }
}
