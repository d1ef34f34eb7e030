/*
 * Context-available listener that the settings activity's Hilt base class registers; on its first
 * call it marks the activity injected and fetches the activity component.
 */
package com.lanretix.smartpass.ui.settings.auid;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_AuIdSettingActivity$1 implements OnContextAvailableListener {
  public Hilt_AuIdSettingActivity$1(Hilt_AuIdSettingActivity activity) {
    this.activity = activity;
  }

  public final Hilt_AuIdSettingActivity activity;

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_AuIdSettingActivity activity = this.activity;
    // The flag makes only the first callback do work, and it is set before the component lookup,
    // so a lookup that throws is not tried again.
    if (!activity.injected) {
      activity.injected = true;
      // Nothing is injected here; only the type casts and the null check on the component remain.
      AuIdSettingActivity_GeneratedInjector injector = (AuIdSettingActivity_GeneratedInjector) activity.generatedComponent();
      AuIdSettingActivity settingActivity = (AuIdSettingActivity) activity;
      injector.getClass();
    }
  }
}
