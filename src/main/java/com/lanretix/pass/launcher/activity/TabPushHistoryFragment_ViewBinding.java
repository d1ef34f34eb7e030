/*
 * Assigns TabPushHistoryFragment's title view, list and empty-message text from the views under
 * source. No handlers are attached, so unbind only nulls these three fields. The fragment calls
 * unbind from onDestroyView.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class TabPushHistoryFragment_ViewBinding implements Unbinder {
  private TabPushHistoryFragment target;

  @UiThread
  public TabPushHistoryFragment_ViewBinding(TabPushHistoryFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mTitleView'", CommonTitleView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_push_history, "field 'mListView'", RecyclerView.class);
    target.mEmptyMessageView = Utils.findRequiredViewAsType(source, R.id.text_empty_message, "field 'mEmptyMessageView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPushHistoryFragment target = this.target;
    // A second call fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mListView = null;
    target.mEmptyMessageView = null;
  }
}
