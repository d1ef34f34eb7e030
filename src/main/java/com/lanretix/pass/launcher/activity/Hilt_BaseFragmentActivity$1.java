/*
 * Context-available listener that Hilt_BaseFragmentActivity registers in its constructor, so that
 * activity.inject() runs as soon as AndroidX reports the activity's context.
 */
package com.lanretix.pass.launcher.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_BaseFragmentActivity$1 implements OnContextAvailableListener {
  public Hilt_BaseFragmentActivity$1(Hilt_BaseFragmentActivity activity) {
    this.activity = activity;
  }

  public final Hilt_BaseFragmentActivity activity;

  @Override
  public final void onContextAvailable(Context context) {
    activity.inject();
  }
}
