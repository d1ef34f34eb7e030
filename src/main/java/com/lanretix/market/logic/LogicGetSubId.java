/*
 * Fetches a sub ID from the server with a TelegramGetSubId and returns it in a fresh
 * LogicParameter rather than in the input map.
 */
package com.lanretix.market.logic;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.logic.telegram.TelegramGetSubId;
import com.lanretix.market.xml.XRoot;

/**
 * SUBＩＤ取得
 */
public class LogicGetSubId extends LogicBase {
	static public final String KEY_SUB_ID = "sub_id";

	@Override
	public void onPreExecuteLogic() {
	}

	@Override
	public LogicParameter doInBackgroundLogic(LogicParameter param)
			throws AppException {
		TelegramGetSubId telegram = new TelegramGetSubId(context, param);
		XRoot xroot = telegramService.getXMLOverConnection(context, telegram);

		// A new map starts with result code -1 and keeps it on success; sub_id is left out when
		// the response has none, because safePut skips null.
		LogicParameter retparam = new LogicParameter();
		if(xroot != null) {
			retparam.safePut(KEY_SUB_ID, xroot.sub_id);
		}else {
			// 通信結果が取得できない場合
			retparam.setResultCode(504);
		}
		return retparam;
	}

	@Override
	public void onCancelledLogic() {
	}

	@Override
	public void onPostExecuteLogic(LogicParameter param) {
		// 呼び出し元へ通知
		callTaskEnd(param);
	}
}
