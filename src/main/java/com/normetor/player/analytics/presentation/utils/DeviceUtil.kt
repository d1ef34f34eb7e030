/*
 * Declares DeviceUtil as a singleton object with no members.
 */
package com.normetor.player.analytics.presentation.utils

object DeviceUtil
