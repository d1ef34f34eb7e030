/*
 * Connects BannerView's layout container and image fields to the views with matching ids inside
 * source. It throws if a required view is missing or, for the image, is not an ImageView. unbind
 * nulls both fields and throws IllegalStateException on a second call.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class BannerView_ViewBinding implements Unbinder {
  private BannerView target;

  @UiThread
  public BannerView_ViewBinding(BannerView target, View source) {
    this.target = target;

    target.mLayoutImageView = Utils.findRequiredView(source, R.id.layout_smapass_banner, "field 'mLayoutImageView'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_body, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutImageView = null;
    target.mImageView = null;
  }
}
