package com.normetor.player.analytics.domain.provider

/**
 * Marks a source of the device facts that analytics events carry.
 */
interface DeviceProvider
