/*
 * Converts a VersionResponse into the core Version model one section at a time. Each optional
 * section is mapped only when present and is otherwise left null. TTL strings are the exception:
 * they are parsed with toIntOrNull and fall back to 0 when missing or not numeric.
 * homeNotification is never null; it falls back to a line count of 1. All sections are first built
 * into local values and then passed together to the Version constructor, and invoke delegates to
 * toVersion.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.VersionResponse
import com.lanretix.smartpass.core.model.Version

internal object VersionMapper : (VersionResponse) -> Version {
    fun toVersion(response: VersionResponse) = with(response) {
        val itemsValue = items?.let {
            // Items is built whenever the items block exists. If update, promote or maintenance is
            // missing, that slot gets an UpdateInfo whose four fields are all null, not a null
            // UpdateInfo.
            Version.Items(
                Version.Items.UpdateInfo(it.update?.version, it.update?.text, it.update?.link, it.update?.button),
                Version.Items.UpdateInfo(it.promote?.version, it.promote?.text, it.promote?.link, it.promote?.button),
                Version.Items.UpdateInfo(
                    it.maintenance?.version,
                    it.maintenance?.text,
                    it.maintenance?.link,
                    it.maintenance?.button
                )
            )
        }
        // top stays null when absent. byPurposeTop, myCouponTop and myPageTop always get a
        // TabInfo, which may hold a null url and jumpUri.
        val tabValue = tab?.let { tab ->
            Version.Tab(
                top = tab.top?.map { Version.Tab.TabInfo(it.url, it.jumpUri) },
                byPurposeTop = Version.Tab.TabInfo(tab.byPurposeTop?.url, tab.byPurposeTop?.jumpUri),
                myCouponTop = Version.Tab.TabInfo(tab.myCouponTop?.url, tab.myCouponTop?.jumpUri),
                myPageTop = Version.Tab.TabInfo(tab.myPageTop?.url, tab.myPageTop?.jumpUri)
            )
        }
        // Each TTL string becomes an Int. For example, "30" gives 30, while null, "abc" or "3.5"
        // gives 0.
        val ttlsValue = ttls?.let {
            Version.Ttls(
                login = it.login?.toIntOrNull() ?: 0,
                top = it.top?.toIntOrNull() ?: 0,
                byPurposeTop = it.byPurposeTop?.toIntOrNull() ?: 0,
                myCouponTop = it.myCouponTop?.toIntOrNull() ?: 0
            )
        }
        // Search entries keep their order. A null search list stays null, and so does a null
        // selectTargetUrlList inside an entry.
        val searchValue = search?.map { search ->
            Version.Search(
                id = search.id,
                name = search.name,
                fill = search.fill,
                url = search.url,
                selectTargetUrlList = search.selectTargetUrlList?.map { Version.Search.SelectTarget(it.url) }
            )
        }
        val reproPushValue = reproPush?.let { Version.ReproPush(it.operationSwitch) }
        val qrcodeLightUpValue = qrcodeLightUp?.let { Version.QrcodeLightUp(it.lightUpSwitch) }
        val miniAppValue = miniApp?.let { Version.MiniApp(it.redirectUrl) }
        val videoDisplayControlValue = videoDisplayControl?.let { Version.VideoDisplayControl(it.control) }
        // pontaPointBar is mapped only when present. The inner it shadows the outer one, so
        // enable, linkName and linkUrl are read from the bar, not from the PontaPoint block.
        val pontaPointValue = pontaPoint?.let {
            Version.PontaPoint(
                enable = it.enable,
                pontaPointBar = it.pontaPointBar?.let { Version.PontaPoint.PontaPointBar(it.enable, it.linkName, it.linkUrl) }
            )
        }
        val naviPushSettingValue = naviPushSettingControl?.let {
            Version.NaviPushSettingControl(it.enable, it.url)
        }
        val weatherPushSettingValue =
            weatherPushSettingControl?.let {
                Version.WeatherPushSettingControl(it.enable, it.url)
            }
        val newsAppKDDIFailValue = newsAppKDDIFail?.let {
            Version.NewsAppKDDIFail(it.enable)
        }
        // For example, a lineNum of 3 or -1 becomes 1, values 0 through 2 pass through, and a
        // missing block also yields HomeNotification(1).
        val homeNotificationValue = (homeNotification?.let {
            // To avoid invalid value, Just assign to default value (1) when retrieve the value from JSON which line num valid is out of range 0~2
            val lineNum = if(it.lineNum in 0..2) it.lineNum else 1
            Version.HomeNotification(lineNum)
        }) ?: Version.HomeNotification(1) // Default config

        // Menu entries are copied in order, with hiddenLineTypes passed through unchanged.
        val lolaMenuValue = lOLaMenu?.map {
            Version.LOLaMenuItem(it.enable, it.url, it.name, it.transitionPattern, it.hiddenLineTypes)
        }

        val entertainmentUserSurveyValue = entertainmentUserSurvey?.let {
            Version.EntertainmentUserSurvey(it.magazineImageUrl, it.comicImageUrl, it.musicImageUrl, it.movieImageUrl)
        }
        val auPaySdkValue = auPaySdk?.let {
            Version.AuPaySdk(it.enable)
        }

        val lineWalletBarcodeUsedMessageValue = lwBarcodeUsedMessage?.let {
            Version.LwBarcodeUsedMessage(it.enable, it.text)
        }

        // The top-level ttl uses the same parse rule as the per-tab TTLs, so an unparsable value
        // becomes 0.
        Version(
            ttl = ttl?.toIntOrNull() ?: 0,
            items = itemsValue,
            tab = tabValue,
            ttls = ttlsValue,
            search = searchValue,
            reproPush = reproPushValue,
            qrcodeLightUp = qrcodeLightUpValue,
            miniApp = miniAppValue,
            videoDisplayControl = videoDisplayControlValue,
            pontaPoint = pontaPointValue,
            naviPushSettingControl = naviPushSettingValue,
            weatherPushSettingControl = weatherPushSettingValue,
            newsAppKDDIFail = newsAppKDDIFailValue,
            homeNotification = homeNotificationValue,
            lOLaMenu = lolaMenuValue,
            entertainmentUserSurvey = entertainmentUserSurveyValue,
            auPaySdk = auPaySdkValue,
            lwBarcodeUsedMessage = lineWalletBarcodeUsedMessageValue
        )
    }

    override fun invoke(response: VersionResponse) = toVersion(response)
}
