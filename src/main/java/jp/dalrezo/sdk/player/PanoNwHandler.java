/*
 * Keeps the state that engine callbacks and NTTEngineController share. This covers the two video
 * decoders created with the handler, an audio decoder reference, the seeking, end-of-stream and
 * error flags, and a static cache of view info keyed by frame timestamp text. NTTEngineController
 * reads and writes this state through package-private accessors.
 */
package jp.dalrezo.sdk.player;

import java.util.concurrent.ConcurrentHashMap;

import jp.co.nttat.panorama.PanoNwClient;

/**
 * 超エンジン通知の情報を管理するクラス
 *
 */
class PanoNwHandler extends PanoNwClient implements PanoNwClient.Handler {
    private NTTEngineController engine = null;
    private MovieDecoder videoDecoder = null;
    private MovieDecoder rightDecoder = null;
    private AudioDecoder audioDecoder = null;
    private boolean seeking = false;
    private boolean seekFinished = false;
    private boolean videoEnded = false;
    private boolean audioEnded = false;
    private int errorCode = -1;

    /**
     * Static, so one cache serves every player. MoviePlayerPCE.updateViewport looks entries up by
     * the right frame's timestamp.
     */
    static ConcurrentHashMap<String,NTTViewInfo> viewInfoCache = new ConcurrentHashMap<>();

    PanoNwHandler(NTTEngineController engine) {
        super();
        this.engine = engine;
        videoDecoder = new MovieDecoder(engine);
        rightDecoder = new MovieDecoder(engine);
    }

    MovieDecoder getVideoDecoder() {
        return videoDecoder;
    }

    void setVideoEnded(boolean videoEnded) {
        this.videoEnded = videoEnded;
    }

    MovieDecoder getRightDecoder() {
        return rightDecoder;
    }

    void setAudioEnded(boolean audioEnded) {
        this.audioEnded = audioEnded;
    }

    AudioDecoder getAudioDecoder() {
        return audioDecoder;
    }

    void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    boolean isVideoEnded() {
        return videoEnded;
    }

    boolean isAudioEnded() {
        return audioEnded;
    }

    void markSeekFinished() {
        this.seekFinished = true;
    }

    /**
     * Returns the stored code and resets it to -1, so a second call returns -1 until the code is
     * set again.
     */
    int consumeErrorCode(){
        int value = errorCode;
        errorCode = -1;
        return value;
    }
}
