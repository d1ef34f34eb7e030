/*
 * Keeps the application's lists of created and resumed activities in step with this activity's
 * lifecycle. It also reports pause and resume to Adjust and pushes the current configuration to
 * AppRepository on creation and on every configuration change. During onCreate it installs a back
 * handler that finishes the activity with a slide animation. Two flags mirror lifecycle state:
 * appActive follows registration of the resumed activity, and started follows visibility.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.adjust.sdk.Adjust
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.main.app.AppRepository
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BaseFragmentActivity : Hilt_BaseFragmentActivity() {

    /**
     * Holds what registerResumedActivity returned on the latest onResume, and is reset to false in
     * onPause.
     */
    var appActive = false
    /**
     * Starts true and is set true again by onStart, onResume, onNewIntent and onActivityResult;
     * only onStop clears it.
     */
    var started = true

    /**
     * Called once from onCreate, so subclasses override this to replace the default back
     * behaviour; the callback is created enabled.
     */
    open fun provideOnBackPressedCallback(): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                // Runs after finish() so the closing transition slides the screen out to the right
                // instead of using the default animation.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
            }
        }
    }

    /**
     * Final, so subclasses cannot override it; returning from another activity marks the activity
     * as started.
     */
    @Deprecated(message = "Deprecated in Java")
    final override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        started = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppRepository.onConfigurationChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this activity as the LifecycleOwner ties the callback to its lifecycle, so the
        // dispatcher removes it when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, provideOnBackPressedCallback())
        // Also called at creation, not only in onConfigurationChanged, so the repository sees the
        // starting configuration.
        AppRepository.onConfigurationChanged(this)
        (application as SmapassApplication).registerCreatedActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as SmapassApplication).unregisterCreatedActivity(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        started = true
    }

    override fun onPause() {
        super.onPause()
        (application as SmapassApplication).unregisterResumedActivity(this)
        appActive = false
        Adjust.onPause()
    }

    override fun onResume() {
        super.onResume()
        appActive = (application as SmapassApplication).registerResumedActivity(this, false)
        started = true
        Adjust.onResume()
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }
}
