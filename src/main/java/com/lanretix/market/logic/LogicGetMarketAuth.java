/*
 * Requests market authentication from the server and copies the response's auth fields into the
 * caller's parameter map. doInBackgroundLogic first clears the stored market auth in DataManager,
 * then sends a TelegramGetMarketAuth built from the same parameters. It then writes the market,
 * update interval, system ID, token and the result's cca_code under the KEY_ constants.
 * onPostExecuteLogic closes the logging process opened in the background step and hands the filled
 * map to callTaskEnd.
 */
package com.lanretix.market.logic;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.logic.telegram.TelegramGetMarketAuth;
import com.lanretix.market.util.KLog;
import com.lanretix.market.xml.XRoot;

/**
 * 設定値取得
 */
public class LogicGetMarketAuth extends LogicBase {
	// //////////////////////////////////////////////////////
	static final public String KEY_MARKET = "KEY_MARKET";
	static final public String KEY_UPDATE_INTERVAL = "KEY_UPDATE_INTERVAL";
	static final public String KEY_SYSTEM_BRAVOVEL_ID = "KEY_SYSTEM_BRAVOVEL_ID";
	static final public String KEY_ALIAS_BRAVOVEL_ID = "KEY_ALIAS_BRAVOVEL_ID";
	static final public String KEY_BRAVOVEL_TOKEN = "KEY_BRAVOVEL_TOKEN";
	static final public String KEY_COCOA_CODE = "key_cocoa_code";

	static final public String PARAM_TOKEN = "token";
	static final public String PARAM_AU_ONE_ID = "auoneid";
	static final public String PARAM_PASSWORD = "password";
	private static final String TAG = "LogicGetMarketAuth";

	@Override
	public void onPreExecuteLogic() {
	}

	@Override
	public LogicParameter doInBackgroundLogic(LogicParameter param)
			throws AppException {
		// Paired with KLog.endProcess in onPostExecuteLogic, so the logged process spans both the
		// request and the callback.
		KLog.beginProcess("GetMarketAuth", null);
		KLog.funcIn(TAG, "doInBackground");

		// BravoVelIdを取り出しておく
		DataManager.getInstance().setMarketAuth(null);
		// The caller's ID is echoed back under KEY_ALIAS_BRAVOVEL_ID. It is not taken from the
		// response.
		final String auoneid = (String) param.get(PARAM_AU_ONE_ID);

		DataManager.getInstance().ShowLogSaveData(context,
				"GetMarketAuth前");

		final TelegramGetMarketAuth telegram = new TelegramGetMarketAuth(
				context, param);
		final XRoot xroot = telegramService.getXMLOverConnection(
				context, telegram);

		// 戻り値(Auth)を記録
		param.put(KEY_MARKET, xroot.auth.market);
		param.put(KEY_UPDATE_INTERVAL, xroot.auth.update_interval);
		param.put(KEY_SYSTEM_BRAVOVEL_ID, xroot.auth.system_bravovel_id);
		param.put(KEY_ALIAS_BRAVOVEL_ID, auoneid);
		param.put(KEY_BRAVOVEL_TOKEN, xroot.auth.bravovel_token);
		param.put(KEY_COCOA_CODE, xroot.result.cca_code);

		// The map that was passed in is returned, so any entries the caller put there remain next
		// to the response values.
		return param;
	}

	@Override
	public void onCancelledLogic() {
	}

	@Override
	public void onPostExecuteLogic(LogicParameter param) {
		KLog.endProcess("GetMarketAuth", null);
		KLog.funcIn(TAG, "onPostExecute");

		callTaskEnd(param);

		KLog.funcOut(TAG, "onPostExecute");
	}
}
