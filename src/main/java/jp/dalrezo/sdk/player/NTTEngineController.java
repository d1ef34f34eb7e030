/*
 * Wraps a PanoNwClient for MoviePlayerPCE. initEngine creates the client, its parameter store
 * NTTEngineData and the PanoNwHandler that owns the decoders. loadParameters must then run before
 * any size, format or length getter is read. changeView converts player angles in degrees into the
 * engine's radian view area. seekTo and stop raise the handler's seeking flag while the decoders
 * are stopped around the client call. The remaining methods pass through to the handler's decoders
 * and flags, or return NTTEngineData values cast to int.
 */
package jp.dalrezo.sdk.player;

import java.util.HashMap;

import jp.co.nttat.panorama.PanoNwClient;
import jp.dalrezo.sdk.Logger;

/**
 * NTT超エンジンのコントローラークラス
 *
 */
class NTTEngineController {
    private PanoNwClient client = null;
    private PanoNwHandler handler;
    private NTTEngineData engineData;
    private boolean error = false;
    private String errorMessage = "";

    static {
        new HashMap<>();
    }

    NTTEngineController(){
        error = false;
        errorMessage = "";
    }

    /**
     * The index must be below the resolutionCount read by loadParameters; before that call the
     * array is null.
     */
    int getResolutionWidth(int resoulutionIndex){
        return (int)engineData.resolutionWidths[resoulutionIndex].getValue();
    }

    /**
     * 超エンジンの初期化
     * @param path ファイルパス
     * @param logPath ログファイル
     * @return 0:成功、-1〜-3:失敗
     */
    int initEngine(String path, String logPath) {
        // Each call builds a new client, data store and handler, replacing any earlier ones.
        client = new PanoNwClient();
        engineData = new NTTEngineData(client);
        handler = new PanoNwHandler(this);
        Logger.debug("content uri::"+path);
        Logger.debug("logPath::"+logPath);

        long ret;
        ret = client.init(handler, null, -1, 1);
        client.setParamByNumeric((long)2166785, 20000);

        // Each step has its own failure code: -1 for init, -2 for the content URL and -3 for
        // initComplete. MoviePlayerPCE maps these codes to its error events.
        if( ret != 0 )
        {
            Logger.debug("nttObj.init returned::"+ret);
            return -1;
        }
        ret = client.setContentUrl(path);
        if( ret != 0 )
        {
            Logger.debug("nttObj.setContentUrl returned::"+ret);
            return -2;
        }
        ret = client.initComplete();
        if( ret != 0 )
        {
            Logger.debug("nttObj.initComplete returned::"+ret);
            return -3;
        }
        Logger.debug("nttObj.initEngine finished");
        return 0;
    }

    /**
     * 超エンジンの設定値読み取り
     */
    void loadParameters() {
        engineData.readParameters();
    }

    /**
     * 目線変更
     * @param yaw 視線方向
     * @param pitch 俯角
     * @param w 水平画角
     * @param h 垂直画角
     */
    void changeView(float yaw, float pitch, float w , float h){
        Logger.debug("nttObj.viewChange1: "+yaw+" "+pitch+" "+w+" "+h);
        // Example: yaw -200 gives (-20) % 360 = -20, which becomes 340. Yaw 0 gives 180.
        float tempYaw = (yaw +180) % 360;
        if (tempYaw < 0)
        {
            tempYaw = tempYaw + 360;
        }
        // Pitch is negated and shifted. Pitch 30 gives 60, pitch -100 gives 190 % 180 = 10, and
        // pitch 0 gives 90.
        float tempPitch = (-pitch + 90) % 180;
        if (tempPitch < 0)
        {
            tempPitch = tempPitch + 180;
        }

        PanoNwClient.ViewArea view = new PanoNwClient.ViewArea();
        view.miType = 1;
        view.mfX = Utils.toRadians(tempYaw);

        view.mfY = Utils.toRadians(tempPitch);
        view.mfW = Utils.toRadians(w);
        view.mfH = Utils.toRadians(h);
        client.viewChange(view);
    }

