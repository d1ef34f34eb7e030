package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {
    /**
     * Swiping starts enabled.
     */
    public boolean swipeEnabled = true;

    public LockableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While disabled, this method and onTouchEvent both return false, so paging gestures stop
        // but child views still receive touches.
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.swipeEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * The change takes effect from the next touch event the pager sees.
     */
    public void setSwipeable(boolean swipeable) {
        this.swipeEnabled = swipeable;
    }
}
