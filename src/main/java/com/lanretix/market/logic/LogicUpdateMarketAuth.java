/*
 * Fetches the latest market-auth key from the server in the background step and hands it to the
 * task-end callback. doInBackgroundLogic builds a TelegramUpdateMarketAuth from the inherited
 * context and the caller's parameter. It sends that through telegramService and copies the parsed
 * auth values into a fresh LogicParameter, which onPostExecuteLogic then passes to callTaskEnd.
 */
package com.lanretix.market.logic;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.logic.telegram.TelegramUpdateMarketAuth;
import com.lanretix.market.util.KLog;
import com.lanretix.market.xml.XRoot;

/**
 * X-Market-Auth更新Logicクラス
 */
public class LogicUpdateMarketAuth extends LogicBase {

    /** レスポンスパラメータ：キー文字列 */
    public static final String KEY_MARKET = "KEY_MARKET";

    /** レスポンスパラメータ：更新間隔 */
    public static final String KEY_UPDATE_INTERVAL = "KEY_UPDATE_INTERVAL";

    /**
     *
     * リクエスト送信、レスポンス受信処理
     *
     * @param - param
     * @return - 取得結果を格納したLogicParameter
     *
     */
    @Override
    public LogicParameter doInBackgroundLogic(LogicParameter param)
            throws AppException {

        KLog.beginProcess("GetLatestMarketAuth", null);

        LogicParameter ret = new LogicParameter();

        // 通信処理
        TelegramUpdateMarketAuth telegram = new TelegramUpdateMarketAuth(context, param);
        XRoot root = telegramService.getXMLOverConnection(context, telegram);

        // XRootクラスに保持したパラメータを、LogicParameterクラスにセットする。
        // レスポンスパラメータ：キー文字列
        ret.put(KEY_MARKET, root.auth.market);

        // レスポンスパラメータ：更新間隔
        Long update_interval = root.auth.update_interval;
        // The interval is optional in the response. When it is absent the key is left out
        // entirely, so readers must check for KEY_UPDATE_INTERVAL rather than expect a null value.
        if (update_interval != null) {
            ret.put(KEY_UPDATE_INTERVAL, update_interval);
        }

        KLog.endProcess("GetLatestMarketAuth", null);

        return ret;

    }

    @Override
    public void onCancelledLogic() {
    }

    @Override
    public void onPostExecuteLogic(LogicParameter result) {
        callTaskEnd(result);
    }

    @Override
    public void onPreExecuteLogic() {
    }
}
