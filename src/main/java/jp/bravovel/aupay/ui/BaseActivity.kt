/*
 * Serves as a shared base for activities. Each activity draws edge to edge with the system-bar
 * insets applied as margins, gets its dependencies from an isolated Koin container, and registers
 * itself in a shared list of running activities. On save, it writes the token, pay type, options,
 * charge-finished URL list and auth ID from several components into the bundle. On re-creation, it
 * reads them back into those components. A companion stop flag ties this together: once the flag
 * is set, a restored activity finishes at once, and the last activity to be destroyed calls the
 * registered shutdown callback.
 */
package jp.bravovel.aupay.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.zalleto.karuta.playback.sdk.PlatformCompat

import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.VtktComponent
import jp.bravovel.aupay.util.core.IsolatedKoinContext
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.helper.TypefaceHelper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

import timber.log.Timber

open class BaseActivity : AppCompatActivity(), KoinComponent {

    /**
     * Sends every Koin lookup made by subclasses to IsolatedKoinContext's container instead of the
     * default context.
     */
    override fun getKoin(): Koin {
        return IsolatedKoinContext.koin
    }

    /**
     * Uses dark status-bar and navigation-bar icons for light backgrounds; the PlatformCompat call
     * is made only on API 29 (Q) and later.
     */
    private fun setupEdgeToEdge() {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
        windowInsetsController.isAppearanceLightNavigationBars = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PlatformCompat.disableNavigationBarContrast(window)
        }
    }

    private fun applyInsets() {
        findViewById<View>(android.R.id.content)?.let { rootView ->
            // Keep the content clear of the system bars by applying their insets as margins
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Requires the content view's layout params to be MarginLayoutParams, or this cast
                // throws.
                val lp = view.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = insets.left
                lp.rightMargin = insets.right
                lp.topMargin = insets.top
                lp.bottomMargin = insets.bottom
                view.layoutParams = lp
                // Returning CONSUMED keeps the insets from reaching child views, so they are not
                // applied a second time below the margins.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setupEdgeToEdge()
        applyInsets()

        // After a stop, an activity recreated from saved state closes right away and never joins
        // runningActivities. Its onDestroy can still fire the shutdown callback if no other
        // activity is registered.
        if (isStopSdk && savedInstanceState != null) {
            finish()
            return
        }
        // The contains check keeps the list free of duplicates, so the single removal in onDestroy
        // is enough.
        if (!runningActivities.contains(this)) {
            runningActivities.add(this)
        }

        TypefaceHelper.initialize(applicationContext)

        // Saved state is present only on re-creation. Each key is restored only if it was written,
        // and its value goes back into the component that onSaveInstanceState read it from.
        savedInstanceState?.let { bundle ->
            Timber.d("onCreate savedInstanceState is not null")
            bundle.getString(AUTH_TOKEN)?.let {
                VtktComponent().apply {
                    saveVtktToken(it)
                }
            }
            bundle.getString(PAY_TYPE)?.let {
                HomeComponent().apply {
                    // valueOfCode turns the stored id string back into the pay type that
                    // loadPayType().id saved.
                    savePayType(AuPayFacade.AuPayType.valueOfCode(it))
                }
            }
            bundle.getSerialize(AU_PAY_OPTION, AuPayFacade.AuPayOptions::class.java)?.let {
                HomeComponent().apply {
                    saveOptions(it)
                }
            }
            bundle.getString(CHARGE_FINISHED_URL_LIST)?.let {
                AuPayInfoInquiryComponent().apply {
                    saveChargeFinishedUrlList(it)
                }
            }
            bundle.getString(AUTH_ID)?.let {
                AuthInfoComponent.saveAuthIDIfNeeded(it)
            }
        }
    }

    override fun onDestroy() {
        synchronized(this) {
            if (runningActivities.contains(this)) {
                runningActivities.remove(this)
            }
            // Example: with two activities open after setIsStopSdk(true), the first onDestroy
            // leaves size 1 and nothing happens; the second leaves 0 and calls notifyToApp. A null
            // shutdown skips the call.
            if (isStopSdk && runningActivities.size == 0) {
                Timber.d("auPaySDK is completely stopped, notify to App")
                shutdown?.notifyToApp()
            }
        }
        super.onDestroy()
    }

    /**
     * Each value is stored under the key that onCreate reads it back from.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        outState.apply {
            putString(AUTH_TOKEN, VtktComponent().loadVtktToken())
            putString(PAY_TYPE, HomeComponent().loadPayType().id)
            putSerializable(AU_PAY_OPTION, HomeComponent().loadOptions())
            putString(CHARGE_FINISHED_URL_LIST, AuPayInfoInquiryComponent().loadChargeFinishedUrlList())
            putString(AUTH_ID, AuthInfoComponent.loadAuthID())
        }
    }

    companion object {
        /**
         * These keys are shared by onSaveInstanceState and onCreate, so renaming one stops values
         * saved under the old name from being restored.
         */
        const val AUTH_TOKEN = "vtktToken"
        const val PAY_TYPE = "payType"
        const val AU_PAY_OPTION = "auPayOption"
        const val CHARGE_FINISHED_URL_LIST = "chargeFinishedUrlList"
        const val AUTH_ID = "authID"

        var shutdown: ShutdownInterface? = null
        /**
         * Added to in onCreate unless the activity finished there, and removed from in onDestroy;
         * being in the companion, it is shared by all subclasses.
         */
        private val runningActivities: ArrayList<Activity> = ArrayList()
        /**
         * When true, restored activities finish immediately and an emptied list triggers shutdown;
         * setIsStopSdk writes this same field.
         */
        var isStopSdk = false

        /**
         * Returns the live list itself rather than a copy, so changes made by callers affect the
         * shutdown check in onDestroy.
         */
        fun getRunningActivityes(): ArrayList<Activity> {
            return runningActivities
        }

        fun setIsStopSdk(isStop: Boolean) {
            isStopSdk = isStop
        }
    }

    /**
     * Invoked from onDestroy once the SDK is stopped and no running activity remains.
     */
    interface ShutdownInterface {
        fun notifyToApp()
    }
}
