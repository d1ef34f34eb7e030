/*
 * Zero-argument callback whose id picks a composable singleton holder to touch before returning a
 * result. Each case reads that holder's INSTANCE field, which makes the JVM initialize the holder
 * class on first access. It then returns Unit.INSTANCE, except for id 16, which returns the boxed
 * Float 0.5. Several ids share one holder, so different ids can have identical effects.
 */
package com.lanretix.smartpass.ui.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SingletonLambda implements Function0 {

    /**
     * Set at construction and never changed. Ids 0 through 27 have their own cases, and every
     * other value behaves like 27.
     */
    public final int id;

    /**
     * There is no range check here: an out-of-range id is accepted and later handled by the
     * default branch.
     */
    public SingletonLambda(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids that reach the same holder behave identically. 0 to 2 share the AlertDialog holder,
        // 4 and 5 one BottomSheetScaffold holder, 7 to 12 the Button holder, 14 and 15 the
        // IconButton holder, and 22 and 23 the ModalBottomSheet holder.
        switch (this.id) {
            case 0: {
                // The local only forces the holder class to be loaded and initialized. The
                // instance itself is not returned to the caller.
                ComposableSingletons$AlertDialogKt$2 singleton = ComposableSingletons$AlertDialogKt$2.INSTANCE;
                return Unit.INSTANCE;
            }
            case 1: {
                ComposableSingletons$AlertDialogKt$2 singleton = ComposableSingletons$AlertDialogKt$2.INSTANCE;
                return Unit.INSTANCE;
            }
            case 2: {
                ComposableSingletons$AlertDialogKt$2 singleton = ComposableSingletons$AlertDialogKt$2.INSTANCE;
                return Unit.INSTANCE;
            }
            case 3: {
                ComposableSingletons$BackButtonKt$1 singleton = ComposableSingletons$BackButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 4: {
                ComposableSingletons$BottomSheetScaffoldKt$5 singleton = ComposableSingletons$BottomSheetScaffoldKt$5.INSTANCE;
                return Unit.INSTANCE;
            }
            case 5: {
                ComposableSingletons$BottomSheetScaffoldKt$5 singleton = ComposableSingletons$BottomSheetScaffoldKt$5.INSTANCE;
                return Unit.INSTANCE;
            }
            case 6: {
                ComposableSingletons$BottomSheetScaffoldKt$6 singleton = ComposableSingletons$BottomSheetScaffoldKt$6.INSTANCE;
                return Unit.INSTANCE;
            }
            case 7: {
                ComposableSingletons$ButtonKt$1 singleton = ComposableSingletons$ButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 8: {
                ComposableSingletons$ButtonKt$1 singleton = ComposableSingletons$ButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 9: {
                ComposableSingletons$ButtonKt$1 singleton = ComposableSingletons$ButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 10: {
                ComposableSingletons$ButtonKt$1 singleton = ComposableSingletons$ButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 11: {
                ComposableSingletons$ButtonKt$1 singleton = ComposableSingletons$ButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 12: {
                ComposableSingletons$ButtonKt$1 singleton = ComposableSingletons$ButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 13: {
                ComposableSingletons$CloseButtonKt$1 singleton = ComposableSingletons$CloseButtonKt$1.INSTANCE;
                return Unit.INSTANCE;
            }
            case 14: {
                ComposableSingletons$IconButtonKt$3 singleton = ComposableSingletons$IconButtonKt$3.INSTANCE;
                return Unit.INSTANCE;
            }
            case 15: {
                ComposableSingletons$IconButtonKt$3 singleton = ComposableSingletons$IconButtonKt$3.INSTANCE;
                return Unit.INSTANCE;
            }
            case 16: {
                ComposableSingletons$LinearProgressIndicatorKt$1 singleton = ComposableSingletons$LinearProgressIndicatorKt$1.INSTANCE;
                // This is the only branch that returns a Float, 0.5f, boxed by Float.valueOf. A
                // caller that casts every result to Unit fails with ClassCastException for id 16.
                // A caller expecting a number gets Unit from every other id.
                return Float.valueOf(0.5f);
            }
            case 17: {
                // The MaxWidthScaffold ids 17 to 21 and the TopAppBar ids 24 to 27 each reach a
                // distinct holder, except that the default branch reuses the holder of 27.
                ComposableSingletons$MaxWidthScaffoldKt$2 singleton = ComposableSingletons$MaxWidthScaffoldKt$2.INSTANCE;
                return Unit.INSTANCE;
            }
            case 18: {
                ComposableSingletons$MaxWidthScaffoldKt$4 singleton = ComposableSingletons$MaxWidthScaffoldKt$4.INSTANCE;
                return Unit.INSTANCE;
            }
            case 19: {
                ComposableSingletons$MaxWidthScaffoldKt$8 singleton = ComposableSingletons$MaxWidthScaffoldKt$8.INSTANCE;
                return Unit.INSTANCE;
            }
            case 20: {
                ComposableSingletons$MaxWidthScaffoldKt$10 singleton = ComposableSingletons$MaxWidthScaffoldKt$10.INSTANCE;
                return Unit.INSTANCE;
            }
            case 21: {
                ComposableSingletons$MaxWidthScaffoldKt$13 singleton = ComposableSingletons$MaxWidthScaffoldKt$13.INSTANCE;
                return Unit.INSTANCE;
            }
            case 22: {
                ComposableSingletons$ModalBottomSheetKt$3 singleton = ComposableSingletons$ModalBottomSheetKt$3.INSTANCE;
                return Unit.INSTANCE;
            }
            case 23: {
                ComposableSingletons$ModalBottomSheetKt$3 singleton = ComposableSingletons$ModalBottomSheetKt$3.INSTANCE;
                return Unit.INSTANCE;
            }
            case 24: {
                ComposableSingletons$TopAppBarKt$2 singleton = ComposableSingletons$TopAppBarKt$2.INSTANCE;
                return Unit.INSTANCE;
            }
            case 25: {
                ComposableSingletons$TopAppBarKt$3 singleton = ComposableSingletons$TopAppBarKt$3.INSTANCE;
                return Unit.INSTANCE;
            }
            case 26: {
                ComposableSingletons$TopAppBarKt$5 singleton = ComposableSingletons$TopAppBarKt$5.INSTANCE;
                return Unit.INSTANCE;
            }
            case 27: {
                ComposableSingletons$TopAppBarKt$13 singleton = ComposableSingletons$TopAppBarKt$13.INSTANCE;
                return Unit.INSTANCE;
            }
            // Covers 28 and above and all negative ids by repeating case 27, so an unknown id
            // still returns Unit rather than throwing.
            default: {
                ComposableSingletons$TopAppBarKt$13 singleton = ComposableSingletons$TopAppBarKt$13.INSTANCE;
                return Unit.INSTANCE;
            }
        }
    }
}
