package com.lanretix.smartpass.auth.pazs;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Has no members and implements no Factory, so it cannot supply PazsWorker.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PazsWorker_Factory {
}
