package com.lanretix.pass.launcher.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * The body is empty; it declares no qualified members.
 */
@QualifierMetadata
@DaggerGenerated
public final class CheckVersionActivity_MembersInjector implements MembersInjector<CheckVersionActivity> {
}
