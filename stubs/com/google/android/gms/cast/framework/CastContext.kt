// Stand-in for Google Cast (play-services-cast-framework, not served). Like the real framework it
// builds its CastOptions from the OptionsProvider the manifest names; no receiver device can be
// found here, so the session manager never gets a session.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class CastContext private constructor(val castOptions: CastOptions) {
    val sessionManager = SessionManager()

    /** Cast reason codes: 0 unknown, 2 casting stopped; no other reason can arise without a receiver. */
    fun getCastReasonCodeForCastStatusCode(statusCode: Int): Int = if (statusCode == 0) 2 else 0

    companion object {
        const val OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME"
        private var instance: CastContext? = null

        @JvmStatic
        @Synchronized
        fun getSharedInstance(context: Context): CastContext {
            instance?.let { return it }
            val appContext = context.applicationContext ?: context
            val metaData = appContext.packageManager
                .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA).metaData
            val providerName = metaData?.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY)
                ?: throw IllegalStateException(
                    "The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key $OPTIONS_PROVIDER_CLASS_NAME_KEY."
                )
            val provider = Class.forName(providerName).getDeclaredConstructor().newInstance() as OptionsProvider
            return CastContext(provider.getCastOptions(appContext)).also { instance = it }
        }

        @JvmStatic
        fun getSharedInstance(context: Context, executor: Executor): Task<CastContext> =
            Tasks.call(executor) { getSharedInstance(context) }
    }
}
