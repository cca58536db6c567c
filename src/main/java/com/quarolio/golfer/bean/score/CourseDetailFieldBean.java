/*
 * Middle level of the course tree: a named field holding its ordered list of CourseDetailHoleBean,
 * nine holes per group under the server grouping.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;
import java.util.List;

/**
 * 区中的前/后九洞
 */
public class CourseDetailFieldBean implements Serializable {

    private String name;
    private List<CourseDetailHoleBean> holes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseDetailHoleBean> getHoles() {
        return holes;
    }

    public void setHoles(List<CourseDetailHoleBean> holes) {
        this.holes = holes;
    }
}
