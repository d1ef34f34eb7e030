/*
 * Base class for activities that a service starts through an intent and that must send a result
 * back to that service. onCreateSafety takes the receiver ID and the return package and class from
 * the launch intent. sendResult and sendResultAndRemoveTask look up the receiver registered under
 * that ID, deliver the result code and bundle to it through an ordered broadcast, and then close
 * the activity. The finish overrides record that closing was asked for, and isCallFinish reports
 * that flag.
 */
package com.lanretix.market.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.lanretix.market.alml.service.IOpenAppAuthorizeServiceStub;

/**
 * ServiceからIntentで起動されるActivityの基底クラス
 * @brief ActivityのBase
 */
public abstract class ActivityResponseToServiceBase extends ActivityALMLBase {
    /**Serviceで生成されたレシーバーIDの受渡用*/
    public static final String KEY_RECEIVER_ID = "KEY_RECEIVER_ID";
    /**connectApkやcpAPKのパッケージ名受渡用*/
    protected static final String KEY_PACKAGE = "KEY_PACKAGE";
    /**connectApkやcpAPKのクラス名受渡用*/
    protected static final String KEY_CLASS_NAME = "KEY_CLASS_NAME";
    /**ServiceのIntentからセットされるレシーバーID*/
    private long mReceiverId = 0;
    /** finishが呼ばれたかを管理するフラグ */
    private boolean mIsCallFinish = false;
    /** マーケットに復帰するためのバッケージ名. */
    protected  String mReturnAppPackageName = null;
    /** マーケットに復帰するためのクラス名. */
    protected  String mReturnAppClsName = null;

    /**
     * @brief finish時にタスクを背面に移動するか.
     * */
    public boolean isMoveTaskToBack() { return true; };

    /**
     * セーフティ関数コール.
     *
     */
    @Override
    public void onCreateSafety(Bundle savedInstanceState) {
        // Must run before any sendResult call. Otherwise mReceiverId stays 0 and the receiver
        // lookup uses 0 as its key.
        saveReceiverId();
        initReturnInfo(getIntent());
    }

    /**
     * @brief 返却レシーバーからServiceに戻す.<br>
     * 1-1 返却レシーバーをServiceの生成した返却レシーバークラスに渡す.
     * */
    public void sendResult(int resultCode) {
        // Same as the two-argument form, with no result bundle.
        sendResult(resultCode, null);
    }

    /**
     * 1-1 返却レシーバーをServiceの生成した返却レシーバークラスに渡す.
     * */
    public void sendResult(int resultCode, Bundle resultData) {
        // An explicit intent aimed at the receiver class. The ID extra tells the receiver side
        // which pending request this result belongs to.
        Intent resultIntent = new Intent(this, IOpenAppAuthorizeServiceStub.UiResultReceiver.class);
        resultIntent.putExtra(ActivityResponseToServiceBase.KEY_RECEIVER_ID,mReceiverId);

        BroadcastReceiver receiver = IOpenAppAuthorizeServiceStub.getBroadcastReceiver(mReceiverId);
        // When nothing is registered under the ID, nothing is sent, but the activity still
        // finishes. For an ordered broadcast the given receiver runs last and gets resultCode and
        // resultData as its initial code and extras.
        if (null != receiver) {
            //cp側から返却されたデータ及び、resultCodeを引数として渡す
            sendOrderedBroadcast(resultIntent, null, receiver, null, resultCode, null, resultData);
        }
        // Goes through the override below, so by default the task is moved to the back before
        // finishing.
        finish();
    }

    /**
     * @brief 返却レシーバーからServiceに戻してActivityを破棄する.<br>
     * */
    public void sendResultAndRemoveTask(int resultCode, Bundle resultData) {
        Intent resultIntent = new Intent(this, IOpenAppAuthorizeServiceStub.UiResultReceiver.class);
        resultIntent.putExtra(ActivityResponseToServiceBase.KEY_RECEIVER_ID,mReceiverId);

        BroadcastReceiver receiver = IOpenAppAuthorizeServiceStub.getBroadcastReceiver(mReceiverId);
        if (null != receiver) {
            //cp側から返却されたデータ及び、resultCodeを引数として渡す
            sendOrderedBroadcast(resultIntent, null, receiver, null, resultCode, null, resultData);
        }
        // Goes through the finishAndRemoveTask override, which skips moveTaskToBack and removes
        // the task from recents.
        finishAndRemoveTask();
    }
    /**
     * 1-2 Intentから復帰先のパッケージ名とクラス名を取得する.
     * @param intent Intent
     * */
    public void initReturnInfo(Intent intent) {
        // A null intent leaves both return fields null.
        if(null != intent){
            mReturnAppPackageName = intent.getStringExtra(ActivityResponseToServiceBase.KEY_PACKAGE);
            mReturnAppClsName = intent.getStringExtra(ActivityResponseToServiceBase.KEY_CLASS_NAME);
        }
    }
    /**
     * IntentからレシーバーIDを保存する.
     * */
    public void saveReceiverId() {
        // A missing extra gives 0.
        mReceiverId = getIntent().getLongExtra(KEY_RECEIVER_ID,0);
    }

    /**
     * @brief override onStop
     * */
    @Override
    public void onStopSafety() {
    };

    /**
     * @brief override onRestart
     * */
    @Override
    public void onRestartSafety() {
    };

    /**
     * @brief override onDestroy
     * */
    @Override
    public void onDestroySafety() {
    };

    @Override
    public void finish() {

        // 復帰するフラグが設定されている場合には、タスクを背面に移動する.
        if (isMoveTaskToBack()) {
            // The flag true moves the whole task behind, even when this activity is not the task's
            // root. A subclass turns this off by overriding isMoveTaskToBack to return false.
            moveTaskToBack(true);
        }

        super.finish();

        // The flag is set after super.finish. finish only asks for the activity to close, so code
        // still running afterwards can read isCallFinish as true.
        mIsCallFinish = true;
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();

        mIsCallFinish = true;
    }

    public boolean isCallFinish() {
        return mIsCallFinish;
    }
}
