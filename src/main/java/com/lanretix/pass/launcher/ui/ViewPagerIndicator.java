/*
 * Draws one radio-button dot per page in a centred horizontal row and marks the current page.
 * setCount rebuilds the dots and checks the first one. setCurrentPosition clamps its argument into
 * range and checks that dot, and the radio group unchecks the rest.
 */
package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanretix.android.smartpass.R;

/**
 * ViewPager用のインジケーター.
 */
public class ViewPagerIndicator extends RadioGroup {

    private int count;

    /**
     * Drawable used for the dots; changing it affects only dots built by the next setCount.
     */
    private int pageControlButtonResId = R.drawable.page_ctrl_button_s;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        this.count = count;
        removeAllViews();

        // 8 dp in pixels, truncated: density 2.75 gives a 22 px margin on each side of a dot.
        int dp = (int) (8 * getResources().getDisplayMetrics().density);

        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(getContext());
            // The dots are neither focusable nor clickable, so only setCurrentPosition changes
            // which one is checked.
            button.setFocusable(false);
            button.setClickable(false);

            // Below API 17 the drawable is loaded and its intrinsic size is set on the layout
            // params explicitly. From 17 on, the resource id is set and the default params keep
            // their size.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Drawable dr = getResources().getDrawable(pageControlButtonResId);
                button.setButtonDrawable(dr);

                LinearLayout.LayoutParams params = generateDefaultLayoutParams();
                params.width = dr.getIntrinsicWidth();
                params.height = dr.getIntrinsicHeight();
                params.setMargins(dp, 0, dp, 0);
                button.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = generateDefaultLayoutParams();
                params.setMargins(dp, 0, dp, 0);
                button.setLayoutParams(params);
                button.setButtonDrawable(pageControlButtonResId);
            }
            addView(button);
        }
        // -1 is clamped to 0, so the first dot is checked whenever count is above zero.
        setCurrentPosition(-1);
    }

    public void setCurrentPosition(int position) {
        // With count 5, position 7 becomes 4 and -3 becomes 0. With count 0, any position ends as
        // -1 and nothing is checked.
        if (position >= count) {
            position = count - 1;
        }
        if (position < 0) {
            if (count > 0) {
                position = 0;
            } else {
                position = -1;
            }
        }
        if (0 <= position && position < count) {
            RadioButton button = (RadioButton) getChildAt(position);
            button.setChecked(true);
        }
    }

    public void setPageControlButtonResId(int resId) {
        this.pageControlButtonResId = resId;
    }
}
