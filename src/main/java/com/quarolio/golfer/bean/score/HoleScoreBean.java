/*
 * Carries one hole's score record: ids, hole name, local name and par, the score and the gross,
 * putter, penalty, bunker, lostBall, OB, waterHazard and other counts, a best-club label, a
 * last-penalty flag and a list of per-club strings. Every value except the flag and the list is
 * held as text, so callers must parse it before doing arithmetic. The class runs no logic of its
 * own: it only stores and returns what it is given.
 */
package com.quarolio.golfer.bean.score;

import java.io.Serializable;
import java.util.List;

public class HoleScoreBean implements Serializable {
    /**
     * Count fields start as "0" and id and name fields start as empty text, so on a fresh bean no
     * String getter returns null. currentRodPar instead starts as a fixed non-numeric label, so
     * code that parses it as a number must handle that starting text.
     */
    private String scoreId = "", holeId = "", score = "0", addRodNum = "0", bestClub = "",
            currentRodPar = "开始", gross = "0", putter = "0",
            penalty = "0", bunker = "0", lostBall = "0",
            OB = "0", waterHazard = "0", other = "0",
            holeName = "", localHoleName = "", par = "", onRateScore = "0";
    private boolean isLastPenalty;
    /**
     * Stays null until setClubScore is called. The setter keeps the caller's own list, so later
     * changes to that list show through getClubScore.
     */
    private List<String> clubScore;

    public HoleScoreBean() {
    }

    /**
     * Fills only the two names and par; every other field keeps its declared default, so for
     * example getScore() still returns "0" and getClubScore() returns null.
     */
    public HoleScoreBean(String holeName, String localHoleName, String par) {
        this.holeName = holeName;
        this.localHoleName = localHoleName;
        this.par = par;
    }

    public String getAddRodNum() {
        return addRodNum;
    }

    public void setAddRodNum(String addRodNum) {
        this.addRodNum = addRodNum;
    }

    public String getLocalHoleName() {
        return localHoleName;
    }

    public void setLocalHoleName(String localHoleName) {
        this.localHoleName = localHoleName;
    }

    public String getOnRateScore() {
        return onRateScore;
    }

    public void setOnRateScore(String onRateScore) {
        this.onRateScore = onRateScore;
    }

    public boolean isLastPenalty() {
        return isLastPenalty;
    }

    public void setIsLastPenalty(boolean lastPenalty) {
        isLastPenalty = lastPenalty;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBestClub() {
        return bestClub;
    }

    public void setBestClub(String bestClub) {
        this.bestClub = bestClub;
    }

    public void setHoleName(String holeName) {
        this.holeName = holeName;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getHoleName() {
        return holeName;
    }

    public String getPar() {
        return par;
    }

    public String getCurrentRodPar() {
        return currentRodPar;
    }

    public void setCurrentRodPar(String currentRodPar) {
        this.currentRodPar = currentRodPar;
    }

    public List<String> getClubScore() {
        return clubScore;
    }

    public void setClubScore(List<String> clubScore) {
        this.clubScore = clubScore;
    }

    public String getGross() {
        return gross;
    }

    public void setGross(String gross) {
        this.gross = gross;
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

    public String getBunker() {
        return bunker;
    }

    public void setBunker(String bunker) {
        this.bunker = bunker;
    }

    public String getLostBall() {
        return lostBall;
    }

    public void setLostBall(String lostBall) {
        this.lostBall = lostBall;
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
}
