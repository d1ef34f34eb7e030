/*
 * Connects a push-history row holder to its views. It assigns the message and time text views and
 * attaches one listener each to the delete button and the row layout. Those listeners call the
 * holder's onDelete and onClick, which report the row's layout position to the adapter. unbind
 * nulls the two text fields and detaches both listeners, and a second call throws
 * IllegalStateException.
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

public class TabPushHistoryFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private TabPushHistoryFragment.ItemViewHolder target;

  private View deleteButtonView;

  private View itemLayoutView;

  @UiThread
  public TabPushHistoryFragment$ItemViewHolder_ViewBinding(final TabPushHistoryFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mMessageView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTimeView'", TextView.class);
    // The delete button has a handler but no field on the holder, so only this binding holds the
    // view, for unbind.
    view = Utils.findRequiredView(source, R.id.button_delete, "method 'onDelete'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View clicked) {
        target.onDelete();
      }
    });
    // The whole row layout gets its own listener, separate from the delete button.
    view = Utils.findRequiredView(source, R.id.layout_push_history_item, "method 'onClick'");
    itemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPushHistoryFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mTimeView = null;

    // Both listeners are cleared through the views kept in this binding, since the holder has no
    // fields for them.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
