package com.lanretix.smartpass.ui.policy;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Declares no inject method, so the listener only casts to this type.
 */
@GeneratedEntryPoint
@InstallIn
@OriginatingElement
public interface PrivacyPolicyActivity_GeneratedInjector {
}
