/*
 * Sets NativeAdView's ad frame field, tied to the ad_frame layout id under the given source, and
 * clears it on unbind, which may run only once.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class NativeAdView_ViewBinding implements Unbinder
{
    private NativeAdView target;

    @UiThread
    public NativeAdView_ViewBinding(NativeAdView target, View source) {
        this.target = target;

        target.mAdFrame = Utils.b(source, R.id.ad_frame, "field 'mAdFrame'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NativeAdView target = this.target;
        // A second unbind throws, since the target was already dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdFrame = null;
    }
}
