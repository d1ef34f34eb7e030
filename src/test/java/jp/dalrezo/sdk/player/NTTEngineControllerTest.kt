/*
 * Starts an NTTEngineController on a URL and a log name, stops it, and reads each video decoder's
 * private running flag to confirm stop cleared it without an audio decoder.
 */
package jp.dalrezo.sdk.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The panorama engine's controller, on the stand-in engine (which hands over no audio decoder). */
@RunWith(RobolectricTestRunner::class)
class NTTEngineControllerTest {

    @Test
    fun stopStopsBothVideoDecodersWithoutAnAudioDecoder() {
        val engine = NTTEngineController()
        // The test expects 0 from initEngine before stopping.
        assertEquals(0, engine.initEngine("https://example.com/pano.mp4", "log.txt"))
        engine.stop()
        // running is private in MovieDecoder, so reflection reads it on both decoders.
        val running = MovieDecoder::class.java.getDeclaredField("running").apply { isAccessible = true }
        assertFalse(running.getBoolean(engine.getLeftDecoder()))
        assertFalse(running.getBoolean(engine.getRightDecoder()))
    }
}
