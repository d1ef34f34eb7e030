package com.lanretix.pass.launcher.common

import android.app.Application
import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The analytics log history that AnalyticsLogUtil writes out while logging is on. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsLogUtilTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A stored entry is written to the history file and then cleared from the store. */
    @Test
    fun storedEntryIsSavedAndCleared() {
        val prefs = app.getSharedPreferences("analytics_log_history", Context.MODE_PRIVATE)
        prefs.edit().putString("1", "{}").commit()
        AnalyticsLogUtil.enabled = true
        try {
            AnalyticsLogUtil.saveAndClearHistory(app)
        } finally {
            AnalyticsLogUtil.enabled = false
        }
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "analytics_log_history.txt")
        assertEquals("[\n  {}\n]", file.readText())
        assertTrue(prefs.all.isEmpty())
    }
}
