package com.lanretix.pass.launcher.x.push

import android.content.Context
import com.lanretix.smartpass.push.OpoExtras
import com.lanretix.smartpass.push.OpoPushHandler
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Shows an OPO push given by its fields (the extras "a" to "f", KPPSerialID and KPPPushTime)
 * through the app's [OpoPushHandler].
 */
class PushDispatcher(private val context: Context) {

    class PushMessageBuilder {
        var extraA: String? = null
        var extraB: String? = null
        var extraC: String? = null
        var extraD: String? = null
        var extraE: String? = null
        var extraF: String? = null
        var serialId: String? = null
        var pushTime: String? = null

        /** The push, or null without its id ("a"). */
        fun build(): OpoExtras? = extraA?.let {
            OpoExtras(it, extraB, extraC, extraD, extraE, extraF, serialId, pushTime)
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface OpoPushHandlerEntryPoint {
        fun opoPushHandler(): OpoPushHandler
    }

    fun dispatch(builder: PushMessageBuilder) {
        val extras = builder.build() ?: return
        EntryPointAccessors.fromApplication(context, OpoPushHandlerEntryPoint::class.java)
            .opoPushHandler()
            .show(extras)
    }
}
