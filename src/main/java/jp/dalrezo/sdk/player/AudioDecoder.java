/*
 * Abstract base for audio decoders: a subclass fills decodedBuffer, sets mimeType and ready, and
 * reports the sample rate and channel count that AudioPlayer reads.
 */
package jp.dalrezo.sdk.player;

import java.util.ArrayList;

import jp.dalrezo.sdk.Logger;

abstract class AudioDecoder {
    protected ArrayList<AudioDecodedData> decodedBuffer;
    protected String mimeType;
    protected boolean ready;

    AudioDecoder() {
    }

    ArrayList<AudioDecodedData> getDecodedBuffer() {
        // Throws NullPointerException if a subclass has not assigned decodedBuffer.
        Logger.debug("AudioDecoder decodedBuffer length:" + this.decodedBuffer.size());
        return this.decodedBuffer;
    }

    public boolean isReady() {
        return this.ready;
    }

    abstract int getSampleRate();

    abstract int getChannelCount();

    protected abstract void decode();
}
