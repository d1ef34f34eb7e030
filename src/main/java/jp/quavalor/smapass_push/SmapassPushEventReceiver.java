/*
 * Receives alarm and boot broadcasts and turns each known action into work for the push service.
 * The matching-retry, daily and list-retry actions are forwarded with no extras through
 * PushLibUtils.enqueueIntentService. The image retry is forwarded with its original extras, and
 * boot completion re-schedules the daily alarm. Broadcasts with any other action are ignored.
 */
package jp.quavalor.smapass_push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.quavalor.popinfo.sdk.Popinfo;

// アラームや起動完了のブロードキャストを受け取り、アクションをサービス側へ転送する。
public class SmapassPushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null || intent == null)
            return;

        SpDebugWrite.log("EventReceiver onReceive: " + intent.getAction());

        // アクションに応じた分岐処理を行う。
        if (intent.getAction().equals("jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING")) {
            dispatchAction(context, "jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING");
        } else if (intent.getAction().equals("jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING")) {
            dispatchAction(context, "jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING");
        } else if (intent.getAction().equals("jp.quavalor.smapass_push.ACTION_A_DAY_ALARM")) {
            dispatchAction(context, "jp.quavalor.smapass_push.ACTION_A_DAY_ALARM");
        } else if (intent.getAction().equals("jp.quavalor.smapass_push.ACTION_RETRY_TO_DL_LIST")) {
            dispatchAction(context, "jp.quavalor.smapass_push.ACTION_RETRY_TO_DL_LIST");
        } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            SpDebugWrite.log("Received " + intent.getAction());
            onBootCompleted(context);
        } else if (intent.getAction().equals("jp.quavalor.smapass_push.ACTION_RETRY_IMAGE_REQUEST")) {
            // The extras carry PUSH_IMAGE_URL and PUSH_IMAGE_CP from scheduleImageRetry, so the
            // service can retry that one image.
            forwardAction(context, "jp.quavalor.smapass_push.ACTION_RETRY_IMAGE_REQUEST", intent.getExtras());
        }
    }

    /**
     * Actions that need no data are forwarded without extras.
     */
    private void dispatchAction(Context context, String action) {
        forwardAction(context, action, null);
    }

    private void forwardAction(Context context, String action, Bundle bundle) {
        if (context == null || action == null) return;

        Intent service_intent = new Intent();
        service_intent.setAction(action);
        // The new intent names no component, so PushLibUtils.enqueueIntentService decides which
        // service receives it.
        if (null != bundle) service_intent.putExtras(bundle);
        PushLibUtils.enqueueIntentService(context, service_intent);
    }

    private void onBootCompleted(Context context) {
        // Alarms do not survive a reboot; only the daily alarm is set again here, and only when
        // Popinfo.getDeviceId(context) is non-null.
        if(Popinfo.getDeviceId(context)!=null){
            SpDebugWrite.log("set daily Alarm start from BOOT_COPMLETED");
            // startDailyAlarm reads stored access hours, so the rescheduled time matches the one
            // set before the reboot for the same device ID.
            SmapassPushAstManager.startDailyAlarm(context);
            SpDebugWrite.log("set daily Alarm finished from BOOT_COPMLETED");
        }else SpDebugWrite.log(" No popinfo ID. Do not set daily alarm");
    }
}
