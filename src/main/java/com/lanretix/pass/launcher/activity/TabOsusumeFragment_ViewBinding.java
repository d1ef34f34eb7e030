/*
 * Connects TabOsusumeFragment to the views under source by filling its search, title, shadow and
 * entry-button fields. It also attaches a listener to the entry button that calls onEntryButton.
 * unbind nulls those four fields and detaches the listener, and it throws IllegalStateException if
 * the bindings are already cleared.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.search.SearchView;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class TabOsusumeFragment_ViewBinding implements Unbinder {
  private TabOsusumeFragment target;

  private View entryButtonView;

  @UiThread
  public TabOsusumeFragment_ViewBinding(final TabOsusumeFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchView = Utils.b(source, R.id.title_layout, "field 'mSearchView'", SearchView.class);
    target.mTitleView = Utils.b(source, R.id.title_bar, "field 'mTitleView'", CommonTitleView.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'mShadowView'");
    view = Utils.findRequiredView(source, R.id.entry_button, "field 'mEntryButton' and method 'onEntryButton'");
    target.mEntryButton = view;
    // The same view is kept here as well as in mEntryButton, because unbind nulls the fragment
    // field before it removes the listener.
    entryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View clicked) {
        target.onEntryButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabOsusumeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mTitleView = null;
    target.mShadowView = null;
    target.mEntryButton = null;

    // This uses the binding's own reference, which is still set after target.mEntryButton became
    // null above.
    entryButtonView.setOnClickListener(null);
    entryButtonView = null;
  }
}
