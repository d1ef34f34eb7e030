/*
 * Binds the text view of one settings row and releases it again. The constructor looks up the
 * required TextView by id in the given root and stores it on the row. unbind nulls that field and
 * drops the target.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class TabSettingFragment$ContentView_ViewBinding implements Unbinder {
  private TabSettingFragment.ContentView target;

  @UiThread
  public TabSettingFragment$ContentView_ViewBinding(TabSettingFragment.ContentView target,
                                                    View source) {
    this.target = target;

    target.mItemTextView = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'mItemTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSettingFragment.ContentView target = this.target;
    // The first unbind sets target to null, so a second call fails here and each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTextView = null;
  }
}
