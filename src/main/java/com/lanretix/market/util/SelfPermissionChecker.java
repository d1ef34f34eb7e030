/*
 * Decides whether the app's phone-related runtime permission is granted and, when it isn't, leads
 * the user through an explanation dialog, the system permission request, or a dialog that opens
 * the app's settings screen, reporting the outcome through CheckCallback. showCheckedDialog and
 * showCheckedDialogOutside build the list of denied permissions, then either request at once, show
 * the explanation dialog or show the settings dialog. The host Activity must pass the system's
 * answer to onRequestPermissionResult or onRequestPermissionOutsideResult, which mark in
 * preferences that a request has happened and then report success or fall back to the settings
 * dialog. The list of checked permissions is cached in a static field shared by every instance,
 * and backgroundCheck and apiCheck are static checks that never show UI.
 */
package com.lanretix.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.lanretix.market.dialog.DialogCommonBase;
import com.lanretix.market.dialog.DialogPermissionGrantPrepare;
import com.lanretix.market.dialog.DialogPermissionNotGrant;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.openlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 本体用パーミッションチェックモジュール
 */
public class SelfPermissionChecker {

    /** Activityリクエストコード */
    public static final int REQUEST_CODE = 0;

    /**
     * Request code passed to startActivityForResult when the outside flow opens the settings
     * screen, so the host Activity's onActivityResult can tell that return apart.
     */
    public static final int REQUEST_INTENT_ID = 2190;

    /** 通知ID */
    private static final int NOTIFICATION_ID = 7489442;

    /** 初回リクエスト判定フラグ */
    private static final String PREF_KEY_FIRST_REQUEST = "PREF_KEY_FIRST_REQUEST";
    /**
     * Preference file holding PREF_KEY_FIRST_REQUEST; isFirstRequested reads it and saveRequested
     * writes it.
     */
    private static final String PREF_FILE_NAME = "PREF_PERMISSION_CHECK";

    private static final int MASHMALLOW_SDK_VERSION = 23;   // Build.VERSION_CODES.M

    /** N(7.0)のSDKバージョン */
    private static final int NOUGAT_SDK_VERSION = 24;   // Build.VERSION_CODES.N

    /** R(11)のSDKバージョン */
    private static final int R_SDK_VERSION = 30;   // Build.VERSION_CODES.R

    /** 本体パーミッションコード(ストレージ) */
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** 本体パーミッションコード(アカウント管理) */
    public static final String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";

    /** 本体パーミッションコード(電話情報取得) */
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /** 本体パーミッションコード(電話番号取得) */
    public static final String READ_PHONE_NUMBERS = "android.permission.READ_PHONE_NUMBERS";

    /** 各OSバージョン毎の 本体パーミッションチェック対象設定 */
    private static List<String> CHECK_PERMISSIONS = null;

    /** 本体のOSバージョン */
    private static final int SELF_SDK_VERSION = Build.VERSION.SDK_INT;

    /** ダイアログを表示するActivity */
    private FragmentActivity mActivity = null;

    /**
     * Chooses the dialog texts: SELF_FOREGROUND and ALML share the self strings and
     * OUTSIDE_FOREGROUND uses the outside strings; the two background values match no switch case,
     * so title and message stay empty strings.
     */
    public enum Referer {
        /** 本体(フォアグラウンド) */
        SELF_FOREGROUND,

        /** 本体(バックグラウンド) */
        SELF_BACKGROUND,

        /** 外部(フォアグラウンド) */
        OUTSIDE_FOREGROUND,

        /** 外部(バックグラウンド) */
        OUTSIDE_BACKGROUND,

        ALML,
    };

    /** 結果取得用インターフェース */
    public interface CheckCallback{
        /**
         * Receives true only when every checked permission is granted; refusals, dialog cancels
         * and forceStop all deliver false.
         */
        public abstract void onResult(boolean isGrandted);
    }

