/*
 * Test helper: reads and taps Compose content of every window shown (activities and dialogs)
 * through the semantics tree, as the compose ui-test library isn't on the test classpath.
 */
package com.lanretix.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf

object ComposeTree {

    fun idle(millis: Long = 200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Idles the main looper until [done] holds, letting background work (server calls) finish. */
    fun waitUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; shown: ${texts()}")
            Thread.sleep(50)
            idle(50)
        }
    }

    fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return ArrayList(field.get(instance) as List<View>)
    }

    private fun roots(view: View, out: MutableList<ViewRootForTest>) {
        if (view is ViewRootForTest) out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) roots(view.getChildAt(i), out)
    }

    /** Every semantics node (merged tree) of every window, parents before children. */
    fun nodes(): List<SemanticsNode> {
        idle()
        val roots = ArrayList<ViewRootForTest>()
        windowViews().forEach { roots(it, roots) }
        // Robolectric draws nothing, so layout after a change is run here as compose-test does.
        roots.forEach { it.measureAndLayoutForTest() }
        idle()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach { walk(it) } }
        roots.forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    fun textOf(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: "") +
            (node.config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    /** All texts shown, in tree order. */
    fun texts(): List<String> = nodes().map { textOf(it) }.filter { it.isNotEmpty() }

    /** Taps the innermost clickable node whose text (or a child's) contains [text]. */
    fun click(text: String) {
        val node = nodes().lastOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && (textOf(n).contains(text) ||
                n.children.any { textOf(it).contains(text) } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it.contains(text) } == true)
        } ?: throw AssertionError("no clickable \"$text\" in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
