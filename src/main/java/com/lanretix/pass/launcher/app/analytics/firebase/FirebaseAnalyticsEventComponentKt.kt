/*
 * Private file constants: a home screen name and weekly chance index bounds 0 to 4.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

private const val WEEKLY_CHANCE_MAX_INDEX = 4

private const val HOME_SCREEN_NAME = "ホーム"

private const val WEEKLY_CHANCE_MIN_INDEX = 0
