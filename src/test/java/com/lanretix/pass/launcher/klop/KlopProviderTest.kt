package com.lanretix.pass.launcher.klop

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The location provider the manifest declares for KLoP: a bounded location history, readable while the KLoP token holds. */
@RunWith(RobolectricTestRunner::class)
class KlopProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val base = "content://${app.packageName}.klopprovider/location"

    private fun times(uri: String): List<Long>? = app.contentResolver.query(Uri.parse(uri), null, null, null, null)?.use { c ->
        generateSequence { if (c.moveToNext()) c.getLong(c.getColumnIndexOrThrow("TIME")) else null }.toList()
    }

    @Test
    fun historyKeepsTheNewestAndNeedsAValidToken() {
        for (t in 1L..100L) {
            app.contentResolver.insert(Uri.parse(base), ContentValues().apply {
                put("PROVIDER", "gps"); put("LATITUDE", 35.0); put("LONGITUDE", 139.0); put("ACCURACY", 10.0); put("TIME", t)
            })
        }
        assertEquals(96, times(base)!!.size)
        assertEquals(listOf(100L, 99L, 98L), times("$base/gets/3"))

        // the KLoP server answered "token expired": no location is handed out until a new token comes
        app.getSharedPreferences("klop-preference", Context.MODE_PRIVATE).edit().putBoolean("is_token_expired", true).commit()
        assertNull(times(base))
    }
}
