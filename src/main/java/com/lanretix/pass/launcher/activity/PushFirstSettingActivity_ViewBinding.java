/*
 * Binds PushFirstSettingActivity's title bar and toggle fields and forwards toggle changes and
 * taps on the skip and setting buttons to its handler methods. unbind reverses this, clearing the
 * fields and removing all three listeners.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class PushFirstSettingActivity_ViewBinding implements Unbinder {
  private PushFirstSettingActivity target;

  private View toggleReceiveView;

  private View buttonSkipView;

  private View buttonSettingView;

  @UiThread
  public PushFirstSettingActivity_ViewBinding(final PushFirstSettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredView(source, R.id.layout_title_bar, "field 'mTitleBar'");
    // One lookup serves both the field and the checked-change listener; castView then fails with a
    // named message if the view is not a CompoundButton.
    View viewSource = Utils.findRequiredView(source, R.id.toggle_receive, "field 'mToggleReceive' and method 'onCheckedChanged'");
    target.mToggleReceive = Utils.castView(viewSource, R.id.toggle_receive, "field 'mToggleReceive'", CompoundButton.class);
    toggleReceiveView = viewSource;
    ((CompoundButton) viewSource).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    View view;
    view = Utils.findRequiredView(source, R.id.button_skip, "method 'onSkip'");
    buttonSkipView = view;
    // Each button gets a debouncing listener, which drops taps arriving right after an accepted
    // one, so a double tap does not run saveSettingAndProceed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_setting, "method 'onSetting'");
    buttonSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushFirstSettingActivity target = this.target;
    // Calling unbind twice throws, so the fields and listener references are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mToggleReceive = null;

    ((CompoundButton) toggleReceiveView).setOnCheckedChangeListener(null);
    toggleReceiveView = null;
    buttonSkipView.setOnClickListener(null);
    buttonSkipView = null;
    buttonSettingView.setOnClickListener(null);
    buttonSettingView = null;
  }
}
