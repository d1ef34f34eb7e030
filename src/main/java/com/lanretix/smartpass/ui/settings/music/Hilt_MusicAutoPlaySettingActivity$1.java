package com.lanretix.smartpass.ui.settings.music;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Context-available callback that the music auto-play base activity registers in its constructor.
 * It marks the activity injected and fetches the activity component as the music entry-point type,
 * at most once per activity instance.
 */
class Hilt_MusicAutoPlaySettingActivity$1 implements OnContextAvailableListener {

    public final Hilt_MusicAutoPlaySettingActivity activity;

    public Hilt_MusicAutoPlaySettingActivity$1(Hilt_MusicAutoPlaySettingActivity hilt_MusicAutoPlaySettingActivity) {
        this.activity = hilt_MusicAutoPlaySettingActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_MusicAutoPlaySettingActivity hilt_MusicAutoPlaySettingActivity = this.activity;
        // Returning early once the flag is set keeps repeated callbacks from touching the
        // component again.
        if (hilt_MusicAutoPlaySettingActivity.injected) {
            return;
        }
        hilt_MusicAutoPlaySettingActivity.injected = true;
        MusicAutoPlaySettingActivity_GeneratedInjector musicAutoPlaySettingActivity_GeneratedInjector =
                (MusicAutoPlaySettingActivity_GeneratedInjector) hilt_MusicAutoPlaySettingActivity.generatedComponent();
        MusicAutoPlaySettingActivity musicAutoPlaySettingActivity =
                (MusicAutoPlaySettingActivity) hilt_MusicAutoPlaySettingActivity;
        // The entry point declares no inject method, so this call only dereferences the injector;
        // a null component would throw here.
        musicAutoPlaySettingActivity_GeneratedInjector.getClass();
    }
}
