/*
 * ViewPager whose touch handlers swallow IllegalArgumentException from the base class and report
 * the event as unhandled, so multi-finger gestures on zoomable pages do not crash the screen.
 */
package com.quarolio.golfer.activity.scanimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持图片多点缩放的 ViewPager：屏蔽多点触摸时 ViewPager 抛出的 pointerIndex 异常
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false drops only this event; the next one goes to the base class again.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
