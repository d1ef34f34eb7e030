/*
 * Binds KlopSettingFragment's header and switch to a view tree and forwards every checked change
 * of the switch to onSwitchKlop. unbind clears both fields and removes the listener, and throws if
 * run twice.
 */
package com.lanretix.pass.launcher.klop;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.CommonTitleView;

public class KlopSettingFragment_ViewBinding implements Unbinder {
  private KlopSettingFragment target;

  private View switchKlopView;

  @UiThread
  public KlopSettingFragment_ViewBinding(final KlopSettingFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mTitleView'", CommonTitleView.class);
    View view;
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // CompoundButton.
    view = Utils.findRequiredView(source, R.id.switch_klop, "field 'mSwitchKlop' and method 'onSwitchKlop'");
    target.mSwitchKlop = Utils.castView(view, R.id.switch_klop, "field 'mSwitchKlop'", CompoundButton.class);
    switchKlopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener also fires for programmatic setChecked calls, which onSwitchKlop filters
        // out with isPressed.
        target.onSwitchKlop(buttonView, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KlopSettingFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSwitchKlop = null;

    ((CompoundButton) switchKlopView).setOnCheckedChangeListener(null);
    switchKlopView = null;
  }
}
