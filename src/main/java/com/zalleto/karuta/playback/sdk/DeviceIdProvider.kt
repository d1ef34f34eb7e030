/*
 * Holds a DeviceIDUtils instance, exposed as a public read-only property.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.DeviceIDUtils

class DeviceIdProvider(appManager: AppVersion, val deviceIdUtils: DeviceIDUtils)
