/*
 * Wires a QrCodePermitFragment to its layout: the constructor stores the type image and the two
 * permit text views in the fragment's fields, then attaches debounced click listeners that send
 * the back and permit buttons to onBack and onPermit. The two button views are kept here so that
 * unbind can detach their listeners. unbind nulls everything the constructor set and may run only
 * once.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class QrCodePermitFragment_ViewBinding implements Unbinder {
  private QrCodePermitFragment target;

  private View backButtonView;

  private View permitButtonView;

  /**
   * Each lookup throws if its id is missing or, for typed lookups, if the view has another type;
   * the description string names the field or method in that error.
   */
  @UiThread
  public QrCodePermitFragment_ViewBinding(final QrCodePermitFragment target, View source) {
    this.target = target;

    target.mImageType = Utils.findRequiredViewAsType(source, R.id.image_type, "field 'mImageType'", ImageView.class);
    target.mTextPermit = Utils.findRequiredViewAsType(source, R.id.text_permit, "field 'mTextPermit'", TextView.class);
    target.mTextPermitMessage = Utils.findRequiredViewAsType(source, R.id.text_permit_message, "field 'mTextPermitMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_permit, "method 'onPermit'");
    permitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodePermitFragment target = this.target;
    // Clearing target first makes a second unbind fail fast here rather than dereference button
    // fields that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageType = null;
    target.mTextPermit = null;
    target.mTextPermitMessage = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    permitButtonView.setOnClickListener(null);
    permitButtonView = null;
  }
}
