/*
 * Plays a two-eye panorama video by driving NTTEngineController and choosing matching left and
 * right decoded frames for a renderer. The constructor initialises the engine, reads its
 * parameters, starts engine playback and a paused audio player, then starts a background loop.
 * Every 30 ms that loop checks buffers, advances a wall-clock position while status is 1, and
 * tests for end of stream and engine errors. The renderer calls updateViewAngles, selectFrames,
 * updateViewport and the frame and UV getters, and selectFrames reads the startPosition that the
 * loop writes. status values used here are 0 (wait for a full buffer), 1 (playing), 2 (paused), 3
 * (seeking or stopping) and -1 (stopped).
 */
package jp.dalrezo.sdk.player;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.common.MoviePlayerManager;

/**
 * 左右2眼のPCE動画プレイヤーです。
 *
 */
public class MoviePlayerPCE extends MoviePlayerBase{

    private NTTEngineController engine;
    private Context context;
    private int currentPts;
    private Thread playbackThread;
    /**
     * Number of render calls skipped before the first view change. After each change it is set to
     * 8, so updateViewAngles sends at most one view change per nine calls.
     */
    private int viewUpdateCooldown = 32;
    /**
     * The last view sent to the engine, which updateViewAngles compares new angles against.
     */
    private float lastYaw = 0f, lastPitch = 0f, lastFov = 0f;
    /**
     * The frames currently shown. selectFrames sets rightData to a frame only when its timestamp
     * equals leftData's.
     */
    private MovieDecodedData leftData = null, rightData = null;

    // UV座標（左目）
    private float[] uvStart = {0,0};
    private float[] uvEnd = {0,0};
    /**
     * Fraction of the view texture that lies inside the panorama on each axis; it is 1 when
     * nothing is clipped.
     */
    private float[] uvScale = {0,0};

    // UV座標（左目・折り返し用）
    private float[] uvStartWrapped = {0,0};
    private float[] uvEndWrapped = {0,0};
    /**
     * Written only when the engine format is 2: x is the main value shifted by -1.0, while y and
     * scale are copied.
     */
    private float[] uvScaleWrapped = {0,0};

    /* PTS算出関連 */
    private long playStartTime = 0;
    /**
     * Position that playback time is counted from; updatePlaybackPosition adds the elapsed
     * wall-clock time to it.
     */
    private long ptsOffset = 0;
    private ArrayList<Long> ptsHistory = new ArrayList<>(10);
    private long savedPosition = 0;
    /** 再生速度指数 */
    private float playbackRate = 1f;

    /* 音声 */
    private AudioPlayer audioPlayer;
    /**
     * Cleared by stop2 to end the playback thread's loop.
     */
    private boolean running = true;
    /**
     * Counts 500 ms waits for video data. It is reset when buffering ends or when the limit of 40
     * is passed.
     */
    private int waitCount = 0;

    /* 最初のフレームのPTSを基準にするためのフラグ */
    private boolean resetPending = true;

    /**
     * Set only when a data shortage paused active playback, so checkBuffers resumes play in that
     * case but not after a pause made through pause22 by a caller.
     */
    private boolean buffering = false;
    /**
     * Consecutive checks with fewer than two left frames while the content length is 0 or less.
     */
    private int starvationCount = 0;

