package com.lanretix.smartpass.push

import com.lanretix.pass.launcher.common.LoginManager
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import javax.inject.Inject

/**
 * Takes the Marketing Cloud (Shinryuu) pushes, which Marketing Cloud shows through
 * [MarketingCloudComponent].
 */
class ShinryuuPushHandler @Inject constructor(
    private val loginManager: LoginManager,
    private val marketingCloudComponent: MarketingCloudComponent,
) {
    /**
     * True when [data] is a Marketing Cloud message, which then goes no further. While the user is
     * logged in, such a message is dropped.
     */
    fun handle(data: Map<String, String>): Boolean {
        if (!PushMessageManager.isMarketingCloudPush(data)) {
            return false
        }
        //SFMC からの Push でログイン済みの場合は Push受信処理を終了する
        if (!loginManager.isLoggedIn()) {
            marketingCloudComponent.handleMessage(data)
        }
        return true
    }
}
