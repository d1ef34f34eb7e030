/*
 * Checks AudioDecodedData on four bytes: two 16-bit samples, a size of 4 and a timestamp of 1500.
 */
package jp.dalrezo.sdk.player

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** One block of decoded audio: its bytes, size and timestamp. */
class AudioDecodedDataTest {

    @Test
    fun theSamplesComeFromTheDecodedBytes() {
        val decoded = AudioDecodedData(byteArrayOf(1, 0, -1, -1), 4, 1500L)
        assertEquals(4, decoded.getBuffer().remaining())
        // Bytes 1, 0 give sample 1 and bytes -1, -1 give -1, so the samples are read
        // little-endian.
        assertArrayEquals(shortArrayOf(1, -1), decoded.getShortSamples())
        assertEquals(4, decoded.getSize())
        assertEquals(1500, decoded.getTimestamp())
    }
}
