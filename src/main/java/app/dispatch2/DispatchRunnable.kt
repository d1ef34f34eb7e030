package app.dispatch2

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.application.SmapassApplication

// Runs one of several posted actions on the target, selected by kind.
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * The target must have the type the kind expects, or the cast throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            2 -> (target as Function0<*>).invoke()
            15 -> { val editText = target as EditText
                editText.requestFocus()
                // Posted rather than called so the keyboard is requested after the focus change is
                // processed.
                editText.post(DispatchRunnable(editText, 16)) }
            16 -> { val view = target as View
                // The flag value 1 is InputMethodManager.SHOW_IMPLICIT; the !! throws if no input
                // method service is available.
                ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!.showSoftInput(view, 1) }
            18 -> { val activity = target as Main
                // Any active activity counts this launch as a resume.
                val isResume = (activity.application as SmapassApplication).activeActivityCount > 0
                val isPush = activity.intent.getBooleanExtra("extra_is_push", false)
                val intent = Intent(activity, CheckVersionActivity::class.java)
                intent.putExtra("extra_is_resume", isResume)
                intent.putExtra("extra_is_push", isPush)
                // A non-empty "scheme" extra is URI-decoded and preferred; otherwise the launch
                // intent's data is forwarded, and no data is set when both are absent.
                val uri = Uri.decode(activity.intent.getStringExtra("scheme"))
                    ?.takeIf { it.isNotEmpty() }?.let(Uri::parse) ?: activity.intent.data
                uri?.let(intent::setData)
                activity.startActivity(intent)
                // Main is finished so only the version check remains on the back stack.
                activity.finish() }
        }
    }
}
