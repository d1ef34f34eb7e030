/*
 * The context-available listener that the Hilt_SettingsActivity constructor registers. Once the
 * activity's context exists, it injects SettingsActivity through the generated component, and the
 * activity's injected flag keeps a repeat callback from injecting again.
 */
package com.lanretix.smartpass.ui.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_SettingsActivity$1 implements OnContextAvailableListener {
    public final Hilt_SettingsActivity activity;

    public Hilt_SettingsActivity$1(Hilt_SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_SettingsActivity activity = this.activity;
        if (!activity.injected) {
            activity.injected = true;
            ((SettingsActivity_GeneratedInjector) activity.generatedComponent()).injectSettingsActivity(((SettingsActivity) activity));
        }
    }
}
