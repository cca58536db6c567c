/*
 * Holds one score entry for a golfer: an item name and its value, the score id, the course name
 * and a creation time, all as strings with plain accessors.
 */
package com.quarolio.golfer.bean;

import java.io.Serializable;

public class ScoreItem implements Serializable {
    /**
     * Protected, so subclasses such as DiscoverItem can read these fields directly without the
     * getters.
     */
    protected String golferId;
    protected String item;
    /**
     * The value is text, so numbers must be parsed by the caller, and it is null until setValue
     * runs.
     */
    protected String value;
    protected String scoreId;
    protected String created_at;
    protected String courseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getGolferId() {
        return golferId;
    }

    public void setGolferId(String golferId) {
        this.golferId = golferId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
