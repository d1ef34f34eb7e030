/*
 * Kotlin Function0 whose captured index chooses a side effect before it returns Unit. Indexes 0 to
 * 3 read the INSTANCE of one of two Compose singleton holders, which initializes that class on
 * first use. Index 4 reads LocationPreDialogKt.DialogMaxWidth.
 */
package com.lanretix.smartpass.ui.location;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LocationSettingSingletonLambda implements Function0 {
    public final int index;

    public LocationSettingSingletonLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indexes come in pairs with the same target: 0 and 1 use the
        // DeviceLocationRationaleDialogKt holder, and 2 and 3 use the LocationPreDialogKt holder.
        // Either index of a pair has the same effect.
        switch (this.index) {
            case 0:
                ComposableSingletons$DeviceLocationRationaleDialogKt$2 instance = ComposableSingletons$DeviceLocationRationaleDialogKt$2.INSTANCE;
                return Unit.INSTANCE;
            case 1:
                ComposableSingletons$DeviceLocationRationaleDialogKt$2 instance2 = ComposableSingletons$DeviceLocationRationaleDialogKt$2.INSTANCE;
                return Unit.INSTANCE;
            case 2:
                ComposableSingletons$LocationPreDialogKt$1 instance3 = ComposableSingletons$LocationPreDialogKt$1.INSTANCE;
                return Unit.INSTANCE;
            case 3:
                ComposableSingletons$LocationPreDialogKt$1 instance4 = ComposableSingletons$LocationPreDialogKt$1.INSTANCE;
                return Unit.INSTANCE;
            case 4:
                float dialogMaxWidth = LocationPreDialogKt.DialogMaxWidth;
                return Unit.INSTANCE;
            // Index 5, index 6 and any other value run nothing and only return Unit.
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
