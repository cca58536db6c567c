/*
 * Adds the full GolferBean of the player to an inherited ScoreItem, so one object carries both the
 * score and who made it.
 */
package com.quarolio.golfer.bean.dynamic;

import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.ScoreItem;

import java.io.Serializable;

public class DiscoverItem extends ScoreItem implements Serializable {
    private GolferBean golfer;

    public GolferBean getGolfer() {
        return golfer;
    }

    public void setGolfer(GolferBean golfer) {
        this.golfer = golfer;
    }
}
