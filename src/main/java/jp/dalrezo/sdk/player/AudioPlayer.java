/*
 * Builds an AudioTrack that matches the decoder's sample rate, channel count and encoding, and
 * starts a timer thread that flushes the track every ten minutes while it plays. startAudio,
 * pauseAudio, stopAudio and the timer all lock on the player instance, so a track change never
 * overlaps a flush. stopAudio is the terminal call: it releases the track, interrupts the timer
 * and joins the decode thread.
 */
package jp.dalrezo.sdk.player;

import android.media.AudioTrack;

import jp.dalrezo.sdk.Logger;

public class AudioPlayer {
    /**
     * Static, so a change affects only players constructed later, and filter arrays are allocated
     * only on the float path.
     */
    public static boolean filterEnabled = false;
    private float[] filterCoefficients;
    boolean floatOutput = false;
    AudioTrack audioTrack = null;
    /**
     * 0 until startAudio runs, then 1 while playing and 2 while paused; the timer flushes only at
     * 1.
     */
    int playState = 0;
    private Thread decodeThread = null;
    private Thread flushTimerThread = null;
    /**
     * Cleared by stopAudio under the lock, so the timer reads it together with audioTrack.
     */
    boolean running = true;
    long playbackTimeOffset = 0L;
    int channelCount = 1;
    int minBufferSize = 0;
    private float[] filterState;

    /**
     * Blocks the calling thread, checking every 100 ms, until the decoder is ready; an interrupt
     * is swallowed and the wait goes on.
     */
    AudioPlayer(AudioDecoder decoder, boolean flag) {
        while(!decoder.isReady()) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }

        int sampleRate = decoder.getSampleRate();
        // 4 = mono output, 12 = stereo output
        int channelConfig = 12;
        // A count of 1 gives mono; any other count, such as 0 or 6, is set up as stereo.
        if (decoder.getChannelCount() == 1) {
            this.channelCount = 1;
            channelConfig = 4;
        } else {
            this.channelCount = 2;
        }

        // mimeType must be set by the decoder before this point, or this line throws
        // NullPointerException.
        if (decoder.mimeType.equals("audio/opus")) {
            Logger.debugTagged("ViReal","LibOpus Enable");
            this.floatOutput = true;
            // Encoding 4 is float PCM
            this.minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, 4);
            // Stream type 3 is STREAM_MUSIC and mode 1 is MODE_STREAM, with the buffer at the
            // minimum size the platform reports.
            this.audioTrack = new AudioTrack(3, sampleRate, channelConfig, 4, this.minBufferSize, 1);
            if (filterEnabled) {
                this.filterCoefficients = new float[3];
                this.filterState = new float[4];
            }
        } else {
            // Encoding 2 is 16-bit PCM
            this.minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, 2);
            this.audioTrack = new AudioTrack(3, sampleRate, channelConfig, 2, this.minBufferSize, 1);
        }

        Logger.debug("AudioPlayer sampleRate:" + sampleRate);
        Logger.debug("AudioPlayer channelOut:" + channelConfig);
        this.decodeThread = new Thread(new Runnable() {
            public void run() {
            }
        });
        this.decodeThread.start();
        // Periodically flushes the track while it is playing
        this.flushTimerThread = new Thread(new Runnable() {
            public void run() {
                while(true) {
                    try {
                        // 600000 ms is 10 minutes. Pause, flush and play drop whatever audio is
                        // queued at that moment, and the loop exits when the thread is interrupted.
                        Thread.sleep(600000L);
                    } catch (InterruptedException e) {
                        return;
                    }

                    // Takes the same lock as stopAudio, so a flush cannot run on a track that
                    // stopAudio is releasing.
                    synchronized (AudioPlayer.this) {
                        if (AudioPlayer.this.running && AudioPlayer.this.playState == 1) {
                            Logger.debug("AudioPlayer timer flush");
                            if (AudioPlayer.this.audioTrack != null) {
                                AudioPlayer.this.audioTrack.pause();
                                AudioPlayer.this.audioTrack.flush();
                                AudioPlayer.this.audioTrack.play();
                            }
                        }
                    }
                }
            }
        });
        this.flushTimerThread.start();
    }

    /**
     * Does nothing after stopAudio, because audioTrack is null by then.
     */
    synchronized void startAudio() {
        Logger.debug("AudioPlayer startAudio");
        if (this.audioTrack != null) {
            this.audioTrack.play();
            this.playState = 1;
        }

    }

    void setTimeOffset(long offset) {
        this.playbackTimeOffset = offset;
    }

    /**
     * Sets playState to 2, which keeps the timer from flushing a paused track.
     */
    synchronized void pauseAudio() {
        if (this.audioTrack != null) {
            this.audioTrack.pause();
            this.playState = 2;
        }

    }

    /**
     * The track is released and running cleared under the lock before the timer is interrupted, so
     * a timer tick that wakes in between finds nothing to flush.
     */
    void stopAudio() {
        Logger.debug("AudioPlayer stopAudio");
        synchronized (this) {
            this.running = false;
            if (this.audioTrack != null) {
                this.audioTrack.stop();
                this.audioTrack.flush();
                this.audioTrack.release();
                // Once audioTrack is null, startAudio and pauseAudio do nothing.
                this.audioTrack = null;
            }
        }

        if (this.flushTimerThread != null) {
            this.flushTimerThread.interrupt();
        }

        // Joins the decode thread; the flush timer thread is not joined.
        if (this.decodeThread != null) {
            try {
                // Blocks with no timeout until the decode thread ends.
                this.decodeThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        this.decodeThread = null;
    }
}
