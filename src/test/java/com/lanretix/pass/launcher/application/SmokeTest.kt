package com.lanretix.pass.launcher.application

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun applicationStarts() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        assertNotNull(app.hiltWorkerFactory)
    }
}
