/*
 * Applies the user's push choice to a ready Marketing Cloud SDK by enabling or disabling push.
 * Only when push is enabled does it set the profile id and attributes from the hash and app
 * version. Afterwards it records in preferences whether a profile exists, judged only by a
 * non-empty hash, even when push was disabled.
 */
package com.lanretix.smartpass.push

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener

class MarketingCloudProfileListener(
    private val component: DefaultMarketingCloudComponent,
    private val enableNotifications: Boolean,
    private val systemAuIdHashCode: String,
    private val appVersion: String,
) : SFMCSdkReadyListener {

    override fun ready(sfmcSdk: SFMCSdk) {
        sfmcSdk.mp { push ->
            if (enableNotifications) {
                push.pushMessageManager.enablePush()
            } else {
                push.pushMessageManager.disablePush()
            }
        }
        // The identity is left untouched when notifications are disabled.
        if (enableNotifications) {
            val identity = sfmcSdk.identity
            identity.setProfileId(systemAuIdHashCode)
            identity.setProfileAttribute("AttributeCustomerHash", systemAuIdHashCode)
            identity.setProfileAttribute("AttributeCustomerFlg", "0")
            identity.setProfileAttribute("AttributeAppVersion", appVersion)
            identity.setProfileAttribute("AttributeAppName", "ausmartpassapp")
        }
        component.appPrefs.hasMarketingCloudProfile = systemAuIdHashCode.isNotEmpty()
    }

}
