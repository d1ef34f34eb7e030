/*
 * Connects CampaignBannerContentsView's pager field to the LockableViewPager with the matching id
 * in source, throwing if it is missing or of another type. unbind nulls the field and throws
 * IllegalStateException when called again after the bindings were cleared.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.LockableViewPager;

public class CampaignBannerContentsView_ViewBinding implements Unbinder {
  private CampaignBannerContentsView target;

  @UiThread
  public CampaignBannerContentsView_ViewBinding(CampaignBannerContentsView target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view_pager, "field 'mViewPager'", LockableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignBannerContentsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
