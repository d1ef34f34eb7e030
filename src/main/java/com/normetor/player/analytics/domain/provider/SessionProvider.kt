package com.normetor.player.analytics.domain.provider

/**
 * Marks a source of the playback-session facts that analytics events carry.
 */
interface SessionProvider
