/*
 * Attaches the settings fragment's title bar and item list. The constructor finds each required
 * view by id in the inflated root, casts it to its type and stores it on the fragment. unbind
 * nulls both fields and the target.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class TabSettingFragment_ViewBinding implements Unbinder {
  private TabSettingFragment target;

  @UiThread
  public TabSettingFragment_ViewBinding(TabSettingFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mTitleView'", CommonTitleView.class);
    target.mItemList = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'mItemList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSettingFragment target = this.target;
    // The first unbind clears target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mItemList = null;
  }
}
