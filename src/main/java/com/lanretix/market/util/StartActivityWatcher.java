/*
 * Reports an Activity launch as failed when no success notice arrives within 8 seconds.
 * startActivityForWatch only tags the Intent with a new id under KEY_ACTIVITY_WATCH_ID, stores the
 * listener under that id and posts a timeout; starting the Activity is left to the caller.
 * startActivitySuccess, called with the id read from the extra, removes the listener first, so the
 * delayed task finds nothing and stays silent; otherwise the task removes it and calls onTimeOut.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 監視したActivityが起動しなかった場合ハンドリングするための仕組みを提供する
 */
public class StartActivityWatcher {
    private  static final String TAG= "StartActivityWatcher";

    public static final String KEY_ACTIVITY_WATCH_ID = "KEY_ACTIVITY_WATCH_ID";

    /** 監視リクエストIDのインデックス */
    private int count = 0;

    /** インスタンス */
    private static StartActivityWatcher instance;

    /** リスナーマップ */
    private ConcurrentHashMap<Integer, OnFailedListener> listenerMap = new ConcurrentHashMap<>();

    /** ハンドラ */
    private Handler handler = new Handler(Looper.myLooper());

    /** タイムアウト（m秒） */
    private static final long TIME_OUT  = 8000;

    public static StartActivityWatcher getInstance(){
        if(instance==null){
            synchronized(StartActivityWatcher.class) {
                if (instance == null) {
                    instance = new StartActivityWatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 次の監視リクエストIDを取得する
     *
     * @return 監視リクエストID
     */
    private synchronized int getNextId(){
        // After Integer.MAX_VALUE the counter restarts, so the next id is 1 and ids stay positive.
        if(count == Integer.MAX_VALUE){
            count = 0;
        }
        return ++count;
    }

    /**
     * 監視アクティビティを起動
     *
     * @param context コンテキスト
     * @param intent 監視対象のIntent
     * @param listener 起動失敗時のリスナー
     */
    public void startActivityForWatch(Context context, Intent intent, OnFailedListener listener){
        // Below Android Q nothing is tagged or watched and the listener is never called.
        if(Build.VERSION_CODES.Q > Build.VERSION.SDK_INT){
            return;
        }
        if(context == null){
            return;
        }
        if(intent == null){
            return;
        }
        if(listener == null){
            return;
        }


        final int id = getNextId();
        intent.putExtra(KEY_ACTIVITY_WATCH_ID,id);

        listenerMap.put(id,listener);
        KLog.d(TAG,"watch intent id:" + id);

        // タイムアウトまでに起動成功通知がなければ失敗として通知する
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {

                // remove makes the timeout and startActivitySuccess mutually exclusive for each
                // id.
                OnFailedListener findFailedListener = listenerMap.remove(id);

                if(findFailedListener != null){
                    KLog.d(TAG,"timeout intent id:" + id);
                    findFailedListener.onTimeOut();
                }
            }
        }, TIME_OUT);
    }

    /**
     * 監視アクティビティ起動成功通知
     *
     * @param id 監視リクエストID
     */
    public void startActivitySuccess(final int id){
        listenerMap.remove(id);
        KLog.d(TAG,"start activity success intent id:" + id);
    }

    /**
     * アクティビティ起動失敗コールバック
     */
    public interface OnFailedListener {
        public void onTimeOut();
    }
}
