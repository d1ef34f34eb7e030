package com.lanretix.pass.launcher.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_AuPayActivity$1 implements OnContextAvailableListener {

  public final Hilt_AuPayActivity activity;

  public Hilt_AuPayActivity$1(Hilt_AuPayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_AuPayActivity hiltActivity = this.activity;
    if (!hiltActivity.injected) {
      // The flag is set first, so a repeated context-available callback does nothing.
      hiltActivity.injected = true;
      // The entry point has no members to inject; only the casts and the null check remain.
      AuPayActivity_GeneratedInjector injector = (AuPayActivity_GeneratedInjector) hiltActivity.generatedComponent();
      // The cast throws ClassCastException unless this activity is an AuPayActivity.
      AuPayActivity auPayActivity = (AuPayActivity) hiltActivity;
      injector.getClass();
    }
  }
}