    /**
     * シーク
     * @param seekTime 時間(ミリ秒)
     */
    void seekTo(long seekTime){
        Logger.debug("NTTEngineController seek come!");
        // The handler's seeking flag stays raised from before the decoders stop until after the
        // client seek returns.
        handler.setSeeking(true);
        try{
            Thread.sleep(100);
        }catch(InterruptedException ignore){
            ignore.printStackTrace();
        }

        getAudioDecoder().decode();
        getLeftDecoder().stopDecoding();
        getRightDecoder().stopDecoding();
        Logger.debug("NTTEngineController seek decoder Stopped!");
        // The client's result is only logged; MoviePlayerPCE reads the new position separately
        // through consumeErrorCode.
        long result = client.seek(seekTime);

        Logger.debug("NTTEngineController seek engine seeked! " + result);
        handler.markSeekFinished();
        handler.setSeeking(false);
    }

    /**
     * 再生
     */
    void play(){
        Logger.debug("nttObj.play called");
        // Playback starts over the full content length with yaw π, pitch π/2 and 65 degrees of
        // view each way.
        PanoNwClient.ViewArea view = new PanoNwClient.ViewArea();
        view.miType = 1;
        view.mfX = (float) Math.PI;
        view.mfY = (float) (0.5*Math.PI);//DefaultView
        view.mfW = Utils.toRadians(65);
        view.mfH = Utils.toRadians(65);
        // The content length must already have been read by loadParameters.
        client.play(0, engineData.contentLength.getValue(), view);

        Logger.debug("nttObj.play finished");
    }

    /**
     * 停止
     */
    void stop(){
        Logger.debug("nttObj.stop called");
        // Seeking is raised around the teardown, and the end flags are cleared afterward, so
        // isVideoEnded and isAudioEnded read false after stop.
        handler.setSeeking(true);
        client.stop();
        try {
            // A missing audio decoder is skipped so the video decoders still stop; any other
            // NullPointerException is caught so that client.exit() still runs.
            if (handler.getAudioDecoder() != null) handler.getAudioDecoder().decode();
            handler.getVideoDecoder().stopDecoding();
            handler.getRightDecoder().stopDecoding();
        } catch(NullPointerException ignore){
        }
        client.exit();
        handler.setSeeking(false);
        Logger.debug("nttObj.stop finished");
        setAudioEnded(false);
        setVideoEnded(false);
    }

    void setVideoEnded(Boolean value){
        handler.setVideoEnded(value);
    }
    int getResolutionHeight(int resoulutionIndex){
        return (int)engineData.resolutionHeights[resoulutionIndex].getValue();
    }
    MovieDecodedBuffer getLeftBuffer(){
        return handler.getVideoDecoder().getDecodedBuffer();
    }

    void setAudioEnded(Boolean value){
        handler.setAudioEnded(value);
    }
    int getFormat(){
        return (int)engineData.format.getValue();
    }
    int consumeErrorCode(){
        return handler.consumeErrorCode();
    }
    int getPanoramaWidth(){
        return (int)engineData.panoramaWidth.getValue();
    }
    int getPanoramaHeight(){
        return (int)engineData.panoramaHeight.getValue();
    }
    MovieDecodedBuffer getRightBuffer(){
        return handler.getRightDecoder().getDecodedBuffer();
    }
    int getContentLength(){
        return (int)engineData.contentLength.getValue();
    }
    boolean isAudioEnded(){
        return handler.isAudioEnded();
    }

    /**
     * コンテンツ長が0以下かの判定
     * @return 0以下ならtrue
     */
    boolean isContentLengthZero() {
        // MoviePlayerPCE uses this to count starved checks instead of waiting for data, and to
        // take its clock offset from the first frame.
        return getContentLength() <= 0;
    }

    int getViewWidth(){
        return (int)engineData.viewWidth.getValue();
    }
    int getViewHeight(){
        return (int)engineData.viewHeight.getValue();
    }
    boolean isVideoEnded(){
        return handler.isVideoEnded();
    }
    AudioDecoder getAudioDecoder(){
        return handler.getAudioDecoder();
    }
    MovieDecoder getLeftDecoder(){
        return handler.getVideoDecoder();
    }
    MovieDecoder getRightDecoder(){
        return handler.getRightDecoder();
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
