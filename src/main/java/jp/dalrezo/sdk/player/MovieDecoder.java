/*
 * Owns a MediaCodec, a decode thread and the MovieDecodedBuffer of frames. stopDecoding winds
 * these down in order: it clears running, joins the thread, stops and releases the codec, clears
 * the buffer, and finally marks the decoder stopped.
 */
package jp.dalrezo.sdk.player;

import android.media.MediaCodec;
import android.media.MediaFormat;

import jp.dalrezo.sdk.Logger;

class MovieDecoder {
    private MediaCodec codec;
    private boolean stopped;
    private MovieDecodedBuffer decodedBuffer;
    private Thread decodeThread;
    private boolean available;
    private int width;
    private int height;
    private boolean running;
    MediaFormat format = null;
    private NTTEngineController controller;

    /**
     * Starts marked stopped, with available and running true and a default size of 1280 by 720.
     */
    MovieDecoder(NTTEngineController controller) {
        Logger.debug("MovieDecoder:: constructor");
        this.stopped = true;
        this.available = true;
        this.running = true;
        this.decodedBuffer = new MovieDecodedBuffer();
        this.controller = controller;
        this.width = 1280;
        this.height = 720;
    }

    void stopDecoding() {
        Logger.debug("MovieDecoder thread stop");
        // Cleared before the join, which blocks with no timeout until the decode thread ends.
        this.running = false;
        if (this.decodeThread != null) {
            try {
                this.decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        this.decodeThread = null;
        // Runs only after the join, so the codec is not torn down while the decode thread still
        // runs.
        if (this.codec != null) {
            // An IllegalStateException is ignored. If stop throws, the codec is still released
            // and cleared.
            try {
                this.codec.stop();
            } catch (IllegalStateException e) {
            } finally {
                this.codec.release();
                this.codec = null;
            }
        }

        if (this.decodedBuffer != null) {
            Logger.debug("MovieDecoder decodedBuffer.clear");
            this.decodedBuffer.clear();
            // A collection is requested right after the frame arrays are dropped.
            System.gc();
        }

        this.stopped = true;
    }

    MovieDecodedBuffer getDecodedBuffer() {
        return this.decodedBuffer;
    }

    boolean isActive() {
        return this.available;
    }
}
