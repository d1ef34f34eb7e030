package com.lanretix.smartpass.ui.search;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TabSearchFragment_MembersInjector implements MembersInjector<TabSearchFragment> {
}
