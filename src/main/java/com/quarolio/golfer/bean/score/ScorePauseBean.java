/*
 * Bundles a course id, three position indices (area, field and hole), a tee type, a match start
 * time and one HoleScoreBean. The only constructor sets all of them at once, and after that each
 * can be read or replaced on its own.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;

public class ScorePauseBean implements Serializable {
    private String courseId;
    private int areaIndex, fieldIndex, holeIndex, teeType;
    private long matchStartTime;
    /**
     * Java serialization of this bean also writes the HoleScoreBean held here, which works because
     * that class implements Serializable. Neither the constructor nor the setter rejects null.
     */
    private HoleScoreBean mHoleScoreBean;

    /**
     * There is no no-argument constructor, so every field must be supplied when the bean is
     * created.
     */
    public ScorePauseBean(String courseId, int areaIndex, int fieldIndex, int holeIndex, int teeType, long matchStartTime, HoleScoreBean holeScoreBean) {
        this.courseId = courseId;
        this.areaIndex = areaIndex;
        this.fieldIndex = fieldIndex;
        this.holeIndex = holeIndex;
        this.teeType = teeType;
        this.matchStartTime = matchStartTime;
        this.mHoleScoreBean = holeScoreBean;
    }

    public HoleScoreBean getHoleScoreBean() {
        return mHoleScoreBean;
    }

    public void setHoleScoreBean(HoleScoreBean mHoleScoreBean) {
        this.mHoleScoreBean = mHoleScoreBean;
    }

    public int getTeeType() {
        return teeType;
    }

    public void setTeeType(int teeType) {
        this.teeType = teeType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public int getFieldIndex() {
        return fieldIndex;
    }

    public void setFieldIndex(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public int getHoleIndex() {
        return holeIndex;
    }

    public void setHoleIndex(int holeIndex) {
        this.holeIndex = holeIndex;
    }

    public long getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(long matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

}
