/*
 * Runs the version check of LogicUpdateBase but catches any Exception, printing its stack trace
 * instead of passing it to the caller.
 */
package com.lanretix.market.logic;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.util.KLog;

/**
 * LogicUpdateBaseの通信を行い、発生した例外は呼び出し元へ伝えない。
 */
public class LogicUpdate extends LogicUpdateBase {
    private static final String TAG = "LogicUpdate";

    @Override
    public LogicParameter doInBackgroundLogic(LogicParameter param) throws AppException {
        KLog.funcIn(TAG, "doInBackground", "LogicParameter", param);
        try {
            super.doInBackgroundLogic(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KLog.funcOut(TAG, "doInBackground");
        // Returns the field that the parent call sets on its first line, not the parent's return
        // value. After a caught failure it holds only the keys put before the error, possibly
        // none.
        return result;
    }

    @Override
    public void onCancelledLogic() {
        KLog.funcIn(TAG, "onCancelledLogic");
        KLog.funcOut(TAG, "onCancelledLogic");
    }

    @Override
    public void onPostExecuteLogic(LogicParameter param) {
        KLog.funcIn(TAG, "onPostExecute");
        super.onPostExecuteLogic(param);
        KLog.funcOut(TAG, "onPostExecute");
    }

    @Override
    public void onPreExecuteLogic() {
        KLog.funcIn(TAG, "onPreExecute");
        KLog.funcOut(TAG, "onPreExecute");
    }
}
