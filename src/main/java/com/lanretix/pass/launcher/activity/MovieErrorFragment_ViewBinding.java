/*
 * Connects a MovieErrorFragment to its inflated views: the header and error message text go into
 * the fragment's fields, and taps on the back_to_entame_button call onBackClick. unbind reverses
 * this once.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class MovieErrorFragment_ViewBinding implements Unbinder {
  private MovieErrorFragment target;

  private View viewBackToEntame;

  @UiThread
  public MovieErrorFragment_ViewBinding(final MovieErrorFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTitleView'", CommonTitleView.class);
    target.mErrorMessageView = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'mErrorMessageView'", TextView.class);
    // This button is only a click target, so it is kept in viewBackToEntame rather than in a
    // fragment field, which lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.back_to_entame_button, "method 'onBackClick'");
    viewBackToEntame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieErrorFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mErrorMessageView = null;

    viewBackToEntame.setOnClickListener(null);
    viewBackToEntame = null;
  }
}
