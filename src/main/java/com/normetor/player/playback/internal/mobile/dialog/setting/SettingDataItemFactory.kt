/*
 * Marker interface with no members, implemented by SettingDataItemFactoryImpl.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

interface SettingDataItemFactory
