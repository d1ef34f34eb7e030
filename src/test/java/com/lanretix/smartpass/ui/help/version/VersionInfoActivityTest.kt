package com.lanretix.smartpass.ui.help.version

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.LicenseActivity
import com.lanretix.testing.ComposeTree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VersionInfoActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("shell/session")
    }

    @After
    fun settle() = LaunchDriver.settle()

    /**
     * smps-app://version opens the version screen: the library list, whose licence link opens the
     * licence's text, and below it the SDKs' versions (SELa's from its native part).
     */
    @Test
    fun listsLibrariesAndSdkVersions() {
        // follow() resolves the launched deep link to the VersionInfoActivity instance, which is
        // then used to read the next started activity.
        val screen = LaunchDriver.follow(LaunchDriver.launch { data = Uri.parse("smps-app://version") }, VersionInfoActivity::class.java)
        ComposeTree.waitUntil { "AndroidX" in ComposeTree.texts() }
        ComposeTree.click("Apache License 2.0")
        assertEquals(LicenseActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        // Picks the node whose key-to-index lookup gives an index of 0 or more for "sdkVersion",
        // which marks the lazy list that holds that item. Nodes without the property count as -1.
        val list = ComposeTree.nodes().first { it.config.getOrNull(SemanticsProperties.IndexForKey)?.invoke("sdkVersion") ?: -1 >= 0 }
        // Scrolls before waiting, because a lazy list only composes items once they come into
        // view.
        list.config[SemanticsActions.ScrollToIndex].action!!(list.config[SemanticsProperties.IndexForKey]("sdkVersion"))
        ComposeTree.waitUntil { "SELa 02.01.18a-02.01.18" in ComposeTree.texts() }
    }
}
