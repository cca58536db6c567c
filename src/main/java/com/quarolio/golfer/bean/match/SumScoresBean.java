/*
 * Groups per-hole rows into three lists: eagle, birdie and holeInOne. The class does no grouping
 * itself, and because the lists are independent, nothing stops the same ScoreHoleBean from
 * appearing in more than one.
 */
package com.quarolio.golfer.bean.match;

import java.io.Serializable;
import java.util.List;

public class SumScoresBean implements Serializable {
    private List<ScoreHoleBean> eagle;
    private List<ScoreHoleBean> birdie;
    private List<ScoreHoleBean> holeInOne;

    public List<ScoreHoleBean> getEagle() {
        return eagle;
    }

    public void setEagle(List<ScoreHoleBean> eagle) {
        this.eagle = eagle;
    }

    public List<ScoreHoleBean> getBirdie() {
        return birdie;
    }

    public void setBirdie(List<ScoreHoleBean> birdie) {
        this.birdie = birdie;
    }

    public List<ScoreHoleBean> getHoleInOne() {
        return holeInOne;
    }

    public void setHoleInOne(List<ScoreHoleBean> holeInOne) {
        this.holeInOne = holeInOne;
    }
}