    /**
     * コンストラクタ
     * @param context Context
     * @param data MoviePlayerData
     */
    public MoviePlayerPCE(Context context, MoviePlayerData data) {
        super(2);
        this.context = context;
        this.eventListener = data.eventListener;
        this.playerData = data;
        engine = new NTTEngineController();

        // The engine log goes to a timestamped file in a package-named directory on external
        // storage.
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/" + context.getPackageName() + "/";
        String filename = "pceLog_" + System.currentTimeMillis() + ".txt";
        File file = new File(path);
        if(!file.exists()){
            file.mkdir();
        }

        // Any non-zero result reports an error and returns before the audio player, registration
        // or playback thread exist, so such an instance never plays. -1 maps to 520, -2 to 1602,
        // and -3 or any other value to 900.
        int initResult = engine.initEngine(data.path, path + filename);
        if (initResult == -1) {
            if (eventListener != null) {
                eventListener.onError(520, "PCE init error. check permission.");
            }
            return;
        } else if (initResult == -2) {
            if (eventListener != null) {
                eventListener.onError(1602, "PCE content not found.");
            }
            return;
        } else if (initResult != 0) {
            if (eventListener != null) {
                eventListener.onError(900, "unknown error.");
            }
            return;
        }

        // Parameters must be read before play, because play passes the content length read here as
        // the play range.
        engine.loadParameters();
        engine.play();

        getCurrentPosition();
        playStartTime = System.currentTimeMillis();
        ptsOffset = 0;

        // The audio player is paused after a 20 ms wait and is started later by play2.
        audioPlayer = new AudioPlayer(engine.getAudioDecoder(), engine.isContentLengthZero());
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }

