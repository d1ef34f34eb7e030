/*
 * Context-available listener registered by the switch activity's Hilt base class; on the first
 * call it marks the activity injected and fetches its component.
 */
package com.lanretix.smartpass.ui.settings.auid.logout;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_AuIdSwitchActivity$1 implements OnContextAvailableListener {
  public Hilt_AuIdSwitchActivity$1(Hilt_AuIdSwitchActivity activity) {
    this.activity = activity;
  }

  public final Hilt_AuIdSwitchActivity activity;

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_AuIdSwitchActivity activity = this.activity;
    // Only the first callback passes this check, and because the flag is set before the lookup, a
    // lookup that throws is never repeated.
    if (!activity.injected) {
      activity.injected = true;
      // Nothing is injected here; only the type casts and the null check on the component remain.
      AuIdSwitchActivity_GeneratedInjector injector = (AuIdSwitchActivity_GeneratedInjector) activity.generatedComponent();
      AuIdSwitchActivity switchActivity = (AuIdSwitchActivity) activity;
      injector.getClass();
    }
  }
}
