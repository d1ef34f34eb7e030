package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.x.Footer

/**
 * タブ切り替え時に使うFooterのリスナー
 */
internal class MainActivityTabChangeListener(val mainActivity: MainActivity) : Footer.FooterListener
