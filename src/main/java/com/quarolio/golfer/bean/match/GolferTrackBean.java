/*
 * Read-only pair of counts, courses visited and scores recorded. Both are strings that need
 * parsing for any arithmetic.
 */
package com.quarolio.golfer.bean.match;

import java.io.Serializable;

/**
 * 球员足迹：去过的球场数、成绩数
 */
public class GolferTrackBean implements Serializable {

    private String courses;
    private String scores;

    public String getCourses() {
        return courses;
    }

    public String getScores() {
        return scores;
    }
}
