/*
 * Zero-argument function whose mode, fixed at construction, picks an action. Modes 0 to 17 each
 * read the INSTANCE of one ComposableSingletons class and return Unit, while every other mode
 * returns a new LazyListState. The return type therefore depends on mode, and a caller must cast
 * the result to the type its mode produces.
 */
package com.lanretix.smartpass.ui.home.daily;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DailyComposableLambda implements Function0 {
    /**
     * Set once in the constructor and never changed, so one instance always takes the same branch.
     */
    public final int mode;

    public DailyComposableLambda(int i) {
        this.mode = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each case reads its composable singleton, which loads that class, before returning
        switch (this.mode) {
            // Modes 0 and 1 do exactly the same thing; the other groups sharing one singleton are
            // 3 and 4, 5 and 6, 7 and 8, 10 and 11, and 12 to 14.
            case 0: {
                ComposableSingletons$AnshinCardItemKt$1 singleton = ComposableSingletons$AnshinCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 1: {
                ComposableSingletons$AnshinCardItemKt$1 singleton = ComposableSingletons$AnshinCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 2: {
                // Modes 2, 9, 15, 16 and 17 are the only ones whose singleton no other mode reads.
                ComposableSingletons$AnshinErrorCardItemKt$1 singleton = ComposableSingletons$AnshinErrorCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 3: {
                ComposableSingletons$DailyErrorCardItemKt$1 singleton = ComposableSingletons$DailyErrorCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 4: {
                ComposableSingletons$DailyErrorCardItemKt$1 singleton = ComposableSingletons$DailyErrorCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 5: {
                ComposableSingletons$DailyHolderItemKt$1 singleton = ComposableSingletons$DailyHolderItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 6: {
                ComposableSingletons$DailyHolderItemKt$1 singleton = ComposableSingletons$DailyHolderItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 7: {
                ComposableSingletons$HomeDailyItemKt$3 singleton = ComposableSingletons$HomeDailyItemKt$3.INSTANCE;
                return Unit.INSTANCE;
            }
            case 8: {
                ComposableSingletons$HomeDailyItemKt$3 singleton = ComposableSingletons$HomeDailyItemKt$3.INSTANCE;
                return Unit.INSTANCE;
            }
            case 9: {
                ComposableSingletons$HomeDailySettingItemKt$2 singleton = ComposableSingletons$HomeDailySettingItemKt$2.INSTANCE;
                return Unit.INSTANCE;
            }
            case 10: {
                ComposableSingletons$LocationSettingItemKt$1 singleton = ComposableSingletons$LocationSettingItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 11: {
                ComposableSingletons$LocationSettingItemKt$1 singleton = ComposableSingletons$LocationSettingItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 12: {
                ComposableSingletons$NaviCardItemKt$1 singleton = ComposableSingletons$NaviCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 13: {
                ComposableSingletons$NaviCardItemKt$1 singleton = ComposableSingletons$NaviCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 14: {
                ComposableSingletons$NaviCardItemKt$1 singleton = ComposableSingletons$NaviCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 15: {
                ComposableSingletons$StaticCardItemKt$1 singleton = ComposableSingletons$StaticCardItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 16: {
                ComposableSingletons$WeatherForecastErrorItemKt$1 singleton = ComposableSingletons$WeatherForecastErrorItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 17: {
                ComposableSingletons$WeatherForecastItemKt$1 singleton = ComposableSingletons$WeatherForecastItemKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            // Any mode outside 0 to 17, such as 18 or -1, lands here and gets a fresh
            // LazyListState at item index 0 with scroll offset 0. Because each call builds a new
            // one, no scroll position carries from one call to the next.
            default:
                return new LazyListState(0, 0);
        }
    }
}
