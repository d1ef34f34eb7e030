package com.lanretix.pass.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.lanretix.android.smartpass.R
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Test driver of the app's start: starts activities as Android would (the manifest's launcher
 * first, then each intent the app starts), runs the main looper while the app's network calls run
 * on other threads, reads and taps what a screen shows (views and Compose nodes).
 */
object LaunchDriver {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The launcher activity as the home screen starts it, with [configure] applied to its intent. */
    fun launch(configure: Intent.() -> Unit = {}): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply(configure)
        return start(intent)
    }

    private val controllers = HashMap<Activity, ActivityController<out Activity>>()

    /** Creates, starts and resumes the activity [intent] names. */
    fun start(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent,
    ).setup().also { controllers[it.get()] = it }.get()

    /** The lifecycle driver of an activity [start] began. */
    fun controller(activity: Activity): ActivityController<out Activity> = controllers.getValue(activity)

    /**
     * Follows the started activities from [first] until one of class [target] runs, skipping the
     * first-run walkthrough as the user would; [onScreen] sees each activity once it is shown.
     */
    fun <T : Activity> follow(first: Activity, target: Class<T>, onScreen: (Activity) -> Unit = {}): T {
        var activity = first
        onScreen(activity)
        while (!target.isInstance(activity)) {
            val shown = activity
            var walkthroughDone = false
            val next = waitFor {
                if (!walkthroughDone && (tap(shown, shown.getString(R.string.walkthrough_skip)) ||
                        tap(shown, shown.getString(R.string.walkthrough_end)))
                ) walkthroughDone = true
                shadowOf(app).nextStartedActivity
            }
            // As Android does, the screen under the started one is paused and stopped, and
            // destroyed when it has finished.
            controller(shown).pause().stop().also { if (shown.isFinishing) it.destroy() }
            activity = start(next)
            idle()
            onScreen(activity)
        }
        return target.cast(activity)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Closes the activities [start] began, as Android would, and runs what the main looper still
     * holds at the end of a test. Compose keeps one dispatcher for the main thread across tests;
     * one left waiting for a frame that the next test's looper never runs stops all recomposition
     * there. A screen left open keeps its Compose effects running, and their delays (kept on a
     * thread of real time, e.g. the home banners' auto-scroll) woke that dispatcher after the test,
     * when its post went to a looper the next test empties.
     */
    fun settle() {
        controllers.values.forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        controllers.clear()
    }

    /** Runs the main looper until [value] gives non-null. */
    fun <T> waitFor(timeoutMs: Long = 20_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    /** The texts the activity shows, top to bottom (views and Compose nodes). */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Taps the first shown Compose node whose text is [text]; false when there is none. */
    fun tap(activity: Activity, text: String): Boolean = tap(activity.window.decorView, text)

    private fun tap(view: View, text: String): Boolean = when {
        !view.isShown -> false
        view is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true
        view is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }
}
