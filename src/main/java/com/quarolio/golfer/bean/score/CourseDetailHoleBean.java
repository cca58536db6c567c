/*
 * One hole: its id, name, par, coordinates and tee list, all read-only. holeNameCode has only a
 * setter, so it is assigned after loading and is never read back in this class.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;
import java.util.List;

/**
 * 球洞
 */
public class CourseDetailHoleBean implements Serializable {

    private String id;
    private String name;
    /**
     * A string such as "4"; totals or over-par figures need it parsed first.
     */
    private String par;
    private String latitude;
    private String longitude;
    private List<CourseDetailTeeBean> tees;
    private String holeNameCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPar() {
        return par;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<CourseDetailTeeBean> getTees() {
        return tees;
    }

    public void setHoleNameCode(String holeNameCode) {
        this.holeNameCode = holeNameCode;
    }
}
