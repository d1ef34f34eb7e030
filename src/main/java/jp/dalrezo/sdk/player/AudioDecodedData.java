/*
 * Holds one decoded audio chunk as raw bytes together with its byte size and timestamp. On request
 * it converts those bytes to little-endian float or 16-bit samples for playback.
 */
package jp.dalrezo.sdk.player;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AudioDecodedData {
    float[] floatSamples;
    private byte[] data;
    short[] shortSamples;
    private long timestamp;
    private int size;

    /**
     * size is the byte count that the sample getters divide by 4 or by 2.
     */
    AudioDecodedData(byte[] data, int size, long timestamp) {
        this.data = data;
        this.size = size;
        this.timestamp = timestamp;
    }

    /**
     * The long timestamp is narrowed to int, so values past the int range wrap.
     */
    int getTimestamp() {
        return (int) this.timestamp;
    }

    ByteBuffer getBuffer() {
        return ByteBuffer.wrap(this.data);
    }

    /**
     * Returns floatSamples if it is set; this method never stores into it, so each call without it
     * decodes the bytes again.
     */
    float[] getFloatSamples() {
        float[] cached = this.floatSamples;
        if (cached != null) {
            return cached;
        } else {
            // For example, a size of 4096 gives 1024 floats; with a size of 10, the two trailing
            // bytes are dropped.
            float[] samples = new float[this.size / 4];
            ByteBuffer.wrap(this.data).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(samples);
            return samples;
        }
    }

    short[] getShortSamples() {
        short[] cached = this.shortSamples;
        if (cached != null) {
            return cached;
        } else {
            // For example, a size of 4096 gives 2048 shorts.
            short[] samples = new short[this.size / 2];
            ByteBuffer.wrap(this.data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            return samples;
        }
    }

    int getSize() {
        return this.size;
    }
}
