/*
 * A Kotlin no-argument function whose branch is fixed by caseId at construction, and every branch
 * returns Unit.INSTANCE. Ids 0 to 3 first read
 * ComposableSingletons$CacheDeleteConfirmDialogKt$1.INSTANCE and id 4 reads
 * ComposableSingletons$SettingsScreenKt$2.INSTANCE; reading the field initializes that class on
 * first access.
 */
package com.lanretix.smartpass.ui.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitFunction0 implements Function0 {

    public final int caseId;

    public UnitFunction0(int i) {
        this.caseId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (caseId) {
            case 0:
            case 1:
            case 2:
            case 3:
                ComposableSingletons$CacheDeleteConfirmDialogKt$1 instance = ComposableSingletons$CacheDeleteConfirmDialogKt$1.INSTANCE;
                return Unit.INSTANCE;
            case 4:
                ComposableSingletons$SettingsScreenKt$2 instance2 = ComposableSingletons$SettingsScreenKt$2.INSTANCE;
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
