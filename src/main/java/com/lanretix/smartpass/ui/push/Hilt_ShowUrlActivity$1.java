/*
 * Context listener for Hilt_ShowUrlActivity: on the first callback it marks the activity injected
 * and has the activity component fill ShowUrlActivity's fields.
 */
package com.lanretix.smartpass.ui.push;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_ShowUrlActivity$1 implements OnContextAvailableListener {
   public final Hilt_ShowUrlActivity activity;

   public Hilt_ShowUrlActivity$1(Hilt_ShowUrlActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      Hilt_ShowUrlActivity activity = this.activity;
      if (!activity.injected) {
         // Set before inject runs, so later callbacks on the same activity do nothing.
         activity.injected = true;
         ((ShowUrlActivity_GeneratedInjector) activity.generatedComponent()).inject((ShowUrlActivity) activity);
      }
   }
}
