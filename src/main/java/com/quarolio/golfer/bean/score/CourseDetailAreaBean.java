/*
 * Top level of the client course tree: a named area holding its fields, each a
 * CourseDetailFieldBean with its holes. It has setters because the tree is built on the client.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;
import java.util.List;

/**
 * 球场的区
 */
public class CourseDetailAreaBean implements Serializable {

    private String name;
    private List<CourseDetailFieldBean> field;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseDetailFieldBean> getField() {
        return field;
    }

    public void setField(List<CourseDetailFieldBean> field) {
        this.field = field;
    }
}