        audioPlayer.pauseAudio();
        MoviePlayerManager.register(data.name, this);
        startPlaybackThread();
    }

    private void startPlaybackThread() {
        class PlaybackThread extends Thread {
            PlaybackThread() {
            }

            public void run() {
                while(running) {
                    // デコーダエラーハンドリング
                    if(!engine.getLeftDecoder().isActive()){
                        Logger.debug("MoviePlayerPCE デコードできません");
                        if(eventListener != null){
                            eventListener.onError(100, "decode failed..");
                        }
                        // stop2 clears running, so the loop ends once this pass finishes.
                        stop2();
                    }

                    checkBuffers();

                    // 1:再生中
                    if(status == 1){
                        // The position advances and progress is reported only while playing;
                        // getDuration returns that same startPosition.
                        updatePlaybackPosition();
                        if(eventListener != null) eventListener.onProgress(getDuration());
                    }

                    // End of stream is not checked while waiting for the first full buffer, while
                    // seeking or after stopping.
                    if(status != -1 && status != 3 && status != 0){
                        checkEndOfStream();
                    }
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Engine errors are checked once per pass, after the sleep.
                    checkEngineError();
                }
            }
        }
        playbackThread = new PlaybackThread();
        playbackThread.start();
    }

    private void checkBuffers(){
        MovieDecodedBuffer leftBuffer = engine.getLeftBuffer();
        MovieDecodedBuffer rightBuffer = engine.getRightBuffer();
        // Without a left buffer there is nothing to check. The right buffer is then used without a
        // null check, so it must exist whenever the left one does.
        if (leftBuffer == null) return;
        Logger.debug("MoviePlayerPCE checkBuffer playerStatus:" + status);
        Logger.debug("MoviePlayerPCE checkBuffer 映像バッファ Size:" + leftBuffer.getFilledCount() + " " + rightBuffer.getFilledCount());

        // In status 0 the code waits until the left buffer holds bufferCount frames. play2
        // followed by pause22 leaves status at 2 with ptsOffset set, and then the seek is reported
        // complete.
        if(status == 0 && leftBuffer.getFilledCount() == MovieDecodedBuffer.bufferCount){
            play2();
            pause22();
            if(eventListener != null) {
                eventListener.onSeekComplete(getCurrentPosition());
            }
        }

        // 再生中・一時停止中にEOFでないのにデータがない場合はエラー or:バッファリング
        if(status == 1 || status == 2) {
            // Content with a positive length waits for data. Content with length 0 or less only
            // counts starved checks and keeps going.
            if(!engine.isContentLengthZero()) {
                // A shortage is one frame or none left while the video has not ended. Each
                // shortage sleeps 500 ms on this thread, and the 41st counted wait reports 500 and
                // stops.
                if (leftBuffer.getFilledCount() <= 1 && !engine.isVideoEnded()) {
                    try{
                        // Only active playback is marked as buffering, so a pause made by a caller
                        // is not resumed here.
                        if(status == 1) buffering = true;
                        pause22();
                        waitCount++;
                        if(waitCount > 40){
                            waitCount = 0;
                            if(eventListener != null){
                                eventListener.onError(500, "movie data didn't generated..");
                            }
                            stop2();
                            return;
                        }
                        try {
                            Logger.debug("MoviePlayerPCE checkBuffer Waiting Download....[" + waitCount + "]");
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }catch (Exception ignored){
                    }
                } else if(buffering){
                    // バッファリングから復帰したらリセットしてplay
                    buffering = false;
                    waitCount = 0;
                    play2();
                }

            } else if(leftBuffer.getFilledCount() < 2){
                starvationCount ++;

            } else {
                starvationCount = 0;
            }
            // At 30 ms per pass, the 301st starved check in a row comes after at least about nine
            // seconds. It reports 510 but does not stop playback.
            if(starvationCount > 300){
                starvationCount = 0;
                if(eventListener != null){
                    eventListener.onError(510, context.getString(R.string.error_network_failed_message2));
                }
            }
        }
    }

    private void checkEngineError(){
        // Reports 501 with the engine's message and stops.
        if(engine.isError()){
            if(eventListener != null) eventListener.onError(501, "超エンジン内部エラー:" + engine.getErrorMessage());
            stop2();
        }
    }

    @Override
    public void seekTo(long time) {
        // Targets past getCurrentPosition, which is the engine content length, are pulled back to
        // 100 before it. For example, with length 60000 a request of 70000 becomes 59900. Negative
        // targets become 0.
        if(time > getCurrentPosition()){
            time = (int)(getCurrentPosition() - 100);
        }
        if(time < 0){
            time = 0;
        }
        // Pausing first and setting status 3 keeps the playback thread from advancing the position
        // or testing end of stream during the seek.
        pause22();
        status = 3;
        engine.seekTo(time);

        // The caller is blocked for a further second before frames are cleared and play resumes.
        try {
            Thread.sleep(1000);
        } catch(InterruptedException ignored) {
        }

        leftData = null;
        rightData = null;
        // startPosition takes the handler's value from consumeErrorCode, which resets that value
        // to -1 after reading it, and the audio clock follows it.
        startPosition = engine.consumeErrorCode();
        audioPlayer.setTimeOffset(startPosition);

        // play2 sets status 1. For content with a positive length it also makes ptsOffset this new
        // startPosition, so the clock restarts there.
        play2();
    }

    @Override
    public void setLooping(boolean loop) {
        looping = loop;
    }

    /**
     * ビュー更新
     * @param viewValue 視線方向値
     * @param wh 水平・垂直画角
     */
    public void updateViewAngles(float[] viewValue, float[] wh){
        // Example: once the cooldown reaches 0 and lastYaw is 10, a yaw of 14 sends nothing. A yaw
        // of 16, or any field-of-view change, sends a view change and restarts an 8-call cooldown.
        if(viewUpdateCooldown == 0) {
            if (Math.abs(lastYaw - viewValue[0]) > 5 || Math.abs(lastPitch - viewValue[1]) > 5 || lastFov != wh[0]) {
                engine.changeView(viewValue[0], viewValue[1], wh[0], wh[1]);
                lastYaw = viewValue[0];
                lastPitch = viewValue[1];
                lastFov = wh[0];
                viewUpdateCooldown = 8;
            }
        } else {
            viewUpdateCooldown --;
        }
    }

    /**
     * 左目/右目データ-Y
     * @param n 0:左目、0以外:右目
     * @return 輝度成分を示すバイト配列。データが無ければnull
     */
    public byte[] getFrameDataE(int n){
        if(n == 0){
            if(leftData != null) {
                return leftData.getLumaData();
            }
        } else {
            if(rightData != null) {
                return rightData.getLumaData();
            }
        }
        return null;
    }

    /**
     * 左目/右目データ-UV
     * @param n 0:左目、0以外:右目
     * @return 色差成分を示すバイト配列。データが無ければnull
     */
    public byte[] getFrameDataF(int n){
        if(n == 0){
            if(leftData != null) {
                return leftData.getChromaData();
            }
        } else {
            if(rightData != null) {
                return rightData.getChromaData();
            }
        }
        return null;
    }

    /**
     * 左目/右目データ-U
     * @param n 0:左目、0以外:右目
     * @return U成分を示すバイト配列。データが無ければnull
     */
    public byte[] getFrameDataG(int n){
        if(n == 0){
            if(leftData != null) {
                return leftData.getUData();
            }
        } else {
            if(rightData != null) {
                return rightData.getUData();
            }
        }
        return null;
    }

    /**
     * 左目/右目データ-V
     * @param n 0:左目、0以外:右目
     * @return V成分を示すバイト配列。データが無ければnull
     */
    public byte[] getFrameDataH(int n){
        if(n == 0){
            if(leftData != null) {
                return leftData.getVData();
            }
        } else {
            if(rightData != null) {
                return rightData.getVData();
            }
        }
        return null;
    }


    @Override
    public void play2() {
        Logger.debug("MoviePlayerPCE Play called");
        // A stopped player (status -1) ignores play. ptsOffset moves to startPosition only when
        // the content length is positive, so content with length 0 or less keeps the offset taken
        // from the first frame in selectFrames.
        if(status != -1){
            playStartTime = System.currentTimeMillis();
            if(!isPlaying()) ptsOffset = startPosition;
            status = 1;
            if(audioPlayer != null) audioPlayer.startAudio();
        }
    }

    @Override
    public void pause22() {
        Logger.debug("MoviePlayerPCE Pause called");
        // Only a playing player pauses, so repeated calls do nothing.
        if(status == 1){
            status = 2;
            if(audioPlayer != null) audioPlayer.pauseAudio();
        }
    }

    @Override
    public void stop2() {
        Logger.debug("MoviePlayerPCE Stop called");
        // running is cleared even when the player is already stopped, so the playback thread
        // always leaves its loop.
        running = false;
        if(status != -1) {
            status = 3;
            leftData = null;
            rightData = null;
            engine.stop();
            if(audioPlayer != null) audioPlayer.stopAudio();

            // If the left decoder is still active after engine.stop, normal completion is
            // reported; otherwise 501 is reported.
            if(engine.getLeftDecoder().isActive()){
                if(playerData.eventListener != null) eventListener.onPlaybackCompleted();
            } else {
                if(playerData.eventListener != null) eventListener.onError(501, context.getString(R.string.error_cannot_service_available));
            }
            status = -1;
        }
    }

    @Override
    public void release2() {
        // Only unregisters the name; stop2 is what stops the engine and the audio.
        MoviePlayerManager.remove(playerData.name);
    }

    @Override
    public boolean isPlaying() {
        // Returns true for content length 0 or less. play2 and selectFrames use this value to
        // choose how ptsOffset is set.
        return engine.isContentLengthZero();
    }

    @Override
    public long getDuration() {
        // Returns the clock value written by updatePlaybackPosition and seekTo.
        return startPosition;
    }

    @Override
    public long getCurrentPosition() {
        // Returns the content length read in loadParameters, which seekTo uses as its upper bound.
        return engine.getContentLength();
    }

    @Override
    public boolean isPrepared() {
        return looping;
    }

    /**
     * フレームを選択
     * @return 左目のフレームが新しくなったか。
     */
    public boolean selectFrames(){
        // Frames are matched against the clock written by updatePlaybackPosition.
        long presentationTimeUs = startPosition;

        // 左の処理。再生位置に合うPTSを抽出
        MovieDecodedBuffer leftBuffer = engine.getLeftBuffer();
        if (leftBuffer == null) {
            return false;
        }

        int filledCount = leftBuffer.getFilledCount();
        boolean useNewTime = false;
        // Example: with clock 1000 and left frames 900, 966 and 1033, the first two are released
        // and 1033 is picked. If every frame is older, the last one is picked anyway, so a frame
        // is chosen whenever any is buffered.
        for(int i = 0; i < filledCount; i++){
            MovieDecodedData leftTempData = leftBuffer.getReadyFrame();
            // 最後の1個か、PTSが再生位置以上の場合
            if(i == filledCount - 1 || leftTempData.getTimestamp() >= presentationTimeUs){
                // With content length 0 or less, the first chosen frame's timestamp becomes
                // ptsOffset once. The clock then starts at the stream's own timestamps.
                if(engine.isContentLengthZero() && resetPending && leftTempData != null){
                    resetPending = false;
                    Logger.debug("resetPts::"+leftTempData.getTimestamp());
                    ptsOffset = leftTempData.getTimestamp();
                }

                // The result is true only when the chosen timestamp differs from the frame already
                // held.
                if(leftData == null || leftData.getTimestamp() != leftTempData.getTimestamp()){
                    leftData = leftTempData;
                    useNewTime = true;
                }
                break;
            }
            leftBuffer.releaseFrame();
        }
        // An empty buffer with no earlier frame leaves nothing to show.
        if (leftData == null) {
            return false;
        }

        // 右の処理。左と同じPTSのものを探す
        currentPts = leftData.getTimestamp();
        MovieDecodedBuffer rightBuffer = engine.getRightBuffer();
        filledCount = rightBuffer.getFilledCount();
        // Right frames older than the left one are released. The first right frame at or after it
        // is used only if its timestamp is equal. For example, left 1033 with right 1000 and 1066
        // releases 1000 and leaves rightData null.
        for(int i = 0; i < filledCount; i++){
            MovieDecodedData rightTempData = rightBuffer.getReadyFrame();
            if(rightTempData != null && rightTempData.getTimestamp() >= currentPts){
                if(rightTempData.getTimestamp() == currentPts) {
                    rightData = rightTempData;
                } else {
                    rightData = null;
                }
                return useNewTime;
            }
            rightBuffer.releaseFrame();
        }
        rightData = null;
        return useNewTime;
    }

    /**
     * 再生位置更新
     */
    public void updatePlaybackPosition(){
        // Example: 2500 ms after play2 at rate 1 with ptsOffset 4000 gives 6500, which is also
        // passed to the audio player.
        startPosition = (long)((System.currentTimeMillis() - playStartTime) * playbackRate + ptsOffset);
        audioPlayer.setTimeOffset(startPosition);
    }

    /**
     * ビューポート更新
     */
    public void updateViewport() {
        // Placement is computed from the view info cached in PanoNwHandler under the right frame's
        // timestamp. A missing entry throws a NullPointerException, which is swallowed and leaves
        // the previous UV values in place.
        if (rightData != null) {
            try {
                NTTViewInfo viewInfo = PanoNwHandler.viewInfoCache.get(Integer.toString(rightData.getTimestamp()));
                // Texture width in panorama pixels is the view width scaled by the panorama width
                // over the width of the frame's resolution level; scale 3 halves it.
                float panoImageTexWidth = (float) engine.getViewWidth() * engine.getPanoramaWidth() / engine.getResolutionWidth((int) viewInfo.getResolutionIndex());
                if (playerData.scale == 3) {
                    panoImageTexWidth /= 2.0f;
                }
                float panoImageTexHeight = (float) engine.getViewHeight() * engine.getPanoramaHeight() / engine.getResolutionHeight((int) viewInfo.getResolutionIndex());

                float uvPano00UsedWidth = panoImageTexWidth + viewInfo.getOffsetX();
                float uvPano00UsedHeight = panoImageTexHeight + viewInfo.getOffsetY();

                float extWidth = panoImageTexWidth;
                // 表示部分が端に達しているとき、折り返し処理
                if (engine.getFormat() == 1 && uvPano00UsedWidth > engine.getPanoramaWidth()) {
                    extWidth = (panoImageTexWidth - (uvPano00UsedWidth - engine.getPanoramaWidth()));
                }
                int extWidthI = (int) extWidth;

                int extHeightI = (int) panoImageTexHeight;
                // Height is clipped to the panorama in every format; width is clipped only in
                // format 1.
                if (uvPano00UsedHeight > engine.getPanoramaHeight()) {
                    extHeightI = (int) (panoImageTexHeight - (uvPano00UsedHeight - engine.getPanoramaHeight()));
                }
                uvStart[0] = (float) viewInfo.getOffsetX() / engine.getPanoramaWidth();
                uvStart[1] = (float) viewInfo.getOffsetY() / engine.getPanoramaHeight();

                uvEnd[0] = uvPano00UsedWidth / engine.getPanoramaWidth();
                if (uvEnd[0] > 1.0 && engine.getFormat() == 1) {
                    uvEnd[0] = 1.0f;
                }
                uvEnd[1] = uvPano00UsedHeight / engine.getPanoramaHeight();
                if (uvEnd[1] > 1.0) {
                    uvEnd[1] = 1.0f;
                }
                uvScale[0] = extWidthI / panoImageTexWidth;
                uvScale[1] = extHeightI / panoImageTexHeight;

                // 折り返し用
                if (engine.getFormat() == 2) {
                    uvStartWrapped[0] = uvStart[0] - 1.0f;
                    uvStartWrapped[1] = uvStart[1] + 0;

                    uvEndWrapped[0] = uvEnd[0] - 1.0f;
                    uvEndWrapped[1] = uvEnd[1] + 0;

                    uvScaleWrapped[0] = uvScale[0];
                    uvScaleWrapped[1] = uvScale[1];
                }

            } catch (NullPointerException ignored) {
            }
        } else {
            // Without a right frame, every UV value is zeroed.
            uvStart[0] = 0.0f;
            uvStart[1] = 0.0f;
            uvEnd[0] = 0.0f;
            uvEnd[1] = 0.0f;
            uvScale[0] = 0.0f;
            uvScale[1] = 0.0f;

            uvStartWrapped[0] = 0.0f;
            uvStartWrapped[1] = 0.0f;
            uvEndWrapped[0] = 0.0f;
            uvEndWrapped[1] = 0.0f;
            uvScaleWrapped[0] = 0.0f;
            uvScaleWrapped[1] = 0.0f;
        }
    }

    /**
     * PCEの再生終了判定
     */
    public void checkEndOfStream(){
        int LEFT_BUFFER_ENOUGH_COUNT = 2;
        int AUDIO_ENOUGH_COUNT = 2;
        // Playback ends only when both streams report ended and fewer than two video frames and
        // two audio buffers remain. Looping restarts with seekTo(0), which blocks this thread for
        // more than a second.
        if(engine.isVideoEnded() && engine.isAudioEnded() && engine.getLeftBuffer().getFilledCount() < LEFT_BUFFER_ENOUGH_COUNT && engine.getAudioDecoder().getDecodedBuffer().size() < AUDIO_ENOUGH_COUNT){
            if(looping){
                seekTo(0);
            } else {
                stop2();
            }
        }
    }

    public MovieDecodedData getLeftData() {
        return leftData;
    }

    public int getViewWidth(){
        return engine.getViewWidth();
    }

    public int getViewHeight(){
        return engine.getViewHeight();
    }

    public boolean isDecoderActive() {
        // True when the shared buffer format type is 1; PlayerBridge exposes the same value.
        return MovieDecodedBuffer.getFormatType() == 1;
    }

    /**
     * These getters return the live arrays, not copies, so their values change whenever
     * updateViewport runs.
     */
    public float[] getUvStart() {
        return uvStart;
    }

    public float[] getUvEnd() {
        return uvEnd;
    }

    public float[] getUvScale() {
        return uvScale;
    }

    public float[] getUvStartWrapped() {
        return uvStartWrapped;
    }

    public float[] getUvEndWrapped() {
        return uvEndWrapped;
    }

    public float[] getUvScaleWrapped() {
        return uvScaleWrapped;
    }
}
