/*
 * Connects TabHelpFragment to its layout. The constructor finds the container and the title view
 * in the given root and assigns them to the fragment's fields, and a missing view or one of the
 * wrong type makes the lookup fail. unbind nulls both fields and may run only once per binding.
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

public class TabHelpFragment_ViewBinding implements Unbinder {
  private TabHelpFragment target;

  @UiThread
  public TabHelpFragment_ViewBinding(TabHelpFragment target, View source) {
    this.target = target;

    target.mIncludeMainLayout = Utils.findRequiredViewAsType(source, R.id.help_include_main_layout, "field 'mIncludeMainLayout'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleView'", CommonTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabHelpFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIncludeMainLayout = null;
    target.mTitleView = null;
  }
}
