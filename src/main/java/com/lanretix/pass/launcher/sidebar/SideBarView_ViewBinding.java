/*
 * Binds SideBarView's one list field to the side_list view under a source view and clears it in
 * unbind; a second unbind throws because target is nulled first.
 */
package com.lanretix.pass.launcher.sidebar;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class SideBarView_ViewBinding implements Unbinder {
  private SideBarView target;

  @UiThread
  public SideBarView_ViewBinding(SideBarView target, View source) {
    this.target = target;

    // Butter Knife fails here if side_list is absent or is not an ExpandableListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.side_list, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SideBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
