/*
 * Holds the par total and the gross total for one group of holes as text. Comparing them means
 * parsing both: "36" and "41" give 41 − 36 = 5 over par.
 */
package com.quarolio.golfer.bean.match;

import java.io.Serializable;

public class OutInBean implements Serializable {
    private String parSum;
    private String grossSum;

    public String getParSum() {
        return parSum;
    }

    public void setParSum(String parSum) {
        this.parSum = parSum;
    }

    public String getGrossSum() {
        return grossSum;
    }

    public void setGrossSum(String grossSum) {
        this.grossSum = grossSum;
    }
}
