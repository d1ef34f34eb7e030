// Stand-in for the OSMP player engine's player (com.telvinex, a native engine that can't be had).
// It keeps the player's state and settings and reports the events an engine reports (an opened
// source, a finished seek) on the main thread, but decodes nothing: a source opens with no tracks
// and no duration, and the position moves only when it is set.
package com.telvinex.OSMPPlayerImpl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PREFERENCE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;

import java.util.HashMap;
import java.util.Map;

public class VOCommonPlayerImpl implements VOCommonPlayer {

    private static final VO_OSMP_RETURN_CODE OK = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    private static final VO_OSMP_RETURN_CODE BAD_STATE = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> httpHeaders = new HashMap<String, String>();
    private VO_OSMP_STATE state = VO_OSMP_STATE.VO_OSMP_STATE_UNINITIALIZED;
    private VOCommonPlayerListener listener;
    private View view;
    private String url;
    private long position;
    private boolean muted;
    private float speed = 1f;

    @Override
    public VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param) {
        if (param == null || param.getContext() == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_POINTER;
        }
        state = VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setView(View view) {
        this.view = view;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        this.listener = listener;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setMaxBufferingTime(int millis) {
        return millis < 0 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID : OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setInitialBufferingTime(int millis) {
        return millis < 0 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID : OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int millis) {
        return millis < 0 ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID : OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setPreference(VO_OSMP_PREFERENCE preference) {
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setHTTPHeader(String name, String value) {
        httpHeaders.put(name, value);
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) {
        return path == null ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_POINTER : OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setLicenseFilePath(String path) {
        return path == null ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_POINTER : OK;
    }

    /**
     * An asynchronous open reports VO_OSMP_SRC_CB_OPEN_FINISHED afterwards, as the engine does.
     */
    @Override
    public VO_OSMP_RETURN_CODE open(String url, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam param) {
        if (state == VO_OSMP_STATE.VO_OSMP_STATE_UNINITIALIZED) {
            return BAD_STATE;
        }
        if (url == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_POINTER;
        }
        this.url = url;
        this.position = 0;
        state = VO_OSMP_STATE.VO_OSMP_STATE_OPENED;
        if (flag == VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC) {
            post(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, OK.getValue());
        }
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE preloadSource() {
        return url == null ? BAD_STATE : OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE start() {
        if (state.ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal() || state == VO_OSMP_STATE.VO_OSMP_STATE_STOPPED) {
            return BAD_STATE;
        }
        state = VO_OSMP_STATE.VO_OSMP_STATE_PLAYING;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE pause() {
        if (state != VO_OSMP_STATE.VO_OSMP_STATE_PLAYING) {
            return BAD_STATE;
        }
        state = VO_OSMP_STATE.VO_OSMP_STATE_PAUSED;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE stop() {
        if (state.ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal()) {
            return BAD_STATE;
        }
        state = VO_OSMP_STATE.VO_OSMP_STATE_STOPPED;
        position = 0;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE close() {
        url = null;
        state = VO_OSMP_STATE.VO_OSMP_STATE_INITIALIZED;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        view = null;
        state = VO_OSMP_STATE.VO_OSMP_STATE_UNINITIALIZED;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE suspend(boolean keepAudio) {
        if (state.ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal()) {
            return BAD_STATE;
        }
        state = VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE resume(View view) {
        if (state != VO_OSMP_STATE.VO_OSMP_STATE_SUSPENDED) {
            return BAD_STATE;
        }
        this.view = view;
        state = VO_OSMP_STATE.VO_OSMP_STATE_PAUSED;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE mute() {
        muted = true;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE unmute() {
        muted = false;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setAudioPlaybackSpeed(float speed) {
        if (speed <= 0) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
        }
        this.speed = speed;
        return OK;
    }

    @Override
    public VO_OSMP_STATE getPlayerState() {
        return state;
    }

    @Override
    public long getPosition() {
        return position;
    }

    /**
     * Moves to position (never before 0) and reports VO_OSMP_CB_SEEK_COMPLETE; returns the new
     * position, or -1 when nothing is open.
     */
    @Override
    public long setPosition(long position) {
        if (state.ordinal() < VO_OSMP_STATE.VO_OSMP_STATE_OPENED.ordinal()) {
            return -1;
        }
        this.position = Math.max(0, position);
        post(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE, 0);
        return this.position;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getMinPosition() {
        return 0;
    }

    @Override
    public long getMaxPosition() {
        return position;
    }

    @Override
    public long getPTSPosition() {
        return position;
    }

    @Override
    public boolean isLiveStreaming() {
        return false;
    }

    @Override
    public int getVideoCount() {
        return 0;
    }

    @Override
    public VOOSMPAssetProperty getVideoProperty(int index) {
        throw new IndexOutOfBoundsException("No video track " + index);
    }

    @Override
    public VOOSMPAssetIndex getPlayingAsset() {
        return new VOOSMPAssetIndex() {
            @Override
            public int getVideoIndex() {
                return -1;
            }
        };
    }

    @Override
    public VO_OSMP_RETURN_CODE selectVideo(int index) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
    }

    @Override
    public VO_OSMP_RETURN_CODE commitSelection() {
        return OK;
    }

    private void post(final VO_OSMP_CB_EVENT_ID id, final int param1) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VOCommonPlayerListener target = listener;
                if (target != null) {
                    target.onVOEvent(id, param1, 0, null);
                }
            }
        });
    }
}
