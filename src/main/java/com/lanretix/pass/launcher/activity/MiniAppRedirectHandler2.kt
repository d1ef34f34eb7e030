/*
 * The args Bundle is changed in place, so extra_url and is_miniapp stay in it after the call, and
 * openWebViewTab receives that same Bundle with true as its second argument.
 */
package com.lanretix.pass.launcher.activity

import android.os.Bundle
import com.lanretix.smartpass.core.model.MiniAppRedirect

/** ミニアプリのリダイレクト先 URL（なければ元の URL）を引数に設定して開く */
class MiniAppRedirectHandler2(
    val url: String,
    val args: Bundle,
    val activity: MainActivity
) : (MiniAppRedirect) -> Unit {
    override fun invoke(miniAppRedirect: MiniAppRedirect) {
        args.putString("extra_url", miniAppRedirect.redirectUrl?:url)
        args.putBoolean("is_miniapp", true)
        activity.openWebViewTab(args, true)
    }
}
