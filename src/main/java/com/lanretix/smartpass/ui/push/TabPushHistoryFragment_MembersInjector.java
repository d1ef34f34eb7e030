package com.lanretix.smartpass.ui.push;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TabPushHistoryFragment_MembersInjector implements MembersInjector<TabPushHistoryFragment> {
}
