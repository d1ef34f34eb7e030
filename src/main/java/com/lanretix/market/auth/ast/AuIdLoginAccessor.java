/*
 * Wraps one auIdLogin instance. init sets it up and registers a single internal listener that
 * passes login and logout events on to listeners added later. Token requests run as background
 * retry tasks, and the other calls pass straight through. Apart from init and the getAuidToken
 * overloads, each method returns quietly or a default when init has not created the instance. A
 * failed or null library result on cancel or the setting menu goes straight to the caller's
 * callback.
 */
package com.lanretix.market.auth.ast;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.market.util.KLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuIdLoginAccessor {
    private static final String TAG = "AuIdLoginAccessor";
    private auIdLogin mAuIdLogin = null;
    private ASTListenerManager mListenerManager = null;

    public AuIdLoginAccessor() {
    }

    /**
     * Each step runs only while the previous result has code 0: init, then DUAL operation mode,
     * then listener registration, whose result is returned. The first failing or null result is
     * returned as it is and leaves mListenerManager null, so addASTListener then does nothing.
     * Each call replaces mAuIdLogin with a new instance.
     */
    public auIdLogin.ASTResult init(Context context, String appKey) {
        this.mAuIdLogin = new auIdLogin();
        auIdLogin.ASTResult result = this.mAuIdLogin.init(context, appKey);
        if (result != null && result.getCode() == 0) {
            result = this.mAuIdLogin.setOperationMode(auIdLogin.ASTOperationMode.DUAL);
            KLog.d(TAG, "setOperationMode(auIdLogin.ASTOperationMode.DUAL)");
        }
        if (result != null && result.getCode() == 0) {
            this.mListenerManager = new ASTListenerManager();
            return this.mAuIdLogin.addASTListener(this.mListenerManager);
        }
        return result;
    }

    public void getAuidToken(String cpId, boolean refresh, auIdLogin.IASTTokenCallback callback) {
        // Silent variant: no Activity is passed, and the task calls the getAuidToken overload that
        // takes none.
        AstCoreAccessTask task = new AstCoreAccessTask(this.mAuIdLogin, null, cpId, refresh, callback, true);
        // The thread-pool executor lets several token tasks run at once instead of queueing on
        // AsyncTask's serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void getAuidToken(Activity activity, String cpId, boolean refresh, auIdLogin.IASTTokenCallback callback) {
        AstCoreAccessTask task = new AstCoreAccessTask(this.mAuIdLogin, activity, cpId, refresh, callback, false);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void cancelLoginSequence(auIdLogin.IASTCallbackCancelLoginSequence callback) {
        if (this.mAuIdLogin == null) {
            return;
        }
        auIdLogin.ASTResult res = this.mAuIdLogin.cancelLoginSequence(callback);
        // checkAstResultCode maps null to 3, so both a null result and a nonzero code call
        // onFinish here directly.
        if (checkAstResultCode(res) != 0) {
            callback.onFinish();
        }
    }

    public void showSettingMenu(Activity activity, auIdLogin.IASTCallback callback) {
        if (this.mAuIdLogin == null) {
            return;
        }
        auIdLogin.ASTResult res = this.mAuIdLogin.showSettingMenu(activity, callback);
        if (checkAstResultCode(res) != 0) {
            callback.onError(res);
        }
    }

    public void addASTListener(auIdLogin.IASTListener listener) {
        if (this.mAuIdLogin == null || this.mListenerManager == null) {
            return;
        }
        this.mListenerManager.addListener(listener);
    }

    public void cleanASTListener() {
        if (this.mListenerManager == null) {
            return;
        }
        this.mListenerManager.clear();
    }

    public auIdLogin.ASTLoginState getASTLoginState() {
        if (this.mAuIdLogin == null) {
            return auIdLogin.ASTLoginState.NO_LOGIN;
        }
        return this.mAuIdLogin.getASTLoginState();
    }

    /**
     * Turns a null result into code 3 so callers can test a single int; any nonzero value counts
     * as failure.
     */
    private int checkAstResultCode(auIdLogin.ASTResult result) {
        if (result == null) {
            return 3;
        }
        return result.getCode();
    }

    public void logout() {
        if (this.mAuIdLogin != null) {
            this.mAuIdLogin.logoutByUserAction();
        }
    }

    /**
     * Registered once with auIdLogin; forwards each onLogin and onLogout to every added listener
     * in insertion order. The copy-on-write list lets listeners be added or cleared while a
     * callback loop runs, because the loop walks a snapshot. A listener added twice is called
     * twice.
     */
    private class ASTListenerManager implements auIdLogin.IASTListener {
        private List<auIdLogin.IASTListener> listenerList;

        private ASTListenerManager() {
            this.listenerList = new CopyOnWriteArrayList<>();
        }

        public void addListener(auIdLogin.IASTListener listener) {
            if (this.listenerList == null) {
                return;
            }
            this.listenerList.add(listener);
        }

        public void clear() {
            if (this.listenerList == null) {
                return;
            }
            this.listenerList.clear();
        }

        @Override
        public void onLogout() {
            for (auIdLogin.IASTListener listener : this.listenerList) {
                listener.onLogout();
            }
        }

        @Override
        public void onLogin() {
            for (auIdLogin.IASTListener listener : this.listenerList) {
                listener.onLogin();
            }
        }
    }
}
