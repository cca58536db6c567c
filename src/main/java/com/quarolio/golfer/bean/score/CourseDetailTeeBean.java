package com.quarolio.golfer.bean.score;

import java.io.Serializable;

/**
 * 发球台：1 红 2 白 3 蓝 4 金 5 黑
 */
public class CourseDetailTeeBean implements Serializable {

    /**
     * A string code, so compare it with "1", not 1.
     */
    private String type;

    public String getType() {
        return type;
    }
}
