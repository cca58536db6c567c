/*
 * Holds one hole's result within a score: the score and hole ids, an optional course object, the
 * hole name, par, many per-hole counts, and a club and club score. All values are strings with
 * plain accessors and no checks, null until set, and nothing here derives one count from another.
 */
package com.quarolio.golfer.bean.match;

import java.io.Serializable;

public class ScoreHoleBean implements Serializable {
    private String scoreId;
    private String holeId;
    /**
     * When this row sits in MatchDetailBean.score_hole, this course is not checked against that
     * bean's course.
     */
    private CourseInfoBean course;
    private String holeName;//洞名
    /**
     * par, score, gross, putter and penalty are independent fields. A par of "4" and a gross of
     * "6" must both be parsed by the caller to get +2, since no method here does it.
     */
    private String par;//标准杆数
    private String score;
    private String putter;//推杆数
    private String penalty;//罚杆数
    private String gross;//毛数
    private String bunker;//沙坑
    /**
     * The field and its accessors use the upper-case name OB, so the getter is getOB and the
     * setter's parameter is also named OB.
     */
    private String OB;
    private String waterHazard;//水障碍
    private String other;//其他
    private String bestClub;//最佳的球杆
    private String clubScore;//球杆
    private String created_at;
    /**
     * An array returned by reference, as in MatchDetailBean, so element changes made through the
     * getter affect this bean.
     */
    private String[] sortLetters;

    public CourseInfoBean getCourse() {
        return course;
    }

    public void setCourse(CourseInfoBean course) {
        this.course = course;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String[] getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String[] sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getHoleId() {
        return holeId;
    }

    public void setHoleId(String holeId) {
        this.holeId = holeId;
    }

    public String getHoleName() {
        return holeName;
    }

    public void setHoleName(String holeName) {
        this.holeName = holeName;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPutter() {
        return putter;
    }

    public void setPutter(String putter) {
        this.putter = putter;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public String getGross() {
        return gross;
    }

    public void setGross(String gross) {
        this.gross = gross;
    }

    public String getBunker() {
        return bunker;
    }

    public void setBunker(String bunker) {
        this.bunker = bunker;
    }

    public String getOB() {
        return OB;
    }

    public void setOB(String OB) {
        this.OB = OB;
    }

    public String getWaterHazard() {
        return waterHazard;
    }

    public void setWaterHazard(String waterHazard) {
        this.waterHazard = waterHazard;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getBestClub() {
        return bestClub;
    }

    public void setBestClub(String bestClub) {
        this.bestClub = bestClub;
    }

    public String getClubScore() {
        return clubScore;
    }

    public void setClubScore(String clubScore) {
        this.clubScore = clubScore;
    }
}
