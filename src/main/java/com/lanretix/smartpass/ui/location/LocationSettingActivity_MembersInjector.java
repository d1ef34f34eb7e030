package com.lanretix.smartpass.ui.location;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Has no body; it only supplies the MembersInjector type for LocationSettingActivity.
 */
@QualifierMetadata
@DaggerGenerated
public final class LocationSettingActivity_MembersInjector implements MembersInjector<LocationSettingActivity> {
}
