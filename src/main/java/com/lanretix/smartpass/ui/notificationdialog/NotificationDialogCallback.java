/*
 * Supplies Kotlin no-argument callbacks for the notification dialogs, with classId picking the
 * variant by target. Variants 0 and 1 touch the rationale dialog's composable singleton, 2 and 3
 * touch the setting dialog's, and 4, 5 and any other value read the pre-dialog compose view's
 * stability field.
 */
package com.lanretix.smartpass.ui.notificationdialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationDialogCallback implements Function0 {

    /**
     * Fixed at construction; values above 5 and negative values fall into the default branch,
     * which acts like 4 and 5.
     */
    public final int classId;

    public NotificationDialogCallback(int classId) {
        this.classId = classId;
    }

    // Every variant does nothing beyond reading a static field and returning Unit
    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                {
                    // Reading INSTANCE makes the JVM initialise that singleton's class if it has
                    // not been initialised yet; the local is then discarded.
                    ComposableSingletons$NotificationRationaleDialogKt$1 lambda = ComposableSingletons$NotificationRationaleDialogKt$1.INSTANCE;
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ComposableSingletons$NotificationRationaleDialogKt$1 lambda = ComposableSingletons$NotificationRationaleDialogKt$1.INSTANCE;
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ComposableSingletons$NotificationSettingDialogKt$1 lambda = ComposableSingletons$NotificationSettingDialogKt$1.INSTANCE;
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ComposableSingletons$NotificationSettingDialogKt$1 lambda = ComposableSingletons$NotificationSettingDialogKt$1.INSTANCE;
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // Same pattern for the compose view class: the $stable value is read and
                    // thrown away.
                    int stable = NotificationPreDialogComposeView.$stable;
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    int stable = NotificationPreDialogComposeView.$stable;
                    return Unit.INSTANCE;
                }
            default:
                {
                    int stable = NotificationPreDialogComposeView.$stable;
                    return Unit.INSTANCE;
                }
        }
    }
}
