/*
 * Several no-argument Kotlin callbacks share this one Function0 class; the constructor index
 * chooses invoke's branch, and every branch returns Unit.INSTANCE.
 */
package com.lanretix.smartpass.ui.favorite.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteMusicListCallback implements Function0 {
    public final int index;

    public FavoriteMusicListCallback(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Only index 0 does work, reading a singleton; 1 to 3 and all other values return Unit at
        // once.
        switch (this.index) {
            case 0:
                {
                    // Reading the singleton ensures the composable lambda class is initialized
                    ComposableSingletons$FavoriteMusicListScreenKt$2 composableLambda = ComposableSingletons$FavoriteMusicListScreenKt$2.d;
                    return Unit.INSTANCE;
                }
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