    /** 結果コールバック */
    private CheckCallback mCallback = null;

    /**
     * Set when the explanation dialog was skipped and the request sent directly; while true, the
     * result handlers do not write the already-requested flag.
     */
    private boolean isPassDialogFlg = false;

    /**
     * コンストラクタ
     */
    public SelfPermissionChecker() {
        mCallback = null;
    }

    /**
     * コンストラクタ.
     * 結果通知用インターフェースを指定
     * @param callback 結果コールバック
     */
    public SelfPermissionChecker(CheckCallback callback) {
        mCallback = callback;
    }

    /**
     * 結果コールバック指定
     * @param callback 結果コールバック
     */
    public void setCallback(CheckCallback callback) {
        // Replaces any earlier callback; with null, sendResult drops every outcome.
        mCallback = callback;
    }

    /**
     * ダイアログ表示を伴う必要なパーミッションチェック
     *
     * @param activity アクティビティ.
     * @param referer 呼出元.
     */
    public void showCheckedDialog(FragmentActivity activity,
                                  Referer referer) {

        //パーミッションチェック情報保持,結果通知用にActivityが必要のため
        mActivity = activity;

        // Logs only in debuggable builds; passing the Activity lets the log tell first-request,
        // rationale and do-not-ask-again states apart.
        logPermissionStatusIfDebuggable(activity);
        // An empty list means every permission in CHECK_PERMISSIONS is granted.
        List<String> deniedPermissions = getDeniedPermissions(activity.getApplicationContext());
        // 対象のパーミッションがすべて許可されているので許可を返す
        if (deniedPermissions.isEmpty()) {
            sendResult(true);
            return;
        }

        // On R and later a denial limited to the phone permissions skips the explanation dialog
        // and goes straight to the system request.
        if (this.isPassShowDialog(activity, deniedPermissions)) {
            this.isPassDialogFlg = true;
            requestPermissions(activity, deniedPermissions);
            return;
        }

        // 対象のパーミッションが一つも「今後表示しない」を選択していない
        if (shouldShowRequestPermission(activity, deniedPermissions)) {
            showPermissionGrantPrepareDialog(activity,referer,deniedPermissions);
        // 「今後表示しない」を選択したためパーミッション要求ダイアログが表示されない
        } else {
            // The system request dialog would no longer appear here, so the only route left is the
            // app's settings screen.
            showPermissionNotGrantDialog(activity,referer);
        }
    }

    /**
     * 外部アプリからのパーミッション確認
     * ＃showCheckedDialog 参照
     *
     * @param activity アクティビティ
     */
    public void showCheckedDialogOutside(FragmentActivity activity){

        //パーミッションチェック情報保持,結果通知用にActivityが必要のため
        mActivity = activity;

        logPermissionStatusIfDebuggable(activity);
        List<String> deniedPermissions = getDeniedPermissions(activity.getApplicationContext());
        // 対象のパーミッションがすべて許可されているので許可を返す
        if (deniedPermissions.isEmpty()) {
            sendResult(true);
            return;
        }

        if (this.isPassShowDialog(activity, deniedPermissions)) {
            this.isPassDialogFlg = true;
            requestPermissions(activity, deniedPermissions);
            return;
        }

        // 対象のパーミッションが一つも「今後表示しない」を選択していない
        if (shouldShowRequestPermission(activity, deniedPermissions)) {
            showPermissionGrantPrepareOutsideDialog(activity, deniedPermissions);
        // 「今後表示しない」を選択したためパーミッション要求ダイアログが表示されない
        } else {
            showPermissionNotGrantOutsideDialog(activity);
        }
    }

