/*
 * Dagger factory for VideoDetailViewModel, reached through the Provider get method. It holds no
 * provider fields and no static helpers.
 */
package com.lanretix.smartpass.ui.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VideoDetailViewModel_Factory implements Factory<VideoDetailViewModel> {
    @Override // javax.inject.Provider
    public VideoDetailViewModel get() {
        throw null;
    }
}
