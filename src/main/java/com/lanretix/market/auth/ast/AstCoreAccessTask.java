/*
 * Runs one token request for a cpId on a background thread, retrying the auIdLogin getAuidToken
 * call until it returns code 0 or the attempts run out. The silent flag picks the overload that
 * takes no Activity. If every attempt fails and a callback was given, doInBackground stores the
 * last result, and onPostExecute passes it to the callback's onError on the main thread.
 */
package com.lanretix.market.auth.ast;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.market.util.KLog;

public class AstCoreAccessTask extends AsyncTask<Void, Void, Void> {
    public static final int MAX_COMMAND_RETRY = 10;
    private static final String TAG = "AstCoreAccessTask";
    auIdLogin.IASTTokenCallback mCallback;
    String mCpId;
    boolean mRefresh;
    Activity mActivity = null;
    auIdLogin mAuIdLogin = null;
    boolean mIsSilent = false;
    boolean mIsError = false;
    auIdLogin.ASTResult mErrorResult = null;

    public AstCoreAccessTask(auIdLogin auidlogin, Activity activity, String cpId, boolean refresh, auIdLogin.IASTTokenCallback callback, boolean isSilent) {
        this.mAuIdLogin = auidlogin;
        this.mActivity = activity;
        this.mCpId = cpId;
        this.mRefresh = refresh;
        this.mCallback = callback;
        this.mIsSilent = isSilent;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // Counts failed attempts. The check below breaks once the count passes 10, so getAuidToken
        // is called at most 11 times, with a 100 ms pause between tries, about one second of
        // waiting in all.
        int count = 0;
        auIdLogin.ASTResult res;
        while (true) {
            res = this.mIsSilent ? this.mAuIdLogin.getAuidToken(this.mCpId, this.mRefresh, this.mCallback) : this.mAuIdLogin.getAuidToken(this.mActivity, this.mCpId, this.mRefresh, this.mCallback);
            // A null result counts as a failure, the same as a nonzero code.
            if (res != null && res.getCode() == 0) {
                return null;
            }
            count++;
            if (count > 10) {
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
            KLog.d(TAG, "count:" + count);
            if (res != null) {
                KLog.d(TAG, "reslt code:" + res.getCode() + " getDescription()" + res.getDescription());
            }
        }
        // Retries exhausted: the last result is reported from onPostExecute
        if (this.mCallback != null) {
            // Without a callback nothing is recorded, so onPostExecute reports nothing.
            this.mErrorResult = res;
            this.mIsError = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        if (this.mIsError) {
            this.mCallback.onError(this.mErrorResult);
        }
    }
}
