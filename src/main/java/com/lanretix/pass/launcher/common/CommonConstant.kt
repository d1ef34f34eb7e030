package com.lanretix.pass.launcher.common

/**
 * アプリ共通の定数.
 */
object CommonConstant
