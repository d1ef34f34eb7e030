/*
 * Shows a section title in a vertical LinearLayout inflated from a layout resource, and
 * ButterKnife binds its TextView after inflation. CommonTitleInfo carries a string resource and a
 * dark-background flag. setInfo applies the title either as white text on a dark colour or on a
 * white background. setTitleResource sets white text on a transparent background.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;

public class CommonTitleView extends LinearLayout
{
    /**
     * Item that describes one title row. The one-argument constructor gives a light background.
     */
    public static class CommonTitleInfo implements OsusumeItem
    {
        final @StringRes int titleResId;
        final boolean darkBackground;

        public CommonTitleInfo(int titleResId_)
        {
            this(titleResId_, false);
        }

        public CommonTitleInfo(final int titleResId_, final boolean darkBackground_)
        {
            this.titleResId = titleResId_;
            this.darkBackground = darkBackground_;
        }
    }

    @BindView
    TextView mTitleView;

    public CommonTitleView(Context context)
    {
        this(context, null);
    }

    public CommonTitleView(
        Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommonTitleView(
        Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflation has to come before binding, because ButterKnife looks up the title view among
        // the children just added.
        inflate(context, R.layout.include_common_title, this);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
        // The top and bottom spacing come from dimension resources and are applied as padding, not
        // margins, so they lie inside this view's background.
        setPadding(0,
            context.getResources().getDimensionPixelSize(R.dimen.common_title_margin_top),
            0,
            context.getResources().getDimensionPixelSize(R.dimen.common_title_margin_bottom));
    }

    public void setInfo(@NonNull CommonTitleInfo info)
    {
        this.mTitleView.setText(info.titleResId);
        if (info.darkBackground)
        {
            this.setBackgroundResource(R.color.home_5g_dark_entertainment);
            this.mTitleView.setTextColor(Color.WHITE);
        }
        else
        {
            this.setBackgroundColor(Color.WHITE);
       }
    }

    void setTitleResource(@StringRes int resourceId)
    {
        this.mTitleView.setText(resourceId);
        this.mTitleView.setTextColor(Color.WHITE);
        this.setBackgroundColor(Color.TRANSPARENT);
   }
}
