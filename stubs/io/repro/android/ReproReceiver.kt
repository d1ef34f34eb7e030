// Stand-in for io.repro.android.ReproReceiver (repro-android-sdk, not served): the push receiver
// the app extends. The SDK's own handling is not rebuilt; the app's subclass does the work.
package io.repro.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class ReproReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
