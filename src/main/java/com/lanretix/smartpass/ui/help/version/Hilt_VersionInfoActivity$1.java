/*
 * Listener added in Hilt_VersionInfoActivity's constructor. Once the context is available, it
 * resolves the activity component a single time, guarded by isInjected, without setting any
 * fields.
 */
package com.lanretix.smartpass.ui.help.version;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_VersionInfoActivity$1 implements OnContextAvailableListener {
  public Hilt_VersionInfoActivity$1(Hilt_VersionInfoActivity activity) {
    this.activity = activity;
  }

  public final Hilt_VersionInfoActivity activity;

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_VersionInfoActivity activity = this.activity;
    if (!activity.isInjected) {
      activity.isInjected = true;
      // VersionInfoActivity has no members to inject; only the component is resolved.
      VersionInfoActivity_GeneratedInjector generatedInjector = ((VersionInfoActivity_GeneratedInjector) activity.generatedComponent());
      // getClass only dereferences the cast component, so a null component throws here, and
      // nothing else is done with the component.
      generatedInjector.getClass();
    }
  }
}
