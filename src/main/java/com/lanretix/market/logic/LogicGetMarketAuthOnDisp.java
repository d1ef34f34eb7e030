/*
 * Runs the same market-auth request as its parent but shows a TELEGRAM_PROGRESS dialog while the
 * request is in flight. The dialog goes through DialogALMLManager when that manager has an
 * activity and through DialogManager otherwise. Showing and closing use the same check, so both
 * normally reach the same manager.
 */
package com.lanretix.market.logic;

import com.lanretix.market.dialog.DialogALMLManager;
import com.lanretix.market.dialog.DialogManager;
import com.lanretix.market.dialog.DialogManagerBase;
import com.lanretix.market.dialog.DialogType;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.util.KLog;

public class LogicGetMarketAuthOnDisp extends LogicGetMarketAuth {
	private static final String TAG = "LogicGetMarketAuthOnDisp";

	@Override
	public void onPreExecuteLogic() {
		DialogManagerBase dialog = DialogALMLManager.getInstance();
		if(dialog.hasActivity()) {
			dialog.showDialog(DialogType.TELEGRAM_PROGRESS, null, null);
		}else {
			DialogManager.getInstance().showDialog(DialogType.TELEGRAM_PROGRESS, null, null);
		}

		// 拡張処理
		super.onPreExecuteLogic();
	}

	@Override
	public LogicParameter doInBackgroundLogic(LogicParameter param)
			throws AppException {
		return super.doInBackgroundLogic(param);
	}

	@Override
	public void onCancelledLogic() {
		super.onCancelledLogic();
	}

	@Override
	public void onPostExecuteLogic(LogicParameter param) {
		KLog.funcIn(TAG, "onPostExecute");

		DialogManagerBase dialog = DialogALMLManager.getInstance();
		if(dialog.hasActivity()) {
			dialog.finished(DialogType.TELEGRAM_PROGRESS);
		}else {
			DialogManager.getInstance().finished(DialogType.TELEGRAM_PROGRESS);
		}

		// callTaskEnd is called directly rather than super.onPostExecuteLogic, so the parent's
		// endProcess and entry logging do not run for this variant.
		super.callTaskEnd(param);
		KLog.funcOut(TAG, "onPostExecute");
	}
}
