/*
 * Wraps one static AlmlManager to request BravoVel tokens and pass the results on to the caller's
 * callbacks. getBravoVelToken calls requestToken with false when isSilent is true and with true
 * otherwise, and relays success and error unchanged. getBravoVelTokenBlocking issues a request and
 * polls a BlockingToken every 100 ms until a callback fills it in. showSettingMenu first tries the
 * silent path: on success it sets the Alml preference flag and opens Main in a new task; on
 * failure it makes a second request with true and reports only that request's errors.
 * isTopActivityMarket separately checks whether the front task belongs to the calling app.
 */
package com.lanretix.market.auth.ast;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

import com.lanretix.android.smartpass.AlmlManager;
import com.lanretix.android.smartpass.Main;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.OpenLibUtil;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.List;

public class AstManager {
    private static final String TAG = "AstManager";

    //インスタンス
    private static AstManager instance = new AstManager();
    /**
     * Every token request in this class goes through this single shared instance.
     */
    private static AlmlManager almlManager = new AlmlManager();

    public static AstManager getInstance(){
        return instance;
    }

    public static boolean isTopActivityMarket(Activity activity) {
        //最前面のタスクが自身のパッケージかどうかをチェック
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // getRunningTasks lists the most recent task first, so entry 0 is the front task; only
        // that entry is used.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(10);
        String topPackageName = runningTaskInfoList.get(0).topActivity.getPackageName();
        if (!activity.getPackageName().equals(topPackageName)) {
            return false;
        }
        return true;
    }

    /**
     * auoneトークンを取得する
     */
    public void getBravoVelToken(boolean isSilent, final AuIdLoginResult loginResult){
        KLog.d(TAG, "getBravoVelToken start");

        // Both branches relay results in the same way and differ only in the flag passed to
        // requestToken.
        if(isSilent){
            //サイレントリクエスト
            KLog.d(TAG, "getBravoVelToken silent");

            almlManager.requestToken(false, new AlmlManager.TokenCallback(){

                @Override
                public void onError(int errorCode) {
                    loginResult.onError(errorCode);
                }

                @Override
                public void onSuccess(String token) {
                    loginResult.onSuccess(token);
                }
            });
        } else {
            //auoneサービスに対してtokenリクエストを行う
            KLog.d(TAG, "getBravoVelToken regular");
            almlManager.requestToken(true, new AlmlManager.TokenCallback(){

                @Override
                public void onError(int errorCode) {
                    loginResult.onError(errorCode);
                }

                @Override
                public void onSuccess(String token) {
                    loginResult.onSuccess(token);
                }
            });
        }

        KLog.d(TAG, "getBravoVelToken end");
    }

    public String getBravoVelTokenBlocking(boolean isSilent){

        KLog.d(TAG, "getBravoVelTokenBlocking start");

        // Filled in by the callback; its fields are volatile so the polling loop below sees writes
        // made on another thread.
        final BlockingToken token = new BlockingToken();

        almlManager.requestToken(false, new AlmlManager.TokenCallback(){

            @Override
            public void onError(int errorCode) {
                token.isErr = true;
            }

            @Override
            public void onSuccess(String resultToken) {
                token.token = resultToken;
            }
        });

        try {
            // Polls every 100 ms until a token arrives or an error is flagged; an interrupt ends
            // the wait early and leaves the token as it stands.
            while(token.token == null && !token.isErr){
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
        }

        KLog.d(TAG, "getBravoVelTokenBlocking end");

        // Null means the request failed or the wait was interrupted before a token arrived.
        return token.token;
    }

    /**
     * au-ID 設定
     */
    public void showSettingMenu(final AuIdSettingResult settingResult){
        KLog.d(TAG, "showSettingMenu start");

        // Tries the silent request first, so a caller who already has a token goes straight to
        // Main without the second request.
        getBravoVelToken(true, new AuIdLoginResult(){

            @Override
            public void onError(int errorCode) {
                //bravoVel ID未設定の場合、bravoVelIDを設定する
                almlManager.requestToken(true, new AlmlManager.TokenCallback() {

                    // Only failures of this second request reach settingResult; a success here
                    // does nothing further.
                    @Override
                    public void onError(int errorCode) {
                        settingResult.onError(errorCode);
                    }

                    @Override
                    public void onSuccess(String token) {

                    }
                });
            }

            @Override
            public void onSuccess(String token) {
                // Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set
                // on the next line.
                Intent intent = new Intent(OpenLibUtil.getApplicationContext(), Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PreferenceUtil.setAlmlFlag(OpenLibUtil.getApplicationContext(), true);
                OpenLibUtil.getApplicationContext().startActivity(intent);
            }
        });

        KLog.d(TAG, "showSettingMenu end");
    }

    // token取得callback
    public interface AuIdLoginResult {
        void onSuccess(String token);
        void onError(int errorType);
    }

    //設定画面遷移callback
    public interface AuIdSettingResult {
        void onError(int errorType);
    }

    /**
     * A non-static inner class, so each instance is tied to an AstManager; the private constructor
     * still lets the enclosing class create it.
     */
    public class BlockingToken{
        volatile String token = null;
        volatile boolean isErr = false;

        private BlockingToken() {
        }
    }

}
