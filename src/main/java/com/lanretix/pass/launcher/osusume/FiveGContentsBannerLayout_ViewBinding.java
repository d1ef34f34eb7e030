/*
 * ButterKnife-style binding that fills FiveGContentsBannerLayout's mViewPager with the
 * LockableViewPager under runway_view_pager. unbind nulls that field and may run only once; a
 * second call throws IllegalStateException because the target is already null.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.LockableViewPager;

public class FiveGContentsBannerLayout_ViewBinding implements Unbinder {
  private FiveGContentsBannerLayout target;

  @UiThread
  public FiveGContentsBannerLayout_ViewBinding(FiveGContentsBannerLayout target, View source) {
    this.target = target;

    target.mViewPager = Utils.b(source, R.id.runway_view_pager, "field 'mViewPager'", LockableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiveGContentsBannerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
