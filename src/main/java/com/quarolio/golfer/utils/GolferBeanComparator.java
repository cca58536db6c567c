/*
 * Sorts golfers by their sort letters with "#" last, using the same rule as cities through
 * CityBeanComparator.compareSortLetters.
 */
package com.quarolio.golfer.utils;

import com.quarolio.golfer.bean.GolferBean;

import java.util.Comparator;

/**
 * 球友按拼音首字母排序，"#" 排在最后
 */
public class GolferBeanComparator implements Comparator<GolferBean> {

    @Override
    public int compare(GolferBean o1, GolferBean o2) {
        return CityBeanComparator.compareSortLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
