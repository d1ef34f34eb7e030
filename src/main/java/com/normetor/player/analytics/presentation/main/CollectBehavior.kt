/*
 * An interface with no members, implemented by AnalyticsCollector.
 */
package com.normetor.player.analytics.presentation.main

interface CollectBehavior {}
