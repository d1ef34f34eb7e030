/*
 * Runs a permission check when the app is launched from outside, in a fresh task of its own, or
 * posts a notification whose tap launches it again. createIntent puts the referer and mode into
 * the launch intent, and onCreateSafety reads the mode back, falling back to notification mode
 * when the extra is absent. A result can arrive through the checker callback, through
 * processPermissionsResult, or through onActivityResult on return from settings, and every one of
 * these ends in finishTask. setStopTimer arms a 60-second fallback that asks the checker to
 * force-stop.
 */
package com.lanretix.market.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.lanretix.market.openlib.R;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.NotificationBuilderUtilWrapper;
import com.lanretix.market.util.SelfPermissionChecker;

import java.util.concurrent.TimeUnit;

/**
 * 外部起動用のパーミッションチェックActivity.
 */
public class ActivityPermissionCheckOutside extends ActivityPermissionCheckBase {
    /** バックグランドでの権限チェックに失敗した場合に通知代わりに起動するActivity用フィルタ */
    public static final String FILTER = "PermissionFilter";
    /** 通知に使用するactivityのモード */
    public static final String MODE = "MODE";
    /** 通知を表示するモード */
    public static final int MODE_NOTIFICATION = 2;
    /** ログ出力用タグ */
    private static final String TAG = ActivityPermissionCheckOutside.class.getSimpleName();

    /** 起動から60秒で強制終了 */
    private static final int FORCE_STOP_TIME_OUTSIDE_SEC = 60;
    /** 強制終了保険用の時間（ミリ秒.アプリ停止対策） */
    private static final long FORCE_STOP_TIME_OUTSIDE = TimeUnit.SECONDS.toMillis(FORCE_STOP_TIME_OUTSIDE_SEC);

    /** モード（通知表示かダイアログ表示の2種類） */
    private int mMode = 0;

    /**
     * インテント準備を行う.
     * @param context コンテキスト
     * @param mode 通知表示か、ダイアログ表示か
     * @return インテント
     */
    public static Intent createIntent(Context context, int mode) {
        // An explicit component intent, so only this activity can be started by it, whoever sends
        // it.
        Intent intent = new Intent(context, ActivityPermissionCheckOutside.class);
        intent.putExtra("REFERER_TYPE", SelfPermissionChecker.Referer.OUTSIDE_FOREGROUND);
        intent.putExtra(ActivityPermissionCheckOutside.MODE, mode);
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // notification's PendingIntent. Combined with MULTIPLE_TASK, every launch opens a new task
        // instead of bringing an existing one to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * 権限未許可の通知を生成する（通知タップで注意のダイアログへ遷移）.
     * @param context コンテキスト
     * @return 通知
     */
    private static Notification createNotification(Context context) {
        String content = context.getString(R.string.notification_not_granted_permission);
        int iconResId = R.drawable.openlib_icon;

        // Request code 0 and an identical intent on every call give the same PendingIntent
        // identity each time. FLAG_IMMUTABLE stops the holder of the PendingIntent from filling in
        // or changing its extras, so a tap always reopens this activity in notification mode.
        PendingIntent contentIntent = PendingIntent.getActivity(context
                , 0
                , createIntent(context, ActivityPermissionCheckOutside.MODE_NOTIFICATION)
                , PendingIntent.FLAG_IMMUTABLE);

        // The only thing this bare Notification carries is FLAG_AUTO_CANCEL, which makes the
        // system dismiss the notification once it is tapped. It is handed to the wrapper together
        // with the other parts.
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // BigTextStyle lets the expanded notification show the whole message instead of cutting it
        // to one line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(null);
        style.bigText(content);

        return NotificationBuilderUtilWrapper.createNotificationInfo(context, null, content, contentIntent,
                notification, iconResId, style);
    }

    /**
     * タスクを終了する.
     * @param permissionCheckResult パーミッション状態
     */
    private void finishTask(boolean permissionCheckResult) {
        // The base-class handler is stopped before the task is removed. finishAndRemoveTask also
        // takes the task out of the recents list, so no empty entry stays behind.
        stopHandler();
        finishAndRemoveTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The only request code handled here is 2190, the return from settings. Any other code
        // goes to the superclass and nothing more.
        switch (requestCode) {
            case 2190:
                //設定アプリから戻った時点の権限状態で終了する
                KLog.d(TAG, "設定アプリからの戻り");
                // The state is read again at this point because the user may have granted or
                // revoked the permission while in settings.
                boolean result = SelfPermissionChecker.backgroundCheck(getApplicationContext());
                finishTask(result);
                break;
        }
    }
    /**
     * 起動モードを取得する.
     *
     * @param savedInstanceState インスタンス
     */
    @Override
    public void onCreateSafety(Bundle savedInstanceState) {
        super.onCreateSafety(savedInstanceState);

        Intent intent = getIntent();
        // With no MODE extra, as in an intent built somewhere other than createIntent, the
        // activity takes notification mode.
        mMode = intent.getIntExtra(MODE, MODE_NOTIFICATION);
    }

    @Override
    public SelfPermissionChecker.CheckCallback permissionCallback() {
        return mPermissionCallback;
    }

    /**
     * Both a granted and a refused result close the task. isOk is only handed on to finishTask.
     */
    private SelfPermissionChecker.CheckCallback mPermissionCallback = new SelfPermissionChecker.CheckCallback() {
        @Override
        public void onResult(boolean isOk) {
            finishTask(isOk);
        }
    };

    /**
     * パーミッションチェックチェックの結果処理.
     */
    @Override
    public void processPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // When the base class has no checker, the result is dropped and the activity stays open
        // until some other path closes it.
        if (mPermissionChecker != null) {
            mPermissionChecker.onRequestPermissionOutsideResult(permissions, grantResults, this);
        }
    }

    @Override
    public void setStopTimer() {
        // The runnable fires FORCE_STOP_TIME_OUTSIDE later, which is 60 × 1000 = 60,000 ms. It
        // calls forceStop only when a checker exists at that moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPermissionChecker != null) {
                    mPermissionChecker.forceStop();
                }

            }
        }, FORCE_STOP_TIME_OUTSIDE);
    }

    @Override
    public void showCheckedDialog() {
        // Hands dialog display to the checker's outside variant, with this activity as the host.
        mPermissionChecker.showCheckedDialogOutside(this);
    }

    /**
     * 権限未許可の通知を表示する.
     * <p>
     * 通知タップでActivityを開く.
     * </p>
     * @param context コンテキスト
     */
    public static void notifyNotGrantedPermission(Context context) {
        Notification notification = createNotification(context);

        // The cancel and then notify on one fixed ID means a repeated call replaces the earlier
        // notification instead of stacking a second one.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //同じIDで出しなおしの場合、キャンセル
        notificationManager.cancel(2073409643);
        //表示
        notificationManager.notify(2073409643, notification);
    }
}