    /**
     * ダイアログを表示しない本体のみに適用されるパーミッションチェック
     *
     * @param context コンテキスト
     * @return 対象のパーミッションがすべて許可されていればtrue
     */
    public static boolean backgroundCheck(Context context){
        if(!isOverMashmallow(SELF_SDK_VERSION)){
            // Mashmallow未満は常に許可とする
            return true;
        }

        logPermissionStatusIfDebuggable(context);
        // The context may be a non-Activity, in which case the debug log reports the denial as
        // coming from the background.
        List<String> deniedPermissions = getDeniedPermissions(context);
        if (deniedPermissions.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ダイアログを表示しないAPI向け単一パーミッションチェック
     *
     * @param context コンテキスト
     * @param permission 対象のパーミッション
     */
    public static void apiCheck(Context context, String permission) throws RuntimePermissionException {
        if (!isOverMashmallow(SELF_SDK_VERSION)) {
            // Mashmallow未満は常に許可とする
            return;
        }

        // Checks only the given permission, independent of CHECK_PERMISSIONS, and signals a denial
        // by throwing rather than returning a value.
        if (!isGrantedPermission(context, permission)) {
            String logText = permission + " is not granted";
            throw new RuntimePermissionException(logText);
        }
    }

    /**
     * API向けに設定画面への導線ダイアログを表示する
     *
     * @param activity アクティビティ
     */
    public void showPermissionNotGrantDialogApi(FragmentActivity activity) {
        // Always uses the self texts, whatever the caller is.
        showPermissionNotGrantDialog(activity, Referer.SELF_FOREGROUND);
    }

    /**
     * Alml向け本体パーミッションチェック
     *
     * @param activity アクティビティ
     */
    public void showPermissionNotGrantDialogAlml(FragmentActivity activity) {
        logPermissionStatusIfDebuggable(activity);
        // ALML gets the same self title and message as SELF_FOREGROUND in the switch.
        showPermissionNotGrantDialog(activity, Referer.ALML);
    }

    /**
     * バージョンにより動作を切り替えるための単純なAPIバージョンチェック
     *
     * @param version バージョンの指定
     * @return Mashmallow以上ならtrue
     */
    private static boolean isOverMashmallow(int version) {
        // For example, 23 gives true and 22 gives false.
        return Build.VERSION_CODES.M <= version;
    }

    /**
     * チェックすべきパーミッションを取得する
     *
     * @param context コンテキスト
     * @return OSバージョン毎の本体ライブラリで設定されるチェックすべきパーミッションリスト
     */
    private static List<String> getCheckPermissions(Context context) {
        // On R (30) and later only READ_PHONE_NUMBERS is checked; for example on SDK 29 the list
        // is just READ_PHONE_STATE.
        if (Build.VERSION_CODES.R <= SELF_SDK_VERSION) {
            return Collections.unmodifiableList(Arrays.asList(
                    READ_PHONE_NUMBERS
            ));
        } else {
            return Collections.unmodifiableList(Arrays.asList(
                    READ_PHONE_STATE
            ));
        }
    }

    /**
     * 各OSバージョン毎にチェックすべきパーミッションの、許可が降りていない物のリストを取得する
     *
     * @param context コンテキスト
     * @return OSバージョン毎の本体ライブラリで設定されるチェックすべきパーミッションリスト
     */
    private static List<String> getDeniedPermissions(Context context) {
        // Built once per process and shared by all instances; the SDK level does not change at
        // runtime, so the cached list stays valid.
        if(CHECK_PERMISSIONS == null){
            CHECK_PERMISSIONS = getCheckPermissions(context);
        }
        // A fresh mutable list on each call, in the order of CHECK_PERMISSIONS.
        List<String> deniedPermissions = new ArrayList<String>();
        for (String checkPermission : CHECK_PERMISSIONS) {
            if (!isGrantedPermission(context, checkPermission)) {
                deniedPermissions.add(checkPermission);
            }
        }
        return deniedPermissions;
    }


    /**
     * パーミッション要求の理由を表示すべきかを判定する
     *
     * @param activity アクティビティ
     * @param deniedPermission 対象のパーミッション
     */
    private static boolean shouldShowRequestPermission(Activity activity, String deniedPermission) {
        // Android also returns false here before the permission has ever been requested, not only
        // after do-not-ask-again, which is why the preference flag is consulted first.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission);
    }

    /**
     * パーミッション要求の理由を表示すべきかを判定する
     *
     * @param activity アクティビティ
     * @param deniedPermissions 対象のパーミッション
     */
    private boolean shouldShowRequestPermission(Activity activity, List<String> deniedPermissions) {

        // 保存前(初回)は「今後許可しない」にしたかどうかが判定できないため、
        // 保存データで初回か判断。初回ならダイアログを出す
        Context context = activity.getApplicationContext();
        // The flag stays true until saveRequested runs in one of the result handlers.
        if (isFirstRequested(context)) {
            return true;

        // 対象のパーミッションが一つも「今後表示しない」を選択していない
        } else {
            // With an empty list the loop is skipped and the method returns true.
            for(String deniedPermission : deniedPermissions){
                if(!shouldShowRequestPermission(activity,deniedPermission)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * PermissionがGrantされているかどうかを調べる
     *
     * @param permision パーミッションの種類のString
     * @return Grantされているならtrue
     */
    private static boolean isGrantedPermission(Context context, String permision) {
        // Compares against PERMISSION_GRANTED, so any other result counts as denied.
        if (PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(context, permision)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 保存データのリクエストの有無を取得する
     *
     * @param context コンテキスト
     * @return 未リクエスト(初回)ならtrue
     */
    private static boolean isFirstRequested(Context context){
        // The default true makes a fresh install, with nothing saved yet, count as a first
        // request.
        return KSaveDataXmlManager.getPrefViewer(context, PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEY_FIRST_REQUEST, true);
    }

    /**
     * 保存データにリクエスト済み保存を行う
     *
     * @param context コンテキスト
     */
    private void saveRequested(Context context){
        // Stores false, after which isFirstRequested returns false and rationale checks decide the
        // dialog.
        KSaveDataXmlManager.PrefEditor editor = KSaveDataXmlManager.getPrefViewer(context, PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_KEY_FIRST_REQUEST, false);
        editor.commit();
    }

    /**
     * 設定画面への導線を表示させる(ダイアログ)
     *
     * @param activity アクティビティ
     * @param referer 呼出元
     */
    private void showPermissionNotGrantDialog(FragmentActivity activity,Referer referer) {
        // Left empty for SELF_BACKGROUND and OUTSIDE_BACKGROUND, which no case handles.
        String message = "";
        String title = "";
        switch (referer) {
            case ALML:
            case SELF_FOREGROUND:
                title = activity.getString(R.string.permission_denied_for_self_title);
                message = activity.getString(R.string.permission_denied_for_self_message);
                break;
            case OUTSIDE_FOREGROUND:
                title = activity.getString(R.string.permission_denied_for_outside_title);
                message = activity.getString(R.string.permission_denied_for_outside_message);
                break;

        }
        String positiveText = activity.getString(R.string.permission_denied_positive_text);
        String negativeText = activity.getString(R.string.permission_denied_negative_text);
        DialogCommonBase dialog = DialogPermissionNotGrant.newInstance(activity, title, message
                , positiveText, negativeText);
        // onDismiss does nothing, so the reported result comes only from cancel, negative or
        // positive.
        dialog.setResultListener(new DialogCommonBase.OnResultListener() {

            @Override
            public void onCancel() {
                sendResult(false);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onNegative() {
                sendResult(false);
            }

            @Override
            public void onPositive() {
                // Opens settings through the application context and reports false at once; a
                // grant made later in settings is not observed here.
                moveSettingScreen(activity.getApplicationContext());
                sendResult(false);
            }

        });
        dialog.show();
    }

    /**
     * 設定画面への導線を表示させる(ダイアログ)
     * 外部アプリ用
     *
     * @param activity アクティビティ
     */
    private void showPermissionNotGrantOutsideDialog(FragmentActivity activity) {

        // Outside texts are fixed, with no Referer involved.
        String title = activity.getString(R.string.permission_denied_for_outside_title);;

        String   message    = activity.getString(R.string.permission_denied_for_outside_message);
        String   positive = activity.getString(R.string.permission_denied_positive_text);
        String   negative =activity.getString(R.string.permission_denied_negative_text);

        DialogCommonBase dialog = DialogPermissionNotGrant.newInstance(activity, title, message,
                positive, negative);
        dialog.setResultListener(new DialogCommonBase.OnResultListener() {

            @Override
            public void onCancel() {
                sendResult(false);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onNegative() {
                // キャンセルボタン
                sendResult(false);
            }

            @Override
            public void onPositive() {
                // Unlike the self dialog, no sendResult is called on this button; the settings
                // screen is started for a result with REQUEST_INTENT_ID through the Activity.
                moveSettingScreenResult(activity);
            }

        });

        dialog.show();
    }

    /**
     * 本体ライブラリ表示ダイアログ向け、結果取得用インターフェースへのコールバック
     *
     * @param result 許可されていればtrue
     */
    private void sendResult(boolean result) {
        // A null callback means the outcome is silently dropped.
        if (null != mCallback) {
            mCallback.onResult(result);
        }
    }

    /**
     * 強制クローズ処理
     */
    public void forceStop() {
        // Looks up the fragment tagged "dialog" and dismisses it only when it is showing;
        // dismissAllowingStateLoss also works after the Activity has saved its state.
        if (null != mActivity) {
            DialogCommonBase dialog = (DialogCommonBase)mActivity.getSupportFragmentManager()
                    .findFragmentByTag("dialog");
            if (null != dialog && dialog.getDialog().isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
        }

        // False is reported even when no dialog was found or none was showing.
        sendResult(false);
    }

    /**
     * 設定画面へ移動させる
     *
     * @param context コンテキスト
     */
    private void moveSettingScreen(Context context) {
        Intent intent = createSelfSettingIntent(context);
        context.startActivity(intent);
    }

    /**
     * 本アプリの設定画面を開くIntentを作成する
     *
     * @param context コンテキスト
     */
    private Intent createSelfSettingIntent(Context context) {
        String packageName = context.getPackageName();
        // Settings intent for this app's own package name.
        return KPackageManager.createSettingIntent(packageName);
    }

    /**
     * パーミッション要求結果を受け取り、結果取得用インターフェースへ通知する(外部アプリ用)
     * <br>
     * 許可されなかった場合は設定画面への導線ダイアログを表示する
     *
     * @param permissions 要求した端末情報のリスト
     * @param grantResults 許可結果
     * @param activity アクティビティ
     */
    public void onRequestPermissionOutsideResult(String[] permissions, int[] grantResults, FragmentActivity activity) {
        // Saved only after the system request has run, so later rationale checks reflect the
        // user's real choice rather than the never-asked state.
        if(!this.isPassDialogFlg) {
            // 「今後表示しない」を選択したかの判定のリクエスト済み保存はパーミッションリクエストの後
            Context context = activity.getApplicationContext();
            saveRequested(context);
        }

        // An empty grantResults array counts as not granted; for example [GRANTED, DENIED] stops
        // at the second entry, result becomes false and the settings dialog follows.
        if (0 < grantResults.length) {
            boolean result = true;
            for(int grantResult : grantResults){
                if(grantResult != PackageManager.PERMISSION_GRANTED ){
                    result = false;
                    break;
                }
            }
            if(result){
                sendResult(true);
                return ;
            }
        }

        // Reached on any denial or empty result, so the outside flow always ends in the settings
        // dialog unless all were granted.
        showPermissionNotGrantOutsideDialog(activity);
    }

    /**
     * パーミッション要求結果を受け取り、結果取得用インターフェースへ通知する
     * <br>
     * 許可されなかった場合は設定画面への導線ダイアログを表示する
     *
     * @param permissions 要求した端末情報のリスト
     * @param grantResults 許可結果
     * @param activity アクティビティ
     * @param referer 呼出元
     */
    public void onRequestPermissionResult(String[] permissions, int[] grantResults, FragmentActivity activity,
                                          Referer referer) {
        // Same ordering rule as the outside handler: the flag is written only after the system
        // request has run.
        if(!this.isPassDialogFlg) {
            // 「今後表示しない」を選択したかの判定のリクエスト済み保存はパーミッションリクエストの後
            Context context = activity.getApplicationContext();
            saveRequested(context);
        }

        if (0 < grantResults.length) {
            boolean result = true;
            for(int grantResult : grantResults){
                if(grantResult != PackageManager.PERMISSION_GRANTED ){
                    result = false;
                    break;
                }
            }
            if(result){
                sendResult(true);
                return ;
            }
        }
        // Uses the caller's referer so the settings dialog texts match those of the explanation
        // dialog.
        showPermissionNotGrantDialog(activity, referer);
    }

    /**
     * 対象端末情報(複数権限想定)全てに対して、パーミッションの要求を行う。
     *
     * @param activity アクティビティ
     * @param requestPermissions 要求するパーミッション
     */
    private void requestPermissions(Activity activity, List<String> requestPermissions) {
        // REQUEST_CODE 0 tags the request; the host Activity must route results with this code to
        // one of the two result handlers.
        ActivityCompat.requestPermissions(activity, requestPermissions.toArray(new String[]{}), SelfPermissionChecker.REQUEST_CODE);
    }

    /**
     * Holds the three values of onRequestPermissionsResult together; the constructor overwrites
     * the default requestCode.
     */
    public static class RequestPermissionResult {
        public int requestCode = SelfPermissionChecker.REQUEST_CODE;
        public String[] permissions;
        public int[] grantResults;

        public RequestPermissionResult(
                int requestCode
                , String[] permissions
                , int[] grantResults
        ) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    /**
     * パーミッションの理由を説明するダイアログを表示する (ダイアログ)
     *
     * @param activity アクティビティ
     * @param referer 呼出元
     * @param requestPermissions 要求するパーミッション
     */
    private void showPermissionGrantPrepareDialog(FragmentActivity activity,
                                                  Referer referer, List<String> requestPermissions) {
        String message = "";
        String title = "";
        // Same Referer mapping as showPermissionNotGrantDialog, with empty texts for the
        // background values.
        switch (referer) {
            case ALML:
            case SELF_FOREGROUND:
                title = activity.getString(R.string.permission_prepare_for_self_title);
                message = activity.getString(R.string.permission_prepare_for_self_message);
                break;
            case OUTSIDE_FOREGROUND:
                title = activity.getString(R.string.permission_prepare_for_outside_title);
                message = activity.getString(R.string.permission_prepare_for_outside_message);
                break;
        }
        String text = activity.getString(R.string.permission_prepare_positive_text);
        DialogCommonBase dialog = DialogPermissionGrantPrepare.newInstance(activity, title, message, text);
        // onNegative does nothing because the dialog is built with only a positive text;
        // cancelling leads on to the settings dialog rather than reporting false directly.
        dialog.setResultListener(new DialogCommonBase.OnResultListener() {

            @Override
            public void onCancel() {
                // キャンセル時
                showPermissionNotGrantDialog(activity, referer);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onPositive() {
                // The system dialog's answer goes to the host Activity, not to this listener.
                requestPermissions(activity, requestPermissions);
            }

        });
        dialog.show();
    }

    /**
     * パーミッションの理由を説明するダイアログを表示する(ダイアログ)
     * 外部アプリ用
     *
     * @param activity アクティビティ
     * @param requestPermissions 要求するパーミッション
     */
    private void showPermissionGrantPrepareOutsideDialog(FragmentActivity activity, List<String> requestPermissions) {

        String title = activity.getString(R.string.permission_prepare_for_outside_title);
        String   message    = activity.getString(R.string.permission_prepare_for_outside_message);
        String   ok = activity.getString(R.string.permission_prepare_positive_text);

        DialogCommonBase dialog = DialogPermissionGrantPrepare.newInstance(activity, title,
                message, ok);
        dialog.setResultListener(new DialogCommonBase.OnResultListener() {

            @Override
            public void onCancel() {
                // Cancelling the explanation leads straight to the outside settings dialog without
                // reporting a result.
                showPermissionNotGrantOutsideDialog(activity);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onPositive() {
                requestPermissions(activity, requestPermissions);
            }

        });
        dialog.show();
    }

    /**
     * Activity経由で設定画面を表示する。
     * @param activity アクティビティ
     */
    private void moveSettingScreenResult(Activity activity) {
        Intent intent = createSelfSettingIntent(activity.getApplicationContext());
        // setFlags replaces every flag already set on the intent returned by
        // createSelfSettingIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        activity.startActivityForResult(intent, REQUEST_INTENT_ID);
    }

    /**
     * R以降で、拒否されているのが電話関連パーミッションの一部のみの場合は
     * 説明ダイアログを出さずに直接要求する
     */
    private boolean isPassShowDialog(Context context, List<String> deniedPermissions) {
        // Before R this always returns false, so the explanation dialog path is used.
        if (Build.VERSION_CODES.R <= SELF_SDK_VERSION) {
            if (deniedPermissions == null) {
                return false;
            }
            if (deniedPermissions.isEmpty()) {
                return false;
            }

            // The two phone permissions that may be requested without an explanation.
            List<String> specialCheckPermissions = Collections.unmodifiableList(Arrays.asList(
                    READ_PHONE_STATE, READ_PHONE_NUMBERS
            ));
            int containsContt = 0;

            for (String checkPermission : deniedPermissions) {
                if (specialCheckPermissions.contains(checkPermission)) {
                    containsContt ++;
                } else {
                    // Any denied permission outside the phone pair forces the normal dialog flow.
                    return false;
                }
            }

            // Denying both phone permissions keeps the dialog; for example denied
            // [READ_PHONE_NUMBERS] gives a count of 1 against a size of 2, so the method returns
            // true.
            if (containsContt == specialCheckPermissions.size()) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * 端末情報の権限チェック結果をログに出力する (デバッグ時のみ)
     *
     * @param context コンテキスト
     */
    private static void logPermissionStatusIfDebuggable(Context context) {
        // Non-debuggable builds return here before touching the cache or any preference.
        if (!KStaticInfoBase.isDebuggable()) {
            return;
        }

        // Fills the shared cache exactly as getDeniedPermissions does, so either may run first.
        if(CHECK_PERMISSIONS == null){
            CHECK_PERMISSIONS = getCheckPermissions(context);
        }
        for (String permission : CHECK_PERMISSIONS) {
            if (isGrantedPermission(context, permission)) {
                KLog.d("MKT_PERMISSION", permission + ":許可");
            } else {
                // Rationale checks need an Activity, so other contexts get a single generic denied
                // line.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (isFirstRequested(context)) {
                        KLog.d("MKT_PERMISSION", permission + ":初回（未要求）");
                    } else if (shouldShowRequestPermission(activity,permission)) {
                        KLog.d("MKT_PERMISSION", permission + ":非許可:非表示設定なし");
                    } else {
                        KLog.d("MKT_PERMISSION", permission + ":非許可:非表示設定あり");
                    }
                } else {
                    KLog.d("MKT_PERMISSION", permission + ":非許可（バックグラウンドから）");
                }
            }
        }
    }
}
