// Stand-in for Salesforce Marketing Cloud's SFMCSdk (marketingcloudsdk, not served): only the
// members the app calls. Nothing reaches Marketing Cloud's servers. configure() keeps the push
// module's settings; requestSdk() hands the SDK to its listener once configured (listeners that
// ask earlier wait for configure); the push module handles the messages the app passes on
// (PushMessageManager.handleMessage) and the identity records the profile the app sets.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.sfmcsdk.components.identity.Identity
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener

class SFMCSdk private constructor(context: Context, config: SFMCSdkModuleConfig) {

    val identity: Identity = Identity()

    private val pushModule = object : PushModuleInterface {
        override val pushMessageManager = PushMessageManager(context, config.pushModuleConfig)
    }

    /** Hands the push module to [readyListener]. */
    fun mp(readyListener: PushModuleReadyListener) {
        readyListener.ready(pushModule)
    }

    companion object {
        private var instance: SFMCSdk? = null
        private val waiting = mutableListOf<SFMCSdkReadyListener>()

        @JvmStatic
        fun configure(context: Context, config: SFMCSdkModuleConfig) {
            val ready = synchronized(this) {
                val sdk = SFMCSdk(context.applicationContext, config)
                instance = sdk
                val listeners = waiting.toList()
                waiting.clear()
                listeners.map { it to sdk }
            }
            ready.forEach { (listener, sdk) -> listener.ready(sdk) }
        }

        @JvmStatic
        fun requestSdk(readyListener: SFMCSdkReadyListener) {
            val sdk = synchronized(this) {
                instance ?: run {
                    waiting.add(readyListener)
                    null
                }
            }
            sdk?.let { readyListener.ready(it) }
        }
    }
}

/** The modules configure() sets up; only the push module is used. */
class SFMCSdkModuleConfig private constructor(val pushModuleConfig: MarketingCloudConfig?) {

    class Builder {
        var pushModuleConfig: MarketingCloudConfig? = null
    }

    companion object {
        @JvmStatic
        fun build(block: Builder.() -> Unit): SFMCSdkModuleConfig =
            SFMCSdkModuleConfig(Builder().apply(block).pushModuleConfig)
    }
}
