/*
 * Hilt entry point in the activity component for PrivacyPolicyActivity; it declares no methods and
 * only serves as the cast target.
 */
package com.lanretix.smartpass.ui.policy;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = PrivacyPolicyActivity.class
)
public interface PrivacyPolicyActivity_GeneratedInjector {
}
