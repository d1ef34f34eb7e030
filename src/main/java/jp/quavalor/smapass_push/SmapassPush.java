/*
 * Public entry points that apps call for the push SDK. start reports the app version and an
 * "_active" event to Popinfo and, once a popinfo ID exists, starts the daily alarm. Token linking,
 * unlinking and the push on/off switch are queued as actions for SmapassPushIntentService.
 * Impression, click and custom events, remote messages and device ID lookups pass through to
 * Popinfo, and default images go to ImageManager.
 */
package jp.quavalor.smapass_push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;

import jp.quavalor.popinfo.sdk.Popinfo;

/**
 * smapass push SDK の公開API.
 */
public final class SmapassPush {

    /**
     * smapass push SDKを開始する.
     */
    public static boolean start(Context context){

        SpDebugWrite.log("SmapssPush.start called");

        // Returns false only for a null context or an API level below FROYO; otherwise it returns
        // true, whether or not the alarm was started.
        if(context == null){
            return false;
        }

        // FROYO未満は非対応
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        {
            return false;
        }

        Popinfo.reportAppVersion(context);

        //アクティブイベント
        String eventName = "_active";
        Popinfo.addEvent(context, eventName, null);

        // ポップインIDが発行済みの場合のみアラームを設定する
        String devId = Popinfo.getDeviceId(context);
        // The alarm needs a popinfo ID; when none exists yet, PopinfoCallback.onPushToken starts
        // the alarm once the token arrives.
        if (devId != null) {
            SpDebugWrite.log(" try setDailyAlarm");
            SmapassPushAstManager.startDailyAlarm(context);
        } else {
            SpDebugWrite.log(" do no popinfo id. do not call setDailyAlarm.");
        }

        return true;
    }


    /**
     * ポップインの初期化を行う。
     */
    public static void initPopinfo(Context context) {

        SpDebugWrite.log("SmapssPush.initPopinfo called");
        SmapassPushAstManager.initPopinfo(context);

    }


    /*
     * bravovelTokenのセットとポップインIDとの連携を依頼する.
     */
    public static void setBravoVelToken(Context context, String bravovelToken) {
        // Invalid arguments are only logged; nothing is queued and no error reaches the caller.
        if(context == null || bravovelToken == null){
            SpDebugWrite.log("setBravoVelToken invalid arg");
        }
        else{
            SpDebugWrite.log("SmapssPush.setBravoVelToekn called.");

            Intent svc = new Intent();
            // The intent names only an action and is routed to SmapassPushIntentService by
            // enqueueIntentService.
            svc.setAction("jp.quavalor.smapass_push.ACTION_ADD_MATCHING");
            svc.putExtra("BRAVOVEL_TOKEN", bravovelToken);
            PushLibUtils.enqueueIntentService(context, svc);
        }
    }

    /**
     * 端末に登録されているauoneTokenの連携を解除する
     */
    public static void removeBravoVelToken(Context context) {
        if(context == null) {
            SpDebugWrite.log("removeBravoVelToken invalid arg");
        }
        else{
            SpDebugWrite.log("SmapssPush.removeBravoVelToken called");

            Intent svc = new Intent();
            // No extras are attached; only the action is queued.
            svc.setAction("jp.quavalor.smapass_push.ACTION_DELETE_MATCHING");
            PushLibUtils.enqueueIntentService(context, svc);
        }
    }

    /**
     * 指定されたBitmapイメージを指定された（CP）名称で保存する。
     */
    public static void setCpDefaultImage(final Context context, final Bitmap bitmap, final String cpName) {

        if (context == null || bitmap == null || cpName == null){
            return;
        }

        SpDebugWrite.log("SmapssPush.setCpDefaultImage called. name:" + cpName);

        ImageManager.saveDefaultImage(context, bitmap, cpName);

    }


    /**
     * 表示イベントを通知する。
     */
    public static void notifyImpression(Context context, String popinfoId) {
        SpDebugWrite.log("notifyImpression called");
        // The popinfoId argument is passed as the event's third argument; "_popup" records a
        // display here, and "_openurl" in notifyClick records a click.
        Popinfo.addEvent(context, "_popup", popinfoId);
    }

    /**
     * Click計測。
     */
    public static void notifyClick(Context context, String popinfoId) {
        SpDebugWrite.log("notifyClick called");
        Popinfo.addEvent(context, "_openurl", popinfoId);
    }


    /**
     * 指定された文字列をポップインSDKに渡す.
     */
    public static void sendPopinfoEvent(Context context, String eventName){
        // Passes null as the third argument, as start does for "_active".
        Popinfo.addEvent(context, eventName, null);
    }



    /**
     * Firebase MessagingのRemoteMessageをPopinfoに渡す。
     */
    public static void handleRemoteMessage(Context context, RemoteMessage remoteMessage) {

        // popinfoにremote message処理を任せる
        Popinfo.handleRemoteMessage(context, remoteMessage);
    }

    /**
     * popinfoIdを取得する.
     */
    public static String getPopinfoId(Context context) {

        // Returns null for a null context; Popinfo.getDeviceId is itself checked for null by start
        // and onEvent before an ID is issued.
        if(context == null){
            return null;
        }

        SpDebugWrite.log("getPopinfoId called");
        return Popinfo.getDeviceId(context);
    }


    /**
     * PUSH受信のON/OFF設定を依頼する
     */
    public static void setPushEnabled(Context context, boolean enabled){

        if(context == null){
            SpDebugWrite.log("setPushEnabled invalid arg");
        }
        else{
            Intent svc = new Intent();
            svc.setAction("jp.quavalor.smapass_push.ACTION_SET_PUSH_ENABLED");
            // The flag travels as the PUSH_ENABLED extra; nothing is stored locally here.
            svc.putExtra("PUSH_ENABLED", enabled);
            PushLibUtils.enqueueIntentService(context, svc);
        }
    }

}
