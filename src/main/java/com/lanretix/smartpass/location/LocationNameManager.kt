/*
 * Holds one Geocoder built from the Application context, shared through this injected singleton.
 */
package com.lanretix.smartpass.location

import android.app.Application
import android.location.Geocoder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocationNameManager @Inject constructor(
    application: Application
) {

    val geocoder = Geocoder(application)

}
