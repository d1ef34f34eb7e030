package jp.bravovel.aupay

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.activity.AuPayActivity as AppAuPayActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import java.net.URLDecoder
import jp.bravovel.aupay.ui.main.AuPayActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Test helper: opens au PAY the way the app does and reads what the stand-in server was sent. */
object AuPayDriver {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Signed in, the app's au PAY entry goes through the phone-line check (whose result it does
     * not read) and starts the SDK, whose home screen is returned once its first inquiry is done.
     */
    fun open(): ActivityController<AuPayActivity> {
        SignedIn.premium(app)
        val entry = Robolectric.buildActivity(AppAuPayActivity::class.java, AppAuPayActivity.newHomeIntent(app)).setup().get()
        val phoneAuth = shadowOf(entry).nextStartedActivityForResult
        shadowOf(entry).receiveResult(phoneAuth.intent, Activity.RESULT_CANCELED, null)
        val sdk = Robolectric.buildActivity(AuPayActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val home = sdk.get().supportFragmentManager.findFragmentByTag("auPayFragment")!!.requireView()
        until { home.findViewById<View>(R.id.balanceArea).visibility == View.VISIBLE &&
            home.findViewById<View>(R.id.includeProgress).visibility == View.GONE }
        return sdk
    }

    /** Runs the main looper until [condition] holds (requests run on their own threads), at most 5 s. */
    fun until(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The forms posted to [path] (e.g. "v1/qr_pay"), in order. */
    fun forms(server: StandInServer, path: String): List<Map<String, String>> =
        server.requests.filter { it.path == "/$path" }.map { request ->
            request.body.clone().readUtf8().split('&').associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
        }
}
