// Stand-in for Google Cast (play-services-cast-framework, not served): what the app's options provider implements.
package com.google.android.gms.cast.framework

import android.content.Context

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions
    fun getAdditionalSessionProviders(context: Context): List<SessionProvider?>?
}
