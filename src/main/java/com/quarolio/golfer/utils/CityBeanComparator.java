/*
 * Orders cities by their sort letters with "#" after every other value; the static helper is
 * shared with the golfer comparator.
 */
package com.quarolio.golfer.utils;

import com.quarolio.golfer.bean.city.CityBean;

import java.util.Comparator;

/**
 * 城市按拼音首字母排序，"#" 排在最后
 */
public class CityBeanComparator implements Comparator<CityBean> {

    @Override
    public int compare(CityBean o1, CityBean o2) {
        return compareSortLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareSortLetters(String s1, String s2) {
        boolean other1 = "#".equals(s1), other2 = "#".equals(s2);
        if (other1 || other2) {
            // Boolean.compare(false, true) is negative, so a non-"#" value sorts before "#", and
            // two "#" values are equal.
            return Boolean.compare(other1, other2);
        }
        // Reached only when neither is "#", so both must be non-null here.
        return s1.compareTo(s2);
    }
}
