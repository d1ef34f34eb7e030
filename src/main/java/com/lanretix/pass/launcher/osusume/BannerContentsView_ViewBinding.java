/*
 * Links BannerContentsView's pager and dot-container fields to the views with matching ids inside
 * source, and clears them again on unbind. Utils.findRequiredViewAsType throws when a view is
 * missing or of the wrong type. unbind works once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.LockableViewPager;

public class BannerContentsView_ViewBinding implements Unbinder {
  private BannerContentsView target;

  @UiThread
  public BannerContentsView_ViewBinding(BannerContentsView target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view_pager, "field 'mViewPager'", LockableViewPager.class);
    target.mPositionView = Utils.findRequiredViewAsType(source, R.id.banner_position_view, "field 'mPositionView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerContentsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPositionView = null;
  }
}
