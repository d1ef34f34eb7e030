/*
 * No-argument callback that passes the stored list to the stored one-argument function and returns
 * Unit; kind 0 and every other kind take the same action.
 */
package com.lanretix.smartpass.ui.ai;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ListCallbackFunction implements Function0 {
    // Selects the call site this instance stands for.
    public final int kind;
    public final Function1 enterTakePhotoState;
    /**
     * Stored by reference from the constructor, so changes made to the list later are seen at each
     * call.
     */
    public final List imageUriList;

    public ListCallbackFunction(List imageUriList, int kind, Function1 enterTakePhotoState) {
        this.kind = kind;
        this.enterTakePhotoState = enterTakePhotoState;
        this.imageUriList = imageUriList;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.enterTakePhotoState.invoke(this.imageUriList);
                return Unit.INSTANCE;
            default:
                this.enterTakePhotoState.invoke(this.imageUriList);
                return Unit.INSTANCE;
        }
    }
}
