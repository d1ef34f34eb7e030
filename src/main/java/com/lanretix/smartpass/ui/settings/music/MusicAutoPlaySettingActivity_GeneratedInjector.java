/*
 * Hilt entry point in ActivityComponent for the music auto-play activity; it has no methods, so
 * the listener's cast gives it nothing to inject.
 */
package com.lanretix.smartpass.ui.settings.music;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = MusicAutoPlaySettingActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MusicAutoPlaySettingActivity_GeneratedInjector {
}
