package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.x.Footer

/**
 * タブ切り替え時に使うFooterのリスナー
 */
class MainActivityTabChangeListener(private val mainActivity: MainActivity) : Footer.FooterListener
