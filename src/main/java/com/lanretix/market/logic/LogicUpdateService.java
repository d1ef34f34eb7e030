/*
 * Service variant of LogicUpdateBase that delegates both the background and post-execute steps to
 * the parent and only adds entry and exit log lines around them.
 */
package com.lanretix.market.logic;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.util.KLog;

/**
 * サービス用更新処理Logicクラス
 * 
 */
public class LogicUpdateService extends LogicUpdateBase {

    // ログ出力時Tag
    private final static String TAG = "LogicUpdateService";


    /**
     * サービス用更新処理を行う。
     * （更新処理の終了は判定しない。）
     */
    @Override
    public LogicParameter doInBackgroundLogic(LogicParameter param)
            throws AppException {
        KLog.funcIn(TAG, "doInBackground", LogicParameter.class.getSimpleName(), param);

        super.doInBackgroundLogic(param);

        KLog.funcOut(TAG, "doInBackground");
        // Returns the result field inherited from LogicUpdateBase; the value returned by the
        // parent call above is not used.
        return result;
    }

    @Override
    public void onCancelledLogic() {

    }

    @Override
    public void onPostExecuteLogic(LogicParameter result) {
        KLog.funcIn(TAG, "onPostExecute");
        
        super.onPostExecuteLogic(result);

        KLog.funcOut(TAG, "onPostExecute");
    }

    @Override
    public void onPreExecuteLogic() {

    }

}
