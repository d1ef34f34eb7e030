/*
 * Hilt entry point installed in ActivityComponent; the activity's component is cast to it so that
 * inject can set LocationSettingActivity's fields.
 */
package com.lanretix.smartpass.ui.location;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = LocationSettingActivity.class)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface LocationSettingActivity_GeneratedInjector {
    void inject(LocationSettingActivity locationSettingActivity);
}
