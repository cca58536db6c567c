/*
 * Holds the full detail of one round: ids for golfer, course and caddie, the tee, many totals and
 * rates, half sums in outIn, per-hole rows in score_hole, deletion flags, and nested golfer and
 * course objects. Every total and rate is kept as a String, so no arithmetic or range check
 * happens here, and callers must parse the text and handle null or non-numeric values. The bean
 * does not compute totals from score_hole or outIn, so totals and per-hole rows can disagree
 * unless whoever fills them keeps them aligned. Accessors only store and return references.
 */
package com.quarolio.golfer.bean.match;

import com.quarolio.golfer.bean.UserBean;

import java.io.Serializable;
import java.util.List;

public class MatchDetailBean implements Serializable {
    private String id;
    /**
     * golferId is kept apart from the nested golfer object and courseId from course; nothing here
     * checks that each pair refers to the same record.
     */
    private String golferId;
    private String courseId;
    private String caddieId;
    /**
     * Free text, with no set of allowed values in this class.
     */
    private String tee;
    /**
     * The totals below are counts held as text. For example, a totalGross of "85" must be parsed
     * before it can be compared with the sum of the per-hole gross values.
     */
    private String totalGross;//总杆数
    private String totalTime;//总时间
    private String totalYard;//总码数
    private String totalBunker;//总沙坑
    private String totalHole;//总洞数
    private String totalOther;//总其他
    private String totalPutter;//总推杆数
    private String totalOB;//总OB数
    private String totalLostBall;//总掉球数
    private String holeInOne;//一杆进洞数
    private String totalWaterHazard;//总水障碍数
    private String totalFirst;//总首击数
    private String totalFourFive;
    private String eagle;//ea数
    private String birdie;//bir数
    private String doubleEagle;//双ea数
    private String bestClub;//最佳球杆数
    /**
     * The rates are strings too. This class does not fix whether they hold a fraction or a
     * percent, so display code must follow whatever the source sends.
     */
    private String onRate;//上果岭率
    private String kickOffRate;//开球率
    private String savesRate;
    private String maxFirst;//最大首击
    private String created_at;
    /**
     * Each OutInBean holds a par sum and a gross sum; this class fixes neither the list size nor
     * its order.
     */
    private List<OutInBean> outIn;
    /**
     * Each ScoreHoleBean can carry its own scoreId and course, which are not checked against this
     * bean's id or course.
     */
    private List<ScoreHoleBean> score_hole;
    /**
     * deleted and deleted_at are plain strings. The bean does not hide or filter itself when they
     * are set, so readers must check them.
     */
    private String deleted;
    private String deleted_at;
    private String createdTS;
    /**
     * An array here, unlike the String of the same name in GolferBean. The getter returns the
     * array itself, so changes to its elements change this bean.
     */
    private String[] sortLetters;
    /**
     * Declared as UserBean, so any UserBean subtype, including GolferBean, can be stored here.
     */
    private UserBean golfer;//球员信息
    private CourseInfoBean course;

    public String[] getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String[] sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBestClub() {
        return bestClub;
    }

    public void setBestClub(String bestClub) {
        this.bestClub = bestClub;
    }

    public String getHoleInOne() {
        return holeInOne;
    }

    public void setHoleInOne(String holeInOne) {
        this.holeInOne = holeInOne;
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

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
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

    public String getBirdie() {
        return birdie;
    }

    public void setBirdie(String birdie) {
        this.birdie = birdie;
    }

    public String getDoubleEagle() {
        return doubleEagle;
    }

    public void setDoubleEagle(String doubleEagle) {
        this.doubleEagle = doubleEagle;
    }

    public String getOnRate() {
        return onRate;
    }

    public void setOnRate(String onRate) {
        this.onRate = onRate;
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

    public String getTotalFirst() {
        return totalFirst;
    }

    public void setTotalFirst(String totalFirst) {
        this.totalFirst = totalFirst;
    }

    public String getTotalFourFive() {
        return totalFourFive;
    }

    public void setTotalFourFive(String totalFourFive) {
        this.totalFourFive = totalFourFive;
    }

    public String getMaxFirst() {
        return maxFirst;
    }

    public void setMaxFirst(String maxFirst) {
        this.maxFirst = maxFirst;
    }

    public String getTotalYard() {
        return totalYard;
    }

    public void setTotalYard(String totalYard) {
        this.totalYard = totalYard;
    }

    public String getTotalHole() {
        return totalHole;
    }

    public void setTotalHole(String totalHole) {
        this.totalHole = totalHole;
    }

    public String getTee() {
        return tee;
    }

    public void setTee(String tee) {
        this.tee = tee;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getCreatedTS() {
        return createdTS;
    }

    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    public CourseInfoBean getCourse() {
        return course;
    }

    public void setCourse(CourseInfoBean course) {
        this.course = course;
    }

    public UserBean getGolfer() {
        return golfer;
    }

    public void setGolfer(UserBean golfer) {
        this.golfer = golfer;
    }

    /**
     * Returns the stored list reference. An absent outIn stays null rather than becoming an empty
     * list, so check for null before iterating.
     */
    public List<OutInBean> getOutIn() {
        return outIn;
    }

    public void setOutIn(List<OutInBean> outIn) {
        this.outIn = outIn;
    }

    /**
     * Likewise null until setScore_hole runs; it is never replaced with an empty list.
     */
    public List<ScoreHoleBean> getScore_hole() {
        return score_hole;
    }

    public void setScore_hole(List<ScoreHoleBean> score_hole) {
        this.score_hole = score_hole;
    }
}
