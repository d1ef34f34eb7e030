/*
 * Static helpers that link and unlink a device ID and a token on a server, schedule daily and
 * retry alarms with AlarmManager, and download a server-supplied image list and image files into
 * app-private storage. Shared state lives in two SharedPreferences files: "setting_ast_popinfo"
 * holds the pending retry action, access-hour weights, image lifetime and download stop time, and
 * "pref_push_manager" holds the matching flag. Every alarm targets SmapassPushEventReceiver, which
 * hands the action to a service that calls back into these methods. On the daily path,
 * startDailyAlarm seeds setDailyTimer with the device ID, and the alarm later reaches
 * dailyAlarmCallback. That callback fetches and downloads images only while the matching flag is
 * true and the lifetime window is open.
 */
package jp.quavalor.smapass_push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.smapass_push.data.ApiResp;
import jp.quavalor.smapass_push.data.DownloadImgData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SmapassPushAstManager {
    /**
     * Last token passed to addMatching, kept only in memory; after a process restart it is null,
     * so retryAddMatching returns early without sending a request.
     */
    private static String matchingToken;

    // popinfo IDが未取得の場合に初期化し、アクセス時間帯をデフォルト値にする
    static void initPopinfo(Context context) {
        SpDebugWrite.log("initPopinfo");

        if (context == null) return;

        // Returns once Popinfo.getDeviceId(context) is non-null, so the access hours are reset to the
        // defaults only on first initialization, never over later saved values.
        if (Popinfo.getDeviceId(context) != null) {
            return;
        }

        // Access hours are written right after initPush so that getAccessHours, which reads unset
        // keys as 0, returns the default weights from the first alarm on.
        Popinfo.initPush(context);
        setAccessHours(context, Consts.defaultAccessHours);
    }

    // マッチング解除とマッチング状態の更新
    static void deleteMatching(Context context) {
        SpDebugWrite.log(String.format("deleteMatching"));
        if (context == null) return;

        try {
            String popinfoId = Popinfo.getDeviceId(context);
            if (popinfoId == null) {
                return;
            }

            // マッチング解除
            ApiResp http_resp = PotatoApi.deleteMatching(context, popinfoId);
            // A null response means no HTTP result came back, so the unlink is retried after
            // 300000 ms (5 minutes).
            if (null == http_resp) {
                setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING", 300000L);
                return;
            }
            if (200 == http_resp.statusCode) {
                JSONObject resp = http_resp.body;
                // getString throws if "status" is missing, and the catch below then schedules the
                // same 5-minute retry.
                String status = resp.getString("status");
                if (status.equals("OK")) {
                    // マッチングID解除成功。マッチング状態もOFFにする。
                    setMatchingStatus(context, false);
                    // アプリケーションへの通知
                    String ast_event_recv = PushLibUtils.getServiceClassName(context);
                    // The completion event is sent only when the app has a service class
                    // registered; the matching flag is cleared either way.
                    if (ast_event_recv != null) {
                        Intent intent = new Intent();
                        intent.setClassName(context, ast_event_recv);
                        intent.setAction("jp.quavalor.smapass_push.ACTION_UNLINK_BRAVOVEL_TOKEN_COMPLETED");
                        PushLibUtils.enqueueToClass(context, intent, ast_event_recv);
                    }
                    // Success cancels whatever retry alarm is still stored, including one set by
                    // an earlier failed attempt.
                    clearRetryTimer(context);
                } else {
                    // 失敗
                    SpDebugWrite.log("delete matchingId STATUS NG");
                    setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING", 300000L);
                }
            } else if (503 == http_resp.statusCode) {
                SpDebugWrite.log("delete matchingId STATUS 503");
                setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING", 3600000L);
            } else {
                SpDebugWrite.log("delete matchingId STATUS ELSE");
                setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING", 300000L);
            }
        } catch (Exception e) {
            // 例外時はリトライ
            setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING", 300000L);
            if (null != e.getMessage()) SpDebugWrite.log(e.getMessage());
        }
    }

    // マッチングIDの登録と設定の更新
    static void addMatching(Context context, String idToken) {
        SpDebugWrite.log(String.format("mathingId"));
        if (context == null || idToken == null) {
            return;
        }

        String popinfo_id = Popinfo.getDeviceId(context);
        if (null==popinfo_id) {
            SpDebugWrite.log("mathingId no popinfo id error");
            return;
        }

        SpDebugWrite.log("mathingId popinfo_id=" + popinfo_id);
        SpDebugWrite.log("mathingId token=" + idToken);
        // The token is saved before the request so a retry alarm can resend the same value.
        SmapassPushAstManager.matchingToken = idToken;

        try {
            ApiResp http_resp = PotatoApi.addMatching(context, popinfo_id, idToken);
            if (null == http_resp) {
                setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING", 300000L);
                return;
            }
            if (200 == http_resp.statusCode) {
                JSONObject resp = http_resp.body;
                String status = resp.getString("status");
                if (status.equals("OK")) {
                    SpDebugWrite.log("mathingId STATUS OK");
                    // The retry alarm is cleared before the flag is set, so a pending
                    // ACTION_RETRY_ADD_MATCHING cannot fire after a success.
                    clearRetryTimer(context);
                    setMatchingStatus(context, true);
                    // アプリケーションへの通知
                    {
                        String ast_event_recv = PushLibUtils.getServiceClassName(context);
                        if (ast_event_recv != null) {
                            Intent intent = new Intent();
                            intent.setClassName(context, ast_event_recv);
                            intent.setAction("jp.quavalor.smapass_push.ACTION_LINK_BRAVOVEL_TOKEN_COMPLETED");
                            // The linked token goes to the app in the BRAVOVEL_TOKEN extra of the
                            // completion intent.
                            intent.putExtra("BRAVOVEL_TOKEN", idToken);
                            PushLibUtils.enqueueToClass(context, intent, ast_event_recv);
                        }
                    }
                } else {
                    SpDebugWrite.log("mathingId STATUS NG");
                    setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING", 300000L);
                }
            } else if (503 == http_resp.statusCode) {
                SpDebugWrite.log("mathingId STATUS 503");
                setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING", 3600000L);
            } else {
                SpDebugWrite.log("mathingId STATUS ELSE");
                setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING", 300000L);
            }
        } catch (Exception e) {
            SpDebugWrite.log("mathingId exception=" + e.getMessage());
            if (null != e.getMessage()) SpDebugWrite.log(e.getMessage());
            setRetryTimer(context, "jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING", 300000L);
        }
    }

    // マッチID登録のリトライ
    static void retryAddMatching(Context context) {
        // Resends the token from the last addMatching call; it is null if none was made since the
        // process started, and addMatching then does nothing.
        addMatching(context, matchingToken);
    }

    // リトライアラームの解除
    static void clearRetryTimer(Context context) {
        SpDebugWrite.log(String.format("clearRetryTime"));
        if (context == null) return;

        // The PendingIntent is rebuilt with the same receiver, stored action and request code 0
        // that setRetryTimer used, so cancel matches the alarm that is pending.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent retry_intent = new Intent(context, SmapassPushEventReceiver.class);

        SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
        String get_action_str = setting.getString("retry_action", "");
        // An empty stored action means no retry is pending, so there is nothing to cancel.
        if (!get_action_str.equals("")) {
            retry_intent.setAction(get_action_str);
            PendingIntent retry_pendingintent = PendingIntent.getBroadcast(context, 0, retry_intent, 0);
            am.cancel(retry_pendingintent);
        }
        // The stored action and delay are reset even when nothing was cancelled, which leaves the
        // preferences meaning "no retry pending".
        SharedPreferences.Editor se = setting.edit();
        se.putString("retry_action", "");
        se.putLong("retry_time", 0);
        se.commit();
    }

    // リトライアラームの設定
    static void setRetryTimer(Context context, String action, long time) {
        SpDebugWrite.log(String.format("setRetryTimer"));
        if (context == null) return;

        // Only one retry is tracked at a time; a new add or delete retry cancels and replaces
        // whichever one was stored.
        clearRetryTimer(context);

        {
            SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor se = setting.edit();
            se.putString("retry_action", action);
            se.putLong("retry_time", time);
            se.commit();
        }

        // アラーム設定
        Intent retry_intent = new Intent(context, SmapassPushEventReceiver.class);
        retry_intent.setAction(action);
        PendingIntent pending_retry_intent = PendingIntent.getBroadcast(context, 0, retry_intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The trigger uses elapsed time since boot plus the delay in ms, so changes to the wall
        // clock do not move it.
        long triggerTime = SystemClock.elapsedRealtime() + time;
        // From API 23 the exact alarm also fires in Doze, API 19 to 22 need setExact because plain
        // set is inexact there, and older versions use set.
        if (Build.VERSION.SDK_INT >= 23) am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pending_retry_intent);
       else if (Build.VERSION.SDK_INT >= 19) am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pending_retry_intent);
        else am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pending_retry_intent);
    }

    // 日別アラームのセット
    // 定期更新用クラスの定期処理をセットする
    // @param accessFlags[24] 取得する時間帯
    // @param id デバイスを一意に識別するID
    public static void setDailyTimer(Context context, int[] accessFlags, String id, String action) {
        SpDebugWrite.log(String.format("setDailyTimer"));
        if (context == null) return;

        // nullの場合、デフォルト値を使う
        int[] flags = accessFlags;
        if (null==flags) { flags = Consts.defaultAccessHours; }

        // Each group collects the hour indices (0 to 23) that share one weight value.
        class HourGroup { ArrayList<Integer> indices = new ArrayList<Integer>(); public int hour; }
        ArrayList<HourGroup> hourList = new ArrayList<HourGroup>();
        ArrayList<HourGroup> hourSorted = new ArrayList<HourGroup>();

        // 同じ値の時間帯をグループにまとめる。
        for (int i = 0; i < flags.length; i++) {
            if(0 == hourList.size()) {
                HourGroup group = new HourGroup();
                group.indices.add(i);
                group.hour = flags[i];
                hourList.add(group);
            } else {
                boolean duplicationFlag = false;
                for (int j = 0; j < hourList.size(); j++) {
                    if (hourList.get(j).hour == flags[i]) {
                        hourList.get(j).indices.add(i);
                        duplicationFlag = true;
                    }
                }

                // 重複しない場合新たなグループを作成し追加。
                if (!duplicationFlag) {
                    HourGroup group = new HourGroup();
                    group.indices.add(i);
                    group.hour = flags[i];
                    hourList.add(group);
                }
            }
        }

        // 0より大きい値を重複なしで集める。
        ArrayList<Integer> hourIntList = new ArrayList<Integer>();
        // Distinct positive weights only; groups with a weight of 0 or less are never copied into
        // hourSorted and so can never be picked.
        for (int i = 0; i < flags.length; i++) {
            if(flags[i] > 0) {
                boolean hit = false;
                for (int j = 0; j < hourIntList.size(); j++) {
                    if(hourIntList.get(j) == flags[i]) {
                        hit = true;
                    }
                }
                if(!hit) {
                    hourIntList.add(flags[i]);
                }
            }
        }

        // 値の大きい順にグループを並べる
        Collections.sort(hourIntList);
        // Walking the ascending list from the end orders hourSorted from the largest weight to the
        // smallest.
        for (int i = hourIntList.size() - 1; i >= 0; i--) {
            for (int j = 0; j < hourList.size(); j++) {
                HourGroup group = hourList.get(j);
                if (group.hour == hourIntList.get(i)) {
                    hourSorted.add(group);
                }
            }
        }

        // 個数の合計を数える
        int totalNumberOfActive = 0;
        // Sum of all weights, used as the denominator that spreads the 28-bit range over the
        // hours.
        for (int i = 0; i < flags.length; i++) {
            totalNumberOfActive += flags[i];
        }

        long startTime = 0;
        long prevNoon = 0;
        int totalTimeFlags = 0;
        long escapeRnd;
        boolean isHeikin = false;

        // Without an ID, a random UUID serves as the seed, so the chosen time changes on each
        // call.
        if(null == id) {
            UUID uuid = UUID.randomUUID();
            id = uuid.toString();
        }

        // IDの末尾7桁(16進)を乱数として使う
        int bufLen = id.length();
        // The last seven characters must be hexadecimal, or parseLong throws; this gives a seed
        // from 0 to 0xFFFFFFF, and an ID of seven or fewer characters gives 0.
        escapeRnd = bufLen > 7 ? Long.parseLong(id.substring(bufLen-7, bufLen), 16) : 0;

        long n_noon = 0;
// Picks an hour with probability proportional to its weight, using the seed as a fixed point in 0
// to 0xFFFFFFF; for example, with weight 3 at hour 21 and 1 at hour 9 (total 4), hour 21 covers 0
// to about 201326591 and hour 9 covers the rest up to 268435455.
PARA:   for (int i = 0; i < hourSorted.size(); i++) {
            HourGroup group = hourSorted.get(i);
            for (int j = 0; j < group.indices.size(); j++) {
                totalTimeFlags += group.hour;
                // Cumulative upper bound of this hour's slice, computed in float, so the bounds
                // are approximate.
                n_noon = (long)((float)(0xFFFFFFF/(float)(totalNumberOfActive)*totalTimeFlags));
                // 対象アクセスの範囲か判定。
                if (!isHeikin && n_noon > escapeRnd) {
                    isHeikin = true;
                    // 正規化されたrnd
                    float normalRnd =  (float)(escapeRnd-prevNoon)/(float)(n_noon-prevNoon);
                    // Milliseconds after midnight; if every weight is 0 or less, the loop never
                    // runs and startTime stays 0, which means midnight.
                    startTime = (long)((group.indices.get(j) + normalRnd)*3600*1000);
                    // 実行時間を画面に出力
                    SpDebugWrite.log("setDailyTimer " + startTime / (float)(3600) / 1000 + "時");
                    // The labelled break leaves both loops as soon as the first slice containing
                    // the seed is found.
                    break PARA;
                }
                prevNoon = n_noon;
            }
        }
        //出力された時間に日用allarm
        scheduleAlarmAt(context, action, startTime);
    }

    // 当日の0時からの時間でアラームを設定する（過ぎていれば翌日）
    private static void scheduleAlarmAt(Context context, String action, long time) {
        //一日の開始時間とアラームをセットする時点までの時間差を求める。
        //過ぎていれば翌日の何時間後かでアラームを予約する。
        try {
            // Today's midnight in Asia/Tokyo is found by formatting the Tokyo calendar date and
            // parsing it back with the same zone.
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
            Calendar calendar = Calendar.getInstance(timeZone);
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US); // 時刻をミリ秒のlongでとるためyyyy/MM/dd形式で今日の時刻を取得
            df.setTimeZone(timeZone);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;  // カレンダーモジュールは+1しないといけない
            int date = calendar.get(Calendar.DAY_OF_MONTH);
            // Month and day are not zero-padded; SimpleDateFormat still parses them for the
            // yyyy/MM/dd pattern.
            Date baseDate = df.parse(String.format("%s/%s/%s", year, month, date));  // yyyy/MM/dd形式のDate
            long dayStartTime = baseDate.getTime();   // longで返ってくる

            Date now = new Date();
            long currentTime = now.getTime();  //今の時間

            // 今日の開始から経過した時間を算出。
            long diff = currentTime - dayStartTime;

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(context, SmapassPushEventReceiver.class);
            intent.setAction(action);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                    intent, 0);
            // Any alarm already set with this action and request code 0 is cancelled, so each
            // action has at most one daily alarm.
            am.cancel(pi);

            long triggerTime;
            // If today's offset is still ahead, the alarm fires today; otherwise it fires at the
            // same offset after tomorrow's midnight, so a time equal to now goes to tomorrow.
            if(diff < time) {
                triggerTime = dayStartTime + time;
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, 1); //次の日時
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                date = calendar.get(Calendar.DAY_OF_MONTH);
                //time分アラーム時間を移動
                baseDate = df.parse(String.format("%s/%s/%s", year, month, date));
                dayStartTime = baseDate.getTime();   // longで返ってくる ex) 翌日の０時
                triggerTime = dayStartTime + time;
            }

            // RTC_WAKEUP uses wall-clock time, unlike the elapsed-time retry alarms.
            if (Build.VERSION.SDK_INT >= 23) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            else if (Build.VERSION.SDK_INT >= 19) am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            else am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } catch (Exception e) {
            // A parse or AlarmManager failure only prints the stack trace, and no alarm is set.
            e.printStackTrace();
        }
    }
    // ネットワークから画像URLのリストを取得して、アプリに返す。リトライ処理なし。
    public static DownloadImgData fetchImageList(Context context) {
        SpDebugWrite.log("dlImageList");
        if (context == null)
            return null;

        try {
            // The list URL is the value returned by PushLibUtils.baseUrl with "image/list.json"
            // appended.
            final String URL_IMG_LIST = PushLibUtils.baseUrl("https://images.example/") + "image/list.json";
            DownloadImgData imgData = null;
            ApiResp resp = PotatoApi.sendGet(context, URL_IMG_LIST);

            // The status code is only logged; any response body that is not null is parsed.
            if (null != resp) {
                SpDebugWrite.log("GET HTTP STATUS=" + resp.statusCode);
                SpDebugWrite.log(resp.body.toString());
                {
                    //listのJsonをパースする
                    imgData = new DownloadImgData();
                    // The DownloadImgData fields are reused as they stand: "download" is the
                    // per-run download limit, "quota" goes to retryCount, "quota_cp" to width, and
                    // "lifetime" to height, which dailyAlarmCallback passes to the quota setters
                    // and setLifetime.
                    imgData.imageUrl = resp.body.optString("version");
                    JSONArray access = resp.body.optJSONArray("access");
                    imgData.downloadStatus = resp.body.optInt("download");
                    imgData.retryCount = resp.body.optInt("quota");
                    imgData.width = resp.body.optInt("quota_cp");
                    imgData.height = resp.body.optInt("lifetime");
                    JSONArray jsonArray = resp.body.optJSONArray("images");
                    // If "access" or "images" is missing, optJSONArray returns null, the length
                    // call throws, and the catch returns null.
                    imgData.ids = new int[access.length()];
                    for (int i = 0; i < access.length(); i++) {
                        imgData.ids[i] = access.getInt(i);
                    }
                    imgData.paths = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imgData.paths[i] = jsonArray.getString(i);
                    }
                }
            }
            return imgData;  // 実体があるかnullか
        } catch (Exception e) {
            if (e.getMessage() != null) SpDebugWrite.log("dlImageList " + e.getMessage());
            return null;
        }
    }

    // URLから画像をダウンロードして、ファイル名を指定して保存する。
    // 成功: true
    // 失敗: false
    public static boolean downloadImage(Context context, String url, String fileName) {
        SpDebugWrite.log("downloadImage : " + url);
        if (context == null)
            return false;
        boolean isSuccess = false;
        InputStream imgStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL imgUrl = new URL(url);
            // getContent must return an InputStream; any other type throws ClassCastException,
            // which the catch turns into false.
            imgStream = (InputStream) imgUrl.getContent();
            // openFileOutput writes to the app's private files directory and replaces any file
            // with the same name.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buf = new byte[1024 * 4];
            int len;
            while (-1 != (len = imgStream.read(buf))) {
                fileOutputStream.write(buf, 0, len);
            }
            imgStream.close();
            fileOutputStream.close();
            isSuccess = true;
        } catch (Exception e) {
            // Either stream may still be null, depending on where the failure happened;
            // closeQuietly allows that.
            closeQuietly(imgStream);
            closeQuietly(fileOutputStream);
        }

        return isSuccess;
    }

    /**
     * Ignores null and swallows close errors, so cleanup never turns a failed download into a
     * different exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
        }
    }

    // popinfo IDを使って日別アラームを設定する
    public static void startDailyAlarm(Context context) {
        SpDebugWrite.log(String.format("setDairyAlarm"));
        if (context == null) return;

        // The device ID is the seed for setDailyTimer, so the same device gets the same time of
        // day for unchanged weights.
        String id = Popinfo.getDeviceId(context);
        if (null == id) {
            return;
        }
        // Unset hours read as 0; if all are 0, the alarm is set for midnight.
        int[] accessTimes = SmapassPushAstManager.getAccessHours(context);

        // 日別アラームセット
        //　引数はアクセスできる場合がある時間,id,ぶろーどきゃすとを受け取るintent
        setDailyTimer(context, accessTimes, id, "jp.quavalor.smapass_push.ACTION_A_DAY_ALARM");
    }

    // 設定の時間帯でリスト取得をリトライする
    private static void retryFetchImageList(Context context) {
        //uuid生成
        UUID uuid = UUID.randomUUID();
        // A fresh random seed picks a new time within the same weighted hours, and the separate
        // action keeps this alarm apart from ACTION_A_DAY_ALARM.
        String id = uuid.toString();
        //リトライの時にも設定の時間帯に起動する様にしている
        setDailyTimer(context,getAccessHours(context),id,"jp.quavalor.smapass_push.ACTION_RETRY_TO_DL_LIST");
    }

    // DL停止の基準時刻の保存
    public static void setDlStopTime(Context context, long value) {
        if (context == null) return;

        SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = setting.edit();
        se.putLong("dl_stop_time", value);
        se.commit();
    }

    // DL停止の基準時刻の取得（未設定なら現在時刻+10秒を保存する）
    public static long getDlStopTime(Context context) {
        if (context == null)
            return 0;
        SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
        // Checked on each read: the first read stores now plus 10 s, which fixes the start of the
        // lifetime window.
        long defaultValue = System.currentTimeMillis() + 10000;
        if (!setting.contains("dl_stop_time")) {
            setDlStopTime(context, defaultValue);
        }
        long value = setting.getLong("dl_stop_time", defaultValue);
        return value;
    }

    //保持期間（day）画像の
    public static void setLifetime(Context context, long value) {
        if (context == null) return;

        SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = setting.edit();
        se.putLong("lifetime", value);
        se.commit();
    }

    public static long getLifetime(Context context) {
        if (context == null) return 0;

        SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
        // Lifetime is in days; 30 is the value returned when nothing is stored.
        long value = setting.getLong("lifetime", 30L);
        return value;
    }

    //アクセスできる時間の設定
    public static void setAccessHours(Context context, int[] access) {
        final int N = 24;
        if (context == null) return;

        // Anything other than exactly 24 values is replaced with the defaults, so keys access0 to
        // access23 are always written together.
        if (null==access || access.length!=N) access = Consts.defaultAccessHours;
        SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = setting.edit();
        for (int i = 0; i < N; i++) {
            se.putInt("access" + i, access[i]);
        }
        se.commit();
    }

    public static int[] getAccessHours(Context context) {
        if (context == null) return null;

        int flag[] = new int[24];
        SharedPreferences setting = context.getSharedPreferences("setting_ast_popinfo", Context.MODE_PRIVATE);
        for (int i = 0; i < flag.length; i++) {
            // Missing keys read as 0, which gives those hours no chance in setDailyTimer.
            flag[i] = setting.getInt("access" + i, 0);
        }
        return flag;
    }

    //　画像リストを取得して設定を保存し、未取得の画像をダウンロードする
    public static void dailyAlarmCallback(Context context, int isChecked) {
        SpDebugWrite.log("dailyAlarmCallback");
        if (context == null) return;

        // Events and the push flag are sent on every alarm, before the matching check.
        Popinfo.sendEvents(context);

        sendPushEnabledFlag(context);

        // マッチング済みでない場合は何もしない
        if (!getMatchingStatus(context)) {
            // Without a successful addMatching, the flag stays false and no list is fetched.
            return;
        }

        long tm = SmapassPushAstManager.getDlStopTime(context);
        long lifeTime = SmapassPushAstManager.getLifetime(context);
        // Converts days to ms; for example, 30 days is 2592000000 ms after the stored stop time.
        long stopTime = tm + lifeTime * 24 * 60 * 60 * 1000; // day -> ms
        long now = System.currentTimeMillis();

        // dl stop time
        if (now > stopTime) {
            SpDebugWrite.log("画像DL停止");
            return;
        } else {
            SpDebugWrite.log("dl stop time param. now " + now + " stopTime " + stopTime +  " diff" + (stopTime-now));
        }

        //DLした枚数
        int imgCount = 0;

        //画像リストを取得する
        DownloadImgData data = SmapassPushAstManager.fetchImageList(context);
        // isChecked 0 is the regular daily run and schedules one retry; 1 is a retry run and
        // schedules nothing more, so failures do not chain.
        if (null == data) {
            // 失敗
            if (0==isChecked) {
                retryFetchImageList(context);
            }
            return;
        }

        // The server's values replace the stored quotas, lifetime and access hours; the new hours
        // take effect only when the daily alarm is next scheduled.
        ImageManager.setCpImageQuota(context, data.width);
        ImageManager.setImageQuota(context, data.retryCount);
        SmapassPushAstManager.setLifetime(context, data.height);
        SmapassPushAstManager.setAccessHours(context, data.ids);

        for (int i = 0; i < data.paths.length; i++) {
            // Only paths with more than two slash-separated parts are used; one ending in
            // .../dir/a.png is saved as dir_a.png.
            String[] tokens = data.paths[i].split("/");
            // 画像名は、パス中の末尾2つをアンダースコアでつなげたもの
            if (tokens.length > 2) {
                // 重複チェック
                if (!ImageManager.hasImage(context, data.paths[i])) {
                    // download count
                    if (imgCount < data.downloadStatus) {
                        String fileName = tokens[tokens.length - 2] + "_" + tokens[tokens.length - 1];
                        if (SmapassPushAstManager.downloadImage(context, data.paths[i], fileName)) {
                            //ダウンロードできた場合、キューに追加保存
                            ImageManager.registerImageFromUrl(context, data.paths[i], fileName);
                            imgCount++;
                        } else {
                            // 失敗
                            if (0==isChecked) {
                                retryFetchImageList(context);
                            }
                            // The first failed download ends the run, and the remaining images are
                            // left for a later run.
                            return;
                        }
                    } else {
                        return;  // ダウンロード枚数が上限に達した
                    }
                }
            }
        }
    }

    // 定期取得アラーム
    public static void runDailyAlarm(Context context) {
        // isChecked 0 makes a failure schedule ACTION_RETRY_TO_DL_LIST.
        dailyAlarmCallback(context, 0);
    }

    public static void retryDailyAlarm(Context context) {
        SpDebugWrite.log("retryDailyAlarmCallback ENTER");
        // isChecked 1 makes a failure end the run without scheduling another retry.
        dailyAlarmCallback(context, 1);
    }

    // マッチング状態の設定
    static void setMatchingStatus(Context context, boolean isEnabled) {
        SpDebugWrite.log("setMatchingStatus : " + isEnabled);
        if (context == null) return;

        // The matching flag is kept in its own preference file, separate from the alarm settings.
        SharedPreferences setting = context.getSharedPreferences("pref_push_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = setting.edit();
        se.putBoolean("matching_status", isEnabled);
        se.commit();
    }

    // マッチング状態の取得
    static boolean getMatchingStatus(Context context) {
        SpDebugWrite.log("getMatchingStatus");
        if (context == null) return false;

        SharedPreferences setting = context.getSharedPreferences("pref_push_manager", Context.MODE_PRIVATE);
        return setting.getBoolean("matching_status", false);
    }

    // 画像リクエストメッセージの保存
    static boolean saveImageRequest(Context context, String imageUrl, String saveDays) {
        // 画像ファイルを保存
        String fileName = "";
        String filePath = "";
        do {
            // The save period is part of the name, and nanoTime makes collisions unlikely; the
            // loop retries until no file with that name exists in the files directory.
            fileName = "imgrequest_" + saveDays + "_" + System.nanoTime();  // 重複チェックするため、nsでnano秒まで入れる
            filePath = context.getFilesDir().getPath() + "/" + fileName;
        } while ((new File(filePath)).exists());

        if (SmapassPushAstManager.downloadImage(context, imageUrl, fileName)) {
            // The image is registered only after the file is fully written, together with its save
            // period.
            ImageManager.registerImage(context, imageUrl, fileName, saveDays);
            return true;
        }
        // 失敗
        return false;
    }

    // 画像リクエストの保存に失敗したときの対応
    static void scheduleImageRetry(Context context, String imageUrl, String saveDays) {
        // All three values are needed because the URL and save period travel in the alarm's
        // extras.
        if (context == null || imageUrl == null || saveDays == null) return;

        // retry
        Intent retry_intent = new Intent(context, SmapassPushEventReceiver.class);
        retry_intent.setAction("jp.quavalor.smapass_push.ACTION_RETRY_IMAGE_REQUEST");
        retry_intent.putExtra("PUSH_IMAGE_URL", imageUrl);
        retry_intent.putExtra("PUSH_IMAGE_CP", saveDays);
        // PendingIntent identity ignores extras, so each URL gets its own request code and the
        // extras are updated for a pending retry of the same URL.
        PendingIntent retry_pendingintent = PendingIntent.getBroadcast(context, imageUrl.hashCode(), retry_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses elapsed time, like setRetryTimer, so wall-clock changes do not move the retry.
        long time = SystemClock.elapsedRealtime() + 300000;  // リトライの間隔5分
        if (Build.VERSION.SDK_INT >= 23) am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, retry_pendingintent);
       else if (Build.VERSION.SDK_INT >= 19) am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, retry_pendingintent);
        else am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, retry_pendingintent);
    }

    // Popinfo送信フラグの送信
    private static void sendPushEnabledFlag(Context context) {
        // PUSH通知ON/OFFフラグが保存されている場合、サーバへ送信する。
        if (PushLibUtils.containsPrefKey(context, "popinfo_push_enabled")) {
            // The stored key exists only while a change is waiting to be sent; the flag is sent on
            // each daily alarm until the server accepts it.
            if (Popinfo.setPushEnabled(context,
                    PushLibUtils.loadBoolean(
                            context,
                            "popinfo_push_enabled",
                            false
                    )
            )
                    ) {
                SpDebugWrite.log("Popinfo.sendPushEnabled success");
                // 送信成功の時だけ消す
                PushLibUtils.removePrefKey(context, "popinfo_push_enabled");
            } else {
                SpDebugWrite.log("Popinfo.sendPushEnabled NG");
            }
        } else {
            SpDebugWrite.log("Popinfo.sendPushEnabled. do not send flag.");
        }
    }
}
