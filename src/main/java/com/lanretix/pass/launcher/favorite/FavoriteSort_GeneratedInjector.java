package com.lanretix.pass.launcher.favorite;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point used to inject members into a FavoriteSort view.
 */
@GeneratedEntryPoint
@InstallIn
@OriginatingElement
public interface FavoriteSort_GeneratedInjector {
    void inject(FavoriteSort favoriteSort);
}
