package com.lanretix.smartpass.ui.web.simple

/**
 * Chrome client of the simple web view screens (help, au ID, navi and weather push settings): the
 * page title and the loading progress go to the screen's [WebViewState].
 */
class SimpleWebChromeClient : BasicWebChromeClient()
