package com.lanretix.smartpass.ui.setup;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Carries only Dagger metadata annotations and declares no members or provider fields.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckVersionViewModel_Factory {
}
