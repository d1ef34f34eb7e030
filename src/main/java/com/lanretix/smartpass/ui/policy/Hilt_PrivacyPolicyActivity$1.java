/*
 * Listener that the activity base registers in its constructor: on the first context callback it
 * marks the activity injected and casts the generated component to the injector interface, which
 * declares no methods.
 */
package com.lanretix.smartpass.ui.policy;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_PrivacyPolicyActivity$1 implements OnContextAvailableListener {
   public final Hilt_PrivacyPolicyActivity activity;

   public Hilt_PrivacyPolicyActivity$1(Hilt_PrivacyPolicyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      Hilt_PrivacyPolicyActivity activity = this.activity;
      if (!activity.injected) {
         // The flag is set before the component is fetched, so any later callback skips this
         // block.
         activity.injected = true;
         PrivacyPolicyActivity_GeneratedInjector injector = (PrivacyPolicyActivity_GeneratedInjector) activity.generatedComponent();
         PrivacyPolicyActivity policyActivity = (PrivacyPolicyActivity) activity;
         injector.getClass();
      }
   }
}
