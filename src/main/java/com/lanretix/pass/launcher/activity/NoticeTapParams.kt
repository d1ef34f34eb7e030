package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.Notice

/**
 * Tap parameters of a home notice: a limited notice (LIMITED) or a notice of the notice list
 * (NOTICE), tapped to open it or closed with its X.
 */
internal class NoticeTapParams(
    private val id: String,
    private val title: String,
    private val isClose: Boolean,
    private val kind: Int,
) : (FirebaseAnalyticsEventParams) -> Unit {

    constructor(notice: Notice, isClose: Boolean, kind: Int) : this(notice.id, notice.title, isClose, kind)

    constructor(notice: LimitedNotice, isClose: Boolean, kind: Int) : this(notice.id, notice.title, isClose, kind)

    override fun invoke(params: FirebaseAnalyticsEventParams) {
        params.screenName = "ホーム"
        params.eventCategory = if (kind == LIMITED) "限定お知らせ" else "お知らせ"
        params.eventAction = "${id}_$title"
        params.eventLabel = if (isClose) "閉じる" else "詳細_遷移"
        params.contentId = id
        params.contentLabel = title
    }

    companion object {
        const val LIMITED = 3
        const val NOTICE = 4
    }
}
