/*
 * Connects MiniappDialogFragment's title, description, three button-row containers and five button
 * labels to a bound layout. It routes five buttons to three handlers: ok and yes both call onOk,
 * cancel and no both call onCancel, and retry calls onRetry. Each required lookup throws if its id
 * is missing, so the layout must contain every id. unbind nulls all fields and listeners; because
 * it clears target first, a second call throws.
 */
package com.lanretix.pass.launcher.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.obnotia.galaxy.ast.R;

public class MiniappDialogFragment_ViewBinding implements Unbinder {
  private MiniappDialogFragment target;

  /**
   * Each button is kept in a field so unbind can detach its listener.
   */
  private View okButton;

  private View cancelButton;

  private View retryButton;

  private View yesButton;

  private View noButton;

  @UiThread
  public MiniappDialogFragment_ViewBinding(final MiniappDialogFragment target, View source) {
    this.target = target;

    // title_view is resolved through jp.obnotia.galaxy.ast.R; every other id comes from
    // com.lanretix.android.smartpass.R.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.description_view, "field 'mDescriptionView'", TextView.class);
    // The three containers are bound as plain View with no cast, so any view type satisfies them.
    target.mLayoutOneButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.layout_one_button, "field 'mLayoutOneButton'");
    target.mLayoutTwoButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.layout_two_button, "field 'mLayoutTwoButton'");
    target.mLayoutTwoYesNoButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.layout_two_yes_no_button, "field 'mLayoutTwoYesNoButton'");
    target.mRetryTextView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.retry_text_view, "field 'mRetryTextView'", TextView.class);
    target.mOkTextView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.ok_text_view, "field 'mOkTextView'", TextView.class);
    target.mCancelTextView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.cancel_text_view, "field 'mCancelTextView'", TextView.class);
    target.mYesTextView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.yes_text_view, "field 'mYesTextView'", TextView.class);
    target.mNoTextView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.no_text_view, "field 'mNoTextView'", TextView.class);
    // The quoted text only names the handler in the error raised when the view is missing; it has
    // no effect on which method runs.
    okButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.ok_button, "method 'onOk'");
    okButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOk();
      }
    });
    // yes_button shares onOk with ok_button, so the fragment cannot tell which of the two was
    // pressed.
    yesButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.yes_button, "method 'onOk'");
    yesButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOk();
      }
    });
    cancelButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.cancel_button, "method 'onCancel'");
    cancelButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    // no_button shares onCancel with cancel_button in the same way.
    noButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.no_button, "method 'onCancel'");
    noButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    // retry is the only button with a handler of its own.
    retryButton = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.retry_button, "method 'onRetry'");
    retryButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniappDialogFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mLayoutOneButton = null;
    target.mLayoutTwoButton = null;
    target.mLayoutTwoYesNoButton = null;
    target.mRetryTextView = null;
    target.mOkTextView = null;
    target.mCancelTextView = null;
    target.mYesTextView = null;
    target.mNoTextView = null;

    // Listeners are removed before the fields are dropped so the views no longer hold references
    // back to the fragment.
    okButton.setOnClickListener(null);
    okButton = null;
    yesButton.setOnClickListener(null);
    yesButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    noButton.setOnClickListener(null);
    noButton = null;
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
