/*
 * Fills WalkThroughFragment's nine view fields by looking up each ID in the inflated root view,
 * then clears them again in unbind. Utils.findRequiredViewAsType throws when an ID is missing or
 * the view has the wrong class, so the layout must contain all nine. The constructor is marked to
 * run on the UI thread. One instance binds once and may be unbound once.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.ViewPagerIndicator;

public class WalkThroughFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. null means the bindings have already been cleared.
     */
    private WalkThroughFragment target;

    @UiThread
    public WalkThroughFragment_ViewBinding(WalkThroughFragment walkThroughFragment, View view) {
        this.target = walkThroughFragment;
        // The quoted field name goes into the exception message when the view is absent or not an
        // ImageView.
        walkThroughFragment.mBackGroundImage = Utils.findRequiredViewAsType(view, R.id.background_image, "field 'mBackGroundImage'", ImageView.class);
        walkThroughFragment.mTitleImage = Utils.findRequiredViewAsType(view, R.id.title_image, "field 'mTitleImage'", ImageView.class);
        walkThroughFragment.mConductorImage = Utils.findRequiredViewAsType(view, R.id.conductor_image, "field 'mConductorImage'", ImageView.class);
        walkThroughFragment.mPickupLayout = Utils.findRequiredViewAsType(view, R.id.pickup_layout, "field 'mPickupLayout'", LinearLayout.class);
        walkThroughFragment.mPickupImage = Utils.findRequiredViewAsType(view, R.id.pickup_image, "field 'mPickupImage'", ImageView.class);
        walkThroughFragment.mNextButton = Utils.findRequiredViewAsType(view, R.id.next_button, "field 'mNextButton'", TextView.class);
        walkThroughFragment.mFinishButton = Utils.findRequiredViewAsType(view, R.id.finish_button, "field 'mFinishButton'", TextView.class);
        walkThroughFragment.mCloseButton = Utils.findRequiredViewAsType(view, R.id.close_button, "field 'mCloseButton'", ImageView.class);
        walkThroughFragment.mIndicatorSlide = Utils.findRequiredViewAsType(view, R.id.view_pager_indicator_slide, "field 'mIndicatorSlide'", ViewPagerIndicator.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        WalkThroughFragment walkThroughFragment = this.target;
        // A second unbind throws instead of silently doing nothing again.
        if (walkThroughFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are nulled, so any later unbind call sees null
        // and throws.
        this.target = null;
        walkThroughFragment.mBackGroundImage = null;
        walkThroughFragment.mTitleImage = null;
        walkThroughFragment.mConductorImage = null;
        walkThroughFragment.mPickupLayout = null;
        walkThroughFragment.mPickupImage = null;
        walkThroughFragment.mNextButton = null;
        walkThroughFragment.mFinishButton = null;
        walkThroughFragment.mCloseButton = null;
        walkThroughFragment.mIndicatorSlide = null;
    }
}
