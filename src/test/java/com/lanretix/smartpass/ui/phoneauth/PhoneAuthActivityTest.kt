package com.lanretix.smartpass.ui.phoneauth

import com.lanretix.android.sela.secure.exception.UnexpectedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Phone-line authentication: the secure-line native libraries are absent under the test host, and
 * the screen's view model sets the SDK up when it is made, so opening the screen stops at the
 * library check with the SDK's link error (the test begins behind that check).
 */
@RunWith(RobolectricTestRunner::class)
class PhoneAuthActivityTest {

    @Test
    fun openingStopsAtTheMissingLineLibrary() {
        val refused = runCatching { Robolectric.buildActivity(PhoneAuthActivity::class.java).setup() }.exceptionOrNull()
        val error = generateSequence(refused) { it.cause }.filterIsInstance<UnexpectedException>().firstOrNull()
        assertEquals(refused.toString(), UnexpectedException.ERR_LINK, error?.code)
        assertTrue(error!!.cause is UnsatisfiedLinkError)
    }
}
