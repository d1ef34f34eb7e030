package com.lanretix.smartpass.ui.push;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ShowUrlActivity_MembersInjector implements MembersInjector<ShowUrlActivity> {
}
