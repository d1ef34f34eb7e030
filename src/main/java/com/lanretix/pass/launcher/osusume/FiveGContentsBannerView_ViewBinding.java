/*
 * ButterKnife-style binding that fills FiveGContentsBannerView's layout container and image fields
 * from the inflated view by id; findRequiredView fails if its view is missing. unbind nulls both
 * fields and may run only once; a second call throws IllegalStateException.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class FiveGContentsBannerView_ViewBinding implements Unbinder {
  private FiveGContentsBannerView target;

  @UiThread
  public FiveGContentsBannerView_ViewBinding(FiveGContentsBannerView target, View source) {
    this.target = target;

    target.mLayoutImageView = Utils.findRequiredView(source, R.id.layout_smapass_runway, "field 'mLayoutImageView'");
    target.mImageView = Utils.b(source, R.id.image_body, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiveGContentsBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutImageView = null;
    target.mImageView = null;
  }
}
