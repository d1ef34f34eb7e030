/*
 * Carries out small deferred actions on a target object, where the kind number picks both how the
 * target is cast and what is done to it. Most branches take one step: hide a panel, invoke a
 * function, cancel a coroutine job or open the soft keyboard. Kind 15 focuses a text field and
 * posts a kind 16 instance back onto that field, so the keyboard request runs on a later pass of
 * the view's message queue. Kind 17 downloads and installs a newer button image set. Kind 18
 * forwards the launching intent's details to a version check screen and closes the current
 * activity.
 */
package app.dispatch2

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.lanretix.android.lola.client.button.ButtonImage
import com.lanretix.android.lola.client.button.ButtonImageUtil
import com.lanretix.android.lola.client.oidc.ModeDispatcher
import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.application.SmapassApplication
import com.obbedex.bvott.playback.ui.mobile.core.common.AutoHideViewController
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject

// Runs one of several posted actions on the target, selected by kind.
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // A kind with no branch does nothing, and a target of the wrong type for its kind throws
        // ClassCastException.
        when (kind) {
            0 -> (target as AutoHideViewController).viewMediator.hidePanel()
            // Kinds 1 and 3-10, 12-14, 19 and the else branch were bodies of private library lambdas
            // (RippleHostView, AndroidContentCaptureManager, TextInputServiceAndroid, Carousel,
            // RoomTrackingLiveData, WindowAreaControllerImpl, ExtensionWindowBackend, datatransport
            // WorkInitializer, ExoPlayer's analytics collector, material CarouselLayoutManager, the
            // payment SDK's settlement screen and zxing camera preview): no public member runs those
            // bodies, the libraries post their own lambdas, and nothing here posts these kinds.
            2 -> (target as Function0<*>).invoke()
            11 -> (target as Job).cancel()
            15 -> { val editText = target as EditText
                editText.requestFocus()
                editText.post(DispatchRunnable(editText, 16)) }
            16 -> { val view = target as View
                // The !! throws if no input method service is available.
                ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) }
            17 -> { val buttonImage = target as ButtonImage
                // Reads the published button version and installs a newer image set when its checksum matches
                ButtonImageUtil.deletePath(buttonImage.downloadDir)
                val url = ModeDispatcher.concat(StringBuilder(), buttonImage.baseUrl, "latest_version.json")
                var inputStream: InputStream? = null
                var buttonAttribute: JSONObject? = null
                try {
                    inputStream = ButtonImageUtil.openUrlStream(url)
                    if (inputStream != null) {
                        buttonAttribute = ButtonImageUtil.readJson(inputStream)
                        if (buttonAttribute != null) {
                            // The manifest's button_version becomes imageVersion, and its
                            // button_sha256 is kept in statusMessage, which later serves as the
                            // expected checksum of the zip.
                            buttonImage.imageVersion = buttonAttribute.getString("button_version")
                            buttonImage.statusMessage = buttonAttribute.getString("button_sha256")
                        }
                    }
                } catch (e: IOException) {
                    // An IOException, or a JSONException such as one from getString when a key is
                    // missing, closes the stream, resets the image state and abandons the update;
                    // any other Throwable closes the stream and is rethrown.
                    ButtonImageUtil.closeQuietly(inputStream)
                    buttonImage.reset()
                    return
                } catch (e: JSONException) {
                    ButtonImageUtil.closeQuietly(inputStream)
                    buttonImage.reset()
                    return
                } catch (e: Throwable) {
                    ButtonImageUtil.closeQuietly(inputStream)
                    throw e
                }
                // On the success path the manifest stream is closed here, since each catch above
                // closes it on its own.
                ButtonImageUtil.closeQuietly(inputStream)
                // The compare is on strings: with version "2", an imageVersion of "3" compares
                // above 0 and proceeds, while "2" or "1" resets and returns.
                if (buttonAttribute == null || buttonImage.imageVersion.compareTo(buttonImage.version) <= 0) {
                    buttonImage.reset()
                    return
                }
                // With imageVersion "3" these are baseUrl + "a3.zip", downloadDir + "/a3.zip" and
                // cacheRoot + "/a3".
                val zipUrl = ModeDispatcher.concat(StringBuilder().append(buttonImage.baseUrl).append("a"), buttonImage.imageVersion, ".zip")
                val zipPath = ModeDispatcher.concat(StringBuilder().append(buttonImage.downloadDir).append("/a"), buttonImage.imageVersion, ".zip")
                // dir is used only to remove the unpacked set when the new version cannot be
                // recorded.
                val dir = "" + buttonImage.cacheRoot + "/a" + buttonImage.imageVersion
                var stream: InputStream? = null
                try {
                    var downloaded = false
                    var i = 0
                    // The loop runs at most once: a failed copy breaks out, a checksum mismatch
                    // deletes the zip and ends the loop through i++, and a match sets downloaded.
                    while (i < 1) {
                        stream = ButtonImageUtil.openUrlStream(zipUrl)
                        if (!ButtonImageUtil.copyToFile(zipPath, stream)) {
                            break
                        }
                        val sha256Hex = ButtonImageUtil.sha256Hex(zipPath)
                        // A null digest is treated the same as a mismatch.
                        if (sha256Hex == null || sha256Hex != buttonImage.statusMessage) {
                            ButtonImageUtil.deletePath(zipPath)
                            i++
                            continue
                        }
                        downloaded = true
                        break
                    }
                    if (downloaded) {
                        val fileInputStream = ButtonImageUtil.openFileStream(zipPath)
                        // Storing the file stream in stream makes the finally block close it.
                        stream = fileInputStream
                        if (fileInputStream != null && ButtonImageUtil.unzipTo(fileInputStream, buttonImage.cacheRoot)) {
                            // The version file is written under fileLock. If the new version
                            // cannot be written, the file is removed and the old version is
                            // written back; if that also fails, the file is left deleted.
                            val writeVersionFile: Boolean = synchronized(buttonImage.fileLock) {
                                val written = ButtonImage.writeVersionFile(buttonImage.imageVersion, buttonImage.latestVersionFile)
                                if (!written) {
                                    ButtonImageUtil.deletePath(buttonImage.latestVersionFile)
                                    if (!ButtonImage.writeVersionFile(buttonImage.version, buttonImage.latestVersionFile)) {
                                        ButtonImageUtil.deletePath(buttonImage.latestVersionFile)
                                    }
                                }
                                // The block yields whether the new version was recorded, not
                                // whether the fallback write worked.
                                written
                            }
                            // Without a recorded new version, the freshly unpacked set is removed.
                            if (!writeVersionFile) {
                                ButtonImageUtil.deletePath(dir)
                            }
                        }
                    }
                } catch (e: IOException) {
                    // The update is skipped on failure
                } catch (e: SecurityException) {
                    // The update is skipped on failure
                } finally {
                    ButtonImageUtil.closeQuietly(stream)
                }
                // Every path that reaches this line, whether the update succeeded or not, ends
                // with reset(); an error other than IOException or SecurityException propagates
                // from the finally block and skips it.
                buttonImage.reset() }
            18 -> { val activity = target as Main
                // isResume is true when the application counts at least one active activity.
                val isResume = (activity.application as SmapassApplication).activeActivityCount > 0
                val isPush = activity.intent.getBooleanExtra("extra_is_push", false)
                val intent = Intent(activity, CheckVersionActivity::class.java)
                intent.putExtra("extra_is_resume", isResume)
                intent.putExtra("extra_is_push", isPush)
                // When the scheme extra decodes to a non-empty string, it is parsed as the new
                // intent's data; otherwise the launching intent's own data is used, and with
                // neither the new intent carries no data.
                val uri = Uri.decode(activity.intent.getStringExtra("scheme"))
                    ?.takeIf { it.isNotEmpty() }?.let(Uri::parse) ?: activity.intent.data
                uri?.let(intent::setData)
                activity.startActivity(intent)
                // Finishing right after starting the version check keeps this activity out of the
                // back stack.
                activity.finish() }
        }
    }
}
