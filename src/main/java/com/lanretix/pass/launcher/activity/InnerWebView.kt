package com.lanretix.pass.launcher.activity

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A web view shown inside another screen's content (the AI chat's terms dialog) rather than as a
 * page of its own; its host sets it up and destroys it.
 */
open class InnerWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs)
