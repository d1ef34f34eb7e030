/*
 * Declares a Hilt entry point in the view component that injects FavoriteSort views.
 */
package com.lanretix.pass.launcher.favorite;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
@OriginatingElement(
    topLevelClass = FavoriteSort.class
)
public interface FavoriteSort_GeneratedInjector {
    /**
     * Called from the Hilt_FavoriteSort constructor through the cast generated component.
     */
    void inject(FavoriteSort favoriteSort);
}
