/*
 * Several no-argument Kotlin callbacks share this one Function0 class: the index fixed at
 * construction picks the branch invoke runs, and every branch returns Unit.INSTANCE.
 */
package com.lanretix.smartpass.ui.favorite;

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteScreenCallback implements Function0 {
    public final int index;

    public FavoriteScreenCallback(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Only indexes 0 and 2 do any work; 1, 3, 4, 5 and any other value, negatives included,
        // return Unit at once.
        switch (this.index) {
            case 0:
                {
                    // Reading the singleton ensures the composable lambda class is initialized
                    ComposableSingletons$FavoriteMusicComponentsKt$2 composableLambda = ComposableSingletons$FavoriteMusicComponentsKt$2.d;
                    return Unit.INSTANCE;
                }
            case 1:
                return Unit.INSTANCE;
            case 2:
                // Hands the shared ClickThrottle a new callback with index 4, which does nothing
                // but return Unit when invoked.
                ClickThrottle.instance.throttle(new FavoriteScreenCallback(4));
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
