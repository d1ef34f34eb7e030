package com.lanretix.android.smartpass;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * The body is empty; it declares no qualified members.
 */
@QualifierMetadata
@DaggerGenerated
public final class Main_MembersInjector implements MembersInjector<Main> {
}
