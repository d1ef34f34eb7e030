/*
 * Hosts a screen whose only job is to show one of two dialogs through BravoVelTokenAccessWrapper
 * and then close itself. A caller builds the launch intent with createIntent, which first finishes
 * the instance held in the static mThisActivity, so a new launch replaces it. onCreateSafety reads
 * KEY_TYPE to choose between the AST flow and an error dialog carrying KEY_ERROR, and each dialog
 * callback finishes the screen. A pause sets mSuspendFlg, and the next resume closes the screen
 * 200 ms later if no dialog is showing by then.
 */
package com.lanretix.market.auth.ast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanretix.market.activity.ActivityResponseToServiceBase;
import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogParameter;
import com.lanretix.market.util.KLog;

public class ActivityAstCore extends ActivityResponseToServiceBase
{
    private final static String TAG = "ActivityAstCore";

    /**
     * 呼び出し元インテントのKEY情報(キー名)
     */
    public final static String KEY_TYPE = "KEY_TYPE";

    /**
     * 呼び出し元インテントのKEY情報(AST表示要求)
     */
    public final static String KEY_TYPE_SHOW_AST = "KEY_TYPE_SHOW_AST";

    /**
     * 呼び出し元インテントのKEY情報(エラーダイアログ表示要求)
     */
    public final static String KEY_TYPE_SHOW_ERROR_DLG = "KEY_TYPE_SHOW_ERROR_DLG";

    /**
     * 呼び出し元インテントのKEY情報(エラーコード)
     */
    public final static String KEY_ERROR = "KEY_ERROR";

    /**
     * 自画面管理用
     */
    private static ActivityAstCore mThisActivity = null;

    /**
     * アプリの再表示フラグ
     */
    private boolean mSuspendFlg = false;

    /**
     * 呼び出しインテント生成
     *
     * @param context コンテキスト
     * @param key キー名
     * @param type Auth Errorのtype
     *
     * @return 呼び出しインテント
     */
    public static Intent createIntent(Context context, String key, String type)
    {
        // 今ある画面を破棄
        reset();

        // 呼び出し元インテントに型指定をして値を設定する。
        Intent intent = new Intent(context, ActivityAstCore.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the intent is started from a non-Activity
        // context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // KEY_TYPE must be KEY_TYPE_SHOW_AST or KEY_TYPE_SHOW_ERROR_DLG; any other value, or none
        // at all, makes onCreateSafety finish at once.
        intent.putExtra(KEY_TYPE, key);
        // The error type is read only in the error-dialog branch; the AST branch ignores it.
        intent.putExtra(KEY_ERROR, type);

        return (intent);
    }

    /**
     * 各種情報クリア
     */
    private static void reset()
    {
        // finish() is skipped for an instance that is already finishing, but the static reference
        // is cleared in every case so the old screen is no longer held.
        if ((mThisActivity != null) && (mThisActivity.isFinishing() == false))
        {
            mThisActivity.finish();
        }
        mThisActivity = null;
    }

    /**
     * Registers this screen in mThisActivity before the intent is checked, so even an instance
     * that finishes at once is the tracked one for a moment.
     */
    @Override
    public void onCreateSafety(Bundle savedInstanceState)
    {
        super.onCreateSafety(savedInstanceState);
        KLog.d(TAG, "onCreateSafety");

        // 生成した自画面を所得
        mThisActivity = this;

        Intent intent = getIntent();

        String strType = intent.getStringExtra(KEY_TYPE);

        // A missing KEY_TYPE extra gives null, which isEmpty rejects together with an empty
        // string.
        if (TextUtils.isEmpty(strType)) {
            finish();
            return;
        }

        // strType is non-null here, which a switch on a String requires; a null would throw
        // NullPointerException.
        switch (strType)
        {
            case KEY_TYPE_SHOW_AST:
                // AST表示
                BravoVelTokenAccessWrapper.startupAst(this, new DialogCallback() {
                    @Override
                    public void dialogEvent(DIALOG_URGE urge, DialogParameter param) {
                        ActivityAstCore.this.finish();
                    }
                });
                break;
            case KEY_TYPE_SHOW_ERROR_DLG:
                // エラーダイアログを表示
                String strError = intent.getStringExtra(KEY_ERROR);
                // strError is null when the intent carries no KEY_ERROR extra.
                BravoVelTokenAccessWrapper.showErrorDialog(this, strError, new DialogCallback() {
                    @Override
                    public void dialogEvent(DIALOG_URGE urge, DialogParameter param) {
                        ActivityAstCore.this.finish();
                    }
                });
                break;
            default:
                // 何かの間違いでこの画面が生成されたので終了
                finish();
                break;
        }
    }

    @Override
    public boolean isMoveTaskToBack()
    {
    	return (false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // 生成した自画面を破棄
        if (mThisActivity == this)
        {
            // The reference is cleared only while it still points here, so a newer instance that
            // replaced this one in onCreateSafety stays tracked.
            mThisActivity = null;
        }
    }

    @Override
    public void onPauseSafety()
    {
        super.onPauseSafety();

        // アプリ再表示フラグ＝ON
        mSuspendFlg = true;
    }

    @Override
    public void onResumeSafety()
    {
        super.onResumeSafety();

        // mSuspendFlg is still false on the first resume after creation, so the delayed check runs
        // only when the screen comes back from a pause.
        if (mSuspendFlg == true)
        {
            // ActivityAstCore表示フラグON⇒ダイアログを表示していないなら、画面を閉じる
            Handler handler = new Handler(Looper.myLooper());
            // Waits 200 ms before asking dialogManager for its current dialog; if none is showing
            // at that point, nothing is left for this screen to do and it finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ダイアログが出ているか確認
                    if (ActivityAstCore.this.dialogManager.getCurrentDialog() == null) {
                        finish();
                    }
                }
            }, 200);
        }
    }
}
