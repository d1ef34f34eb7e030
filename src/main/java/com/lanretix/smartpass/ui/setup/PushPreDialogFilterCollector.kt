/*
 * Wraps a downstream collector and passes on only non-null PushPreDialogInfo values, dropping each
 * null emitted upstream.
 */
package com.lanretix.smartpass.ui.setup

import com.lanretix.smartpass.ui.notificationdialog.PushPreDialogInfo

import kotlinx.coroutines.flow.FlowCollector

internal class PushPreDialogFilterCollector(val collector: FlowCollector<PushPreDialogInfo>) :
    FlowCollector<PushPreDialogInfo?> {
    override suspend fun emit(value: PushPreDialogInfo?) {
        value?.let { collector.emit(it) }
    }
}
