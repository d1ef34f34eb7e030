/*
 * Context-available callback that the develop-data base activity registers in its constructor. On
 * its first run it sets the activity's injected flag and fetches the activity component as the
 * entry-point type.
 */
package com.lanretix.smartpass.ui.settings.develop;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_DevelopDataActivity$1 implements OnContextAvailableListener {
    public final Hilt_DevelopDataActivity activity;

    public Hilt_DevelopDataActivity$1(Hilt_DevelopDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_DevelopDataActivity activity = this.activity;
        // The flag limits the body to one run per activity instance, however often the callback
        // fires.
        if (!activity.injected) {
            activity.injected = true;
            DevelopDataActivity_GeneratedInjector injector =
                    (DevelopDataActivity_GeneratedInjector) activity.generatedComponent();
            DevelopDataActivity dataActivity = (DevelopDataActivity) activity;
            // The entry point has no inject method, so this call only dereferences the injector,
            // and a null component would throw here.
            injector.getClass();
        }
    }
}
