package com.lanretix.smartpass.auth.nazs;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Has no members and implements no Factory, so it cannot supply NazsWorker.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NazsWorker_Factory {
}
