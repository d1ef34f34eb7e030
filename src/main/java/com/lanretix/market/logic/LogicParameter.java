/*
 * A string-keyed HashMap of task arguments that also carries a result code and mode flags for the
 * logic classes.
 */
package com.lanretix.market.logic;

import java.util.HashMap;

public class LogicParameter extends HashMap<String, Object> {
	/**
	 * Kept outside the map, so neither this field nor the boolean flags below take part in equals
	 * or hashCode; two parameters with equal entries but different flags count as duplicates in
	 * LogicManager's queues.
	 */
	private int mResultCode = -1;	///< 通信結果

	public LogicParameter() {
	}

	public int getResultCode() {
		return mResultCode;
	}

	public void setResultCode(int value) {
		mResultCode = value;
	}

	/**
	 * オブジェクトがnullの場合は追加しない追加
	 * @param key キー
	 * @param value 値
	 */
	public void safePut(String key, Object value) {
		if(value != null) {
			this.put(key, value);
		}
	}

	/**
	 * サイレントモードであることを表す。
	 */
	public boolean isSilentMode = false;

	/**
	 * キャンセルモードであることを表す。falseの場合
	 * LogicManager.cancelAll でキャンセルされない。
	 */
	public boolean isCancelMode = true;

	/**
	 * 強制エラー表示モードであることを表す。
	 */
	public boolean isForceViewErrorMode = false;

	/**
	 * 強制エラー表示モード(継続可能エラーのみ)であることを表す。
	 */
	public boolean isForceViewOnlyContinuableErrorMode = false;

	/**
	 * backgroundから呼び出されたかを判定するフラグ
	 */
	public boolean isBgDomain = false;
}
