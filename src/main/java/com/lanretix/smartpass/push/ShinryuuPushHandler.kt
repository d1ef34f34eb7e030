package com.lanretix.smartpass.push

import com.lanretix.pass.launcher.common.LoginManager
import javax.inject.Inject

/**
 * Receives the login manager and Marketing Cloud component through injection.
 */
class ShinryuuPushHandler @Inject constructor(
    private val loginManager: LoginManager,
    private val marketingCloudComponent: MarketingCloudComponent,
) {

}
