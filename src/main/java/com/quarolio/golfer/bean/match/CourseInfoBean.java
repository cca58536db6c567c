/*
 * Read-only holder for the name of the course a score belongs to.
 */
package com.quarolio.golfer.bean.match;

import java.io.Serializable;

/**
 * 成绩所在球场
 */
public class CourseInfoBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
