/*
 * A flow that collects a nullable upstream through PushPreDialogFilterCollector, so its collectors
 * receive only the non-null PushPreDialogInfo values, in upstream order.
 */
package com.lanretix.smartpass.ui.setup

import com.lanretix.smartpass.ui.notificationdialog.PushPreDialogInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PushPreDialogFilterFlow(
    private val upstream: Flow<PushPreDialogInfo?>
) : Flow<PushPreDialogInfo> {
    override suspend fun collect(collector: FlowCollector<PushPreDialogInfo>) {
        upstream.collect(PushPreDialogFilterCollector(collector))
    }
}
