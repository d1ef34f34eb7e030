package com.lanretix.smartpass.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Has no members and carries only Dagger metadata annotations.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class SearchViewModel_Factory {
}
