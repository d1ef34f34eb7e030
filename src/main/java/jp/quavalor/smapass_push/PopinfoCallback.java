/*
 * Turns incoming push events into work for background services, and records when the device's push
 * token is registered. onEvent strips carriage returns and asks PushLibUtils.parsePushType to
 * classify the payload by its line count. It then splits the payload into lines. Image requests go
 * to SmapassPushIntentService, while normal and broadcast pushes are parsed into display fields
 * and sent to the service class named in the manifest meta-data. onPushToken seeds default sound
 * and vibration settings, forwards the token to that same service and starts the daily alarm
 * through SmapassPushAstManager.
 */
package jp.quavalor.smapass_push;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoBaseCallback;

/**
 * Subclass of PopinfoBaseCallback that overrides its callback methods. Each override checks
 * its own arguments for null before doing any work.
 */
public class PopinfoCallback extends PopinfoBaseCallback {


    @Override
    public void onEvent(Context context, String event, String msgId) {

        // 引数チェック
        if (context == null || event == null || msgId == null) {
            return;
        }
        SpDebugWrite.log("onReceivedPushMessage");
        SpDebugWrite.log("msg=" + event);
            // ペイロード文字列からPUSHタイプを判別
            // タイプ毎に処理を切り分け
        String msg = event.replaceAll("\r", "");
        // The payload has already lost its \r characters, so parsePushType counts the same lines
        // that the split below produces; -1 means neither the line count nor the markers matched a
        // known type.
        int pushType = PushLibUtils.parsePushType(context, msg);
        if (pushType == -1) {
            SpDebugWrite.log("get invalid PUSH REQUEST");
            SpDebugWrite.log("msg=" + msg);
            return;
        }

        // タイプに対応した操作
        String[] data = msg.split("\n", -1);

        SpDebugWrite.log("data[0](pattern)  :" + data[0]);
        SpDebugWrite.log("data[1](title)    :" + data[1]);
        SpDebugWrite.log("data[2](read)     :" + data[2]);
        SpDebugWrite.log("data[3](link url) :" + data[3]);
        SpDebugWrite.log("data[4](image url):" + data[4]);

        //Intent for service
        Intent startIntent = new Intent();

        if (pushType == 2) {
            SpDebugWrite.log("get PUSH_IMAGE_REQUEST");

            // Type 2 only arrives with seven elements, so data[6] exists; the image URL and that
            // seventh field are handed to SmapassPushIntentService.
            startIntent.setClass(context, SmapassPushIntentService.class);
            startIntent.setAction("jp.quavalor.smapass_push.ACTION_IMAGE_REQUEST");
            startIntent.putExtra("PUSH_IMAGE_URL", data[4]);
            startIntent.putExtra("PUSH_IMAGE_CP", data[6]);

            PushLibUtils.enqueueIntentService(context, startIntent);

        } else if (pushType == 1
                || pushType == 0) {
            SpDebugWrite.log("get PUSH REQUEST");

            int pattern;
            try {
                // A non-numeric or out-of-range display pattern drops the push silently, before
                // any intent is sent or any receive time is recorded.
                pattern = Integer.parseInt(data[0]);
            } catch (NumberFormatException e) {
                return;
            }
            if (pattern < 1 || pattern > 4) {
                return;
            }

            String cpName = null;
            String imageUrl = "";
            // imge url が変だったり存在しない場合は空にする
            if (!"".equals(data[4])) {

                // 画像URLの後に '#'区切りでcp名が付与される場合がある
                // ex)
                // image.png#cp1
                // or
                // image.png

                //  '#'　の存在確認。(途中). なくてもOK
                int i = data[4].lastIndexOf("#");
                int length = data[4].length();
                if (i == -1) {
                    // '#' が無い場合はそのまま画像URLとする
                    imageUrl = data[4];
                } else if (i == (length - 1)) {
                    // 画像URLの末端に'#'がある.これはURL表記の一部と見なす
                    imageUrl = data[4].substring(0, i);
                } else if (i > 0 && i < (length - 1)) {
                    // 正常
                    imageUrl = data[4].substring(0, i);
                    cpName = data[4].substring(i + 1);
                }
            }

            // Resolved from manifest meta-data and cached. When it is null the push is not
            // delivered, yet the receive time below is still recorded.
            String className = PushLibUtils.getServiceClassName(context);
            if (className != null) {
                startIntent.setClassName(context, className);
                startIntent.setAction("jp.quavalor.smapass_push.ACTION_PUSH_RECEIVED");
                startIntent.putExtra("PUSH_MESSAGE_ID", msgId);
                startIntent.putExtra("PUSH_DISP_PATTERN", pattern);
                startIntent.putExtra("PUSH_TITLE", data[1]);
                // Content markers "[br]" become real line breaks, e.g. "a[br]b" becomes "a", a
                // newline, then "b".
                startIntent.putExtra("PUSH_CONTENT", toLineBreaks(data[2]));
                startIntent.putExtra("PUSH_URL", data[3]);
                startIntent.putExtra("PUSH_IMAGE_URL", imageUrl);
                // Lets the receiving service tell a normal push (0) from a broadcast (1).
                startIntent.putExtra("PUSH_TYPE", pushType);
                if (null != cpName) {
                    SpDebugWrite.log("image url=" + imageUrl + ". cp name=" + cpName);
                    startIntent.putExtra("CP_NAME", cpName);
                } else {
                    SpDebugWrite.log("image url=" + imageUrl + ". no cp name");
                }

                PushLibUtils.enqueueToClass(context, startIntent, className);
            }

            // ポップインIDが発行済みの場合のみ受信時刻を記録する
            String popinfoId = Popinfo.getDeviceId(context);
            if (popinfoId != null) {
                SmapassPushAstManager.setDlStopTime(context, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onPushToken(Context context, String token) {
        // 引数チェック
        if (context == null || token == null) {
            SpDebugWrite.log("onUserRegistered no popinfoID");
            return;
        }

        SpDebugWrite.log("onReceivedPopinfoId : " + token);

        // バックグランドプロセスにポップインIDを通知
        PushLibUtils.initPrefs(context);
        Intent startIntent = new Intent();
        String className = PushLibUtils.getServiceClassName(context);
        if (className != null) {
            startIntent.setClassName(context, className);
            startIntent.setAction("jp.quavalor.smapass_push.ACTION_GET_POPINFO_ID");
            startIntent.putExtra("POPINFO_ID", token);
            PushLibUtils.enqueueToClass(context, startIntent, className);
        }
        // Runs after the token is forwarded, whether or not a service class was found.
        SmapassPushAstManager.startDailyAlarm(context);

        // ポップインIDが初期化された時間をログ
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0 and needs the +1 for the log.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        SpDebugWrite.log("onUserRegistered" + String.format("%d/%d/%d %d:%d:%d", year, month, day, hour, minute, second));

    }


    @Override
    public void onRegistered(Context context) {
        // Only logs; no state is changed.
        SpDebugWrite.log("onRegistError");

    }


    /**
     * Replaces every literal "[br]" marker; text without one comes back unchanged.
     */
    private String toLineBreaks(String string) {
        return string.replace("[br]", "\n");
    }
}
