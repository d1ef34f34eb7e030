/*
 * Connects BillingDialogFragment's five TextView fields and its agree button to the views of a
 * bound layout, and undoes that on unbind. The constructor fills the fields and routes clicks on
 * button_agree to onAgree. unbind clears the fields, detaches the listener and may run only once.
 */
package com.lanretix.pass.launcher.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class BillingDialogFragment_ViewBinding implements Unbinder {
  private BillingDialogFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View agreeButton;

  @UiThread
  public BillingDialogFragment_ViewBinding(final BillingDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the quoted text names the field
    // in that error.
    target.mTitle1View = Utils.findRequiredViewAsType(source, R.id.text_title1, "field 'mTitle1View'", TextView.class);
    target.mTitle2View = Utils.findRequiredViewAsType(source, R.id.text_title2, "field 'mTitle2View'", TextView.class);
    target.mTitle3View = Utils.findRequiredViewAsType(source, R.id.text_title3, "field 'mTitle3View'", TextView.class);
    target.mButtonView = Utils.findRequiredViewAsType(source, R.id.text_button, "field 'mButtonView'", TextView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mMessageView'", TextView.class);
    agreeButton = Utils.findRequiredView(source, R.id.button_agree, "method 'onAgree'");
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap does not
    // run onAgree twice.
    agreeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingDialogFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle1View = null;
    target.mTitle2View = null;
    target.mTitle3View = null;
    target.mButtonView = null;
    target.mMessageView = null;

    agreeButton.setOnClickListener(null);
    agreeButton = null;
  }
}
