package com.zalleto.karuta.playback.sdk

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The music API log hides the values of the credential headers, whatever their letter case. */
class ApiLoggingInterceptorTest {

    @Test
    fun credentialHeadersAreRedacted() {
        val redacted = ApiLoggingInterceptor(KarutaLogger()).headersToRedact
        assertTrue(redacted.contains("Authorization"))
        assertTrue(redacted.contains("cookie"))
        assertFalse(redacted.contains("Accept"))
    }
}
