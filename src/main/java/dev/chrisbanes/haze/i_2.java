/*
 * Buffer listener for a RenderScript allocation. Unless h on the held RenderScriptContext is true,
 * it receives the newest buffer with ioReceive and then passes g and Unit.INSTANCE to
 * ChannelsKt.c.
 */
package dev.chrisbanes.haze;

import android.renderscript.Allocation;

import kotlin.Unit;

import kotlinx.coroutines.channels.ChannelsKt;

public final class i_2 implements Allocation.OnBufferAvailableListener {
    public final RenderScriptContext a;

    public i_2(RenderScriptContext renderScriptContext) {
        this.a = renderScriptContext;
    }

    @Override // android.renderscript.Allocation.OnBufferAvailableListener
    public final void onBufferAvailable(Allocation allocation) {
        if (this.a.h) {
            return;
        }
        allocation.ioReceive();
        ChannelsKt.c(this.a.g, Unit.INSTANCE);
    }
}
