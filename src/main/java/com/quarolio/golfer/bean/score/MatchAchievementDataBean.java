/*
 * Holds one round's summary result. It has ids for golfer, caddie and course, totals stored as
 * text, counts such as eagle, birdie, doubleEagle and holeInOne, three rate values, a creation
 * time, a tee and a total time, and it links to a CourseDetailBean and a list of per-hole
 * HoleScoreBean records. The class only stores and returns values and computes nothing, so any
 * agreement between the totals and the per-hole list depends on whoever fills the bean.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;
import java.util.List;

/**
 * 成绩详情
 */

public class MatchAchievementDataBean implements Serializable {
    /**
     * Each String field starts as empty text rather than null, so its getter returns a non-null
     * value until a setter stores null.
     */
    private String id = "";
    private String maxFirst = "";
    private String golferId = "";
    private String caddieId = "";
    private String bestClub = "";
    private String courseId = "";
    /**
     * The totals are text like the per-hole counts in HoleScoreBean and must be parsed before any
     * sum or comparison. An empty default means no value has been set, so it is not a zero.
     */
    private String totalGross = "";
    private String totalPutter = "";
    private String totalBunker = "";
    private String totalLostBall = "";
    private String totalOB = "";
    private String totalWaterHazard = "";
    private String totalOther = "";
    private String eagle = "";
    private String birdie = "";
    private String doubleEagle = "";
    private String kickOffRate = "";
    /**
     * The rates are also plain text, and this class does not fix their format, for example whether
     * they carry a percent sign. Consumers must agree on that format among themselves.
     */
    private String savesRate = "";
    private String onRate = "";
    /**
     * The accessor names follow this underscored field name (getCreated_at, setCreated_at), as
     * they do for score_hole. Renaming the field therefore means renaming its accessors too.
     */
    private String created_at = "";
    private String holeInOne = "";
    /**
     * Stays null until setCourse is called, because unlike the String fields it has no default.
     */
    private CourseDetailBean course;
    /**
     * Stays null until it is set. The setter keeps the caller's list itself, so adding or removing
     * HoleScoreBean entries through that list changes what getScore_hole returns.
     */
    private List<HoleScoreBean> score_hole;
    private String tee = "";
    /**
     * This is the one String field that starts as "0" rather than empty text, so on a new bean it
     * already reads as a number.
     */
    private String totalTime = "0";

    public String getTee() {
        return tee;
    }

    public void setTee(String tee) {
        this.tee = tee;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getHoleInOne() {
        return holeInOne;
    }

    public void setHoleInOne(String holeInOne) {
        this.holeInOne = holeInOne;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaxFirst() {
        return maxFirst;
    }

    public void setMaxFirst(String maxFirst) {
        this.maxFirst = maxFirst;
    }

    public String getBestClub() {
        return bestClub;
    }

    public void setBestClub(String bestClub) {
        this.bestClub = bestClub;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public CourseDetailBean getCourse() {
        return course;
    }

    public void setCourse(CourseDetailBean course) {
        this.course = course;
    }

    public List<HoleScoreBean> getScore_hole() {
        return score_hole;
    }

    public void setScore_hole(List<HoleScoreBean> score_hole) {
        this.score_hole = score_hole;
    }

    public String getGolferId() {
        return golferId;
    }

    public void setGolferId(String golferId) {
        this.golferId = golferId;
    }

    public String getCaddieId() {
        return caddieId;
    }

    public void setCaddieId(String caddieId) {
        this.caddieId = caddieId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTotalGross() {
        return totalGross;
    }

    public void setTotalGross(String totalGross) {
        this.totalGross = totalGross;
    }

    public String getTotalPutter() {
        return totalPutter;
    }

    public void setTotalPutter(String totalPutter) {
        this.totalPutter = totalPutter;
    }

    public String getTotalBunker() {
        return totalBunker;
    }

    public void setTotalBunker(String totalBunker) {
        this.totalBunker = totalBunker;
    }

    public String getTotalLostBall() {
        return totalLostBall;
    }

    public void setTotalLostBall(String totalLostBall) {
        this.totalLostBall = totalLostBall;
    }

    public String getTotalOB() {
        return totalOB;
    }

    public void setTotalOB(String totalOB) {
        this.totalOB = totalOB;
    }

    public String getTotalWaterHazard() {
        return totalWaterHazard;
    }

    public void setTotalWaterHazard(String totalWaterHazard) {
        this.totalWaterHazard = totalWaterHazard;
    }

    public String getTotalOther() {
        return totalOther;
    }

    public void setTotalOther(String totalOther) {
        this.totalOther = totalOther;
    }

    public String getEagle() {
        return eagle;
    }

    public void setEagle(String eagle) {
        this.eagle = eagle;
    }

    public String getDoubleEagle() {
        return doubleEagle;
    }

    public void setDoubleEagle(String doubleEagle) {
        this.doubleEagle = doubleEagle;
    }

    public String getBirdie() {
        return birdie;
    }

    public void setBirdie(String birdie) {
        this.birdie = birdie;
    }

    public String getKickOffRate() {
        return kickOffRate;
    }

    public void setKickOffRate(String kickOffRate) {
        this.kickOffRate = kickOffRate;
    }

    public String getSavesRate() {
        return savesRate;
    }

    public void setSavesRate(String savesRate) {
        this.savesRate = savesRate;
    }

    public String getOnRate() {
        return onRate;
    }

    public void setOnRate(String onRate) {
        this.onRate = onRate;
    }

}
