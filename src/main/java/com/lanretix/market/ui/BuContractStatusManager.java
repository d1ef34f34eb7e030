/*
 * Requests the BU contract status through a LogicManager and passes the resulting parameter to one
 * registered listener. Each request builds a new parameter object and copies the log-alarm flag
 * and background-domain flag into it. Calling settingAlarmForLog or setIsBgDomain after a request
 * has been sent does not change that request. This object registers itself as the logic callback,
 * so completion and cancellation both come back through the two callback methods at the end.
 */
package com.lanretix.market.ui;

import com.lanretix.market.logic.LogicCallback;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.logic.telegram.TelegramGetBuContractStatus;
import com.lanretix.market.util.KLog;

/**
 * BU契約状態のマネージャークラス
 */
public class BuContractStatusManager implements LogicCallback {

	private LogicManager logicManager;
	private BuContractStatusCallBack callBack = null;
	/**
	 * Both flags keep their values across requests until a setter changes them; the
	 * background-domain flag starts false and the log-alarm flag starts true.
	 */
	private boolean mIsBgDomain = false;
	// アプリログ取得フラグ
	private boolean needSettingAlarmForLog = true;

	public BuContractStatusManager(LogicManager logicManager) {
		this.logicManager = logicManager;
	}

	public void requestContractStatus(){
		requestContractStatus(false);
	}
	public void requestContractStatus(boolean isSilentMode) {
		// The begin marker is logged before the null check, so it is written even when no request
		// is sent.
		KLog.beginProcess("GetBuContractStatus",null);

		if (logicManager == null) {
			return;
		}

		// パラメータ初期化
		TelegramGetBuContractStatus.LogicParameterForBUContract lp = new TelegramGetBuContractStatus.LogicParameterForBUContract();
		// アプリログ取得フラグを設定
		lp.settingAlarmForLog(this.needSettingAlarmForLog);

		// サイレントモード指定
		if (isSilentMode) {
			lp.isSilentMode = true;
		}

		lp.isBgDomain = mIsBgDomain;

		// Queues the task with this object as callback and then starts the queue, so the result
		// arrives in taskEndCallback or taskCancelCallback.
		logicManager.interruptStart(LogicType.GET_BU_CONTRACT_STATUS, this, lp);
		logicManager.startQueue();
	}

	/**
	 * コールバックリスナーのセット
	 */
	public void setCallBackListener(BuContractStatusCallBack callBack) {
		this.callBack = callBack;
	}
	
	/**
	 * BGドメインに接続するかどうかのフラグ
	 * 
	 */
	public void setIsBgDomain(boolean isBgDomain){
		this.mIsBgDomain = isBgDomain;
	}
	
	/**
	 * アプリログ取得フラグを設定する。
	 *
	 * @param enable 設定値
	 */
	public void settingAlarmForLog(boolean enable) {
		this.needSettingAlarmForLog = enable;
	}

	@Override
	public void taskCancelCallback(LogicType logic, LogicParameter lp) {
		// A cancelled task reaches the same listener method as a finished one, so the listener
		// must tell the two apart from lp. No end marker is logged here.
		if (logic == LogicType.GET_BU_CONTRACT_STATUS) {
			if (callBack != null) {
				callBack.buContractStatusCallback(lp);
			}
		}

	}

	@Override
	public void taskEndCallback(LogicType logic, LogicParameter lp) {
		// The end marker is logged for every logic type, before the type is checked.
		KLog.endProcess("GetBuContractStatus",null);
		if (logic == LogicType.GET_BU_CONTRACT_STATUS) {
			if (callBack != null) {
				callBack.buContractStatusCallback(lp);
			}
		}

	}
}
