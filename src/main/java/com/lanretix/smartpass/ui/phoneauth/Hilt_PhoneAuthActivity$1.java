/*
 * Listener that the phone auth activity registers in its constructor. When the activity's context
 * becomes available, it marks the activity as injected and fetches its Hilt component, at most
 * once per activity.
 */
package com.lanretix.smartpass.ui.phoneauth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_PhoneAuthActivity$1 implements OnContextAvailableListener {
  public final Hilt_PhoneAuthActivity owner;

  public Hilt_PhoneAuthActivity$1(Hilt_PhoneAuthActivity owner) {
    this.owner = owner;
  }

  @Override
  public final void onContextAvailable(Context context) {
    Hilt_PhoneAuthActivity owner = this.owner;
    if (!owner.injected) {
      owner.injected = true;
      // The injector declares no members, so only the component is obtained
      ((PhoneAuthActivity_GeneratedInjector) owner.generatedComponent()).getClass();
    }
  }
}
