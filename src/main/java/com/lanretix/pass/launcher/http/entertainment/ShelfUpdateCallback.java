/*
 * Adapts a one-argument Kotlin callback into the two outcomes of loading an entertainment shelf.
 * Variant 0 handles a loaded shelf and any other variant handles an API failure. Both paths hand
 * the stored shelf data and completion callback to a static method on EntertainmentShelfData and
 * return whatever that method returns.
 */
package com.lanretix.pass.launcher.http.entertainment;

import com.lanretix.smartpass.api.SmartpassApiException;
import com.lanretix.smartpass.core.model.EntertainmentShelf;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShelfUpdateCallback implements Function1 {
    public final int variant;
    public final EntertainmentShelfData shelfData;
    public final Function0 callback;

    /**
     * The variant is the last argument here, although it is the first field declared.
     */
    public ShelfUpdateCallback(EntertainmentShelfData entertainmentShelfData, Function0 function0, int variant) {
        this.variant = variant;
        this.shelfData = entertainmentShelfData;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                // The argument must be an EntertainmentShelf for variant 0; any other type throws
                // ClassCastException.
                EntertainmentShelf shelf = (EntertainmentShelf) obj;
                return EntertainmentShelfData.onShelfLoaded(this.shelfData, this.callback, shelf);
            }
            // Every variant except 0 lands here, so the argument must be the API exception type,
            // or the cast throws.
            default: {
                SmartpassApiException exception = (SmartpassApiException) obj;
                return EntertainmentShelfData.onShelfFailed(this.shelfData, this.callback, exception);
            }
        }
    }
}
