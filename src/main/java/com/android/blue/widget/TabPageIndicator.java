package com.android.blue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.blue.widget.pageindicator.SlidingTabLayout;

/**
 * The tab strip above a ViewPager: the main screen's strip with one title colour for its tabs and
 * one colour for the bar under the selected tab.
 */
public class TabPageIndicator extends SlidingTabLayout {
    private int titleColor = 0xFFFFFFFF;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTitleColor(int color) {
        titleColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }

    public void setIndicatorColor(int color) {
        setSelectedIndicatorColors(color);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        setTabTitleColor(titleColor);
    }
}
