package com.lanretix.smartpass.push.opo;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Carries only Dagger metadata annotations and declares no members or methods.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OpoReportWorker_Factory {
}
