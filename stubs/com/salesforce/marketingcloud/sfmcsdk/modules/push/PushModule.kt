// Stand-in for Salesforce Marketing Cloud's push module interfaces (marketingcloudsdk, not
// served).
package com.salesforce.marketingcloud.sfmcsdk.modules.push

import com.salesforce.marketingcloud.messages.push.PushMessageManager

interface PushModuleInterface {
    val pushMessageManager: PushMessageManager
}

fun interface PushModuleReadyListener {
    fun ready(sdk: PushModuleInterface)
}
