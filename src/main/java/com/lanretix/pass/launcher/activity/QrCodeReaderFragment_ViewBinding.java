/*
 * Connects a QrCodeReaderFragment to its layout: the constructor fills the fragment's camera
 * preview, message text, help link and light button fields. It also attaches debounced listeners
 * that route the light, back and select-image buttons to onLight, onBack and onSelectImage. The
 * three button views are held in this object so that unbind can remove their listeners. unbind
 * then nulls every field it set, and it can succeed only once.
 */
package com.lanretix.pass.launcher.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.LinkedTextView;

public class QrCodeReaderFragment_ViewBinding implements Unbinder {
  private QrCodeReaderFragment target;

  private View lightButtonView;

  private View backButtonView;

  private View selectImageButtonView;

  @UiThread
  public QrCodeReaderFragment_ViewBinding(final QrCodeReaderFragment target, View source) {
    this.target = target;

    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameraPreview'", SurfaceView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mMessageText'", TextView.class);
    target.mLinkHelpText = Utils.findRequiredViewAsType(source, R.id.text_link_help, "field 'mLinkHelpText'", LinkedTextView.class);
    View view;
    // A single lookup serves both the field and the handler: the plain view gets the listener,
    // while castView checks that it is an ImageView before it is assigned to mLightButton.
    view = Utils.findRequiredView(source, R.id.button_light, "field 'mLightButton' and method 'onLight'");
    target.mLightButton = Utils.castView(view, R.id.button_light, "field 'mLightButton'", ImageView.class);
    lightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_select_image, "method 'onSelectImage'");
    selectImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeReaderFragment target = this.target;
    // A null target means unbind has already run, so the exception stops a second call from using
    // button fields that are now null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPreview = null;
    target.mMessageText = null;
    target.mLinkHelpText = null;
    target.mLightButton = null;

    // Each anonymous listener captures the fragment as target, so a listener left on a view would
    // keep the fragment reachable for as long as that view lives.
    lightButtonView.setOnClickListener(null);
    lightButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    selectImageButtonView.setOnClickListener(null);
    selectImageButtonView = null;
  }
}
