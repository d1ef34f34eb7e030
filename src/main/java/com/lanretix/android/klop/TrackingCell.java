/*
 * Tracks movement by watching for cell changes and taking a position when a cell change arrives
 * after enough time has passed. start creates a CellState that reports changes to
 * mCellChangeListener. Each change schedules one randomly delayed alarm with trigger
 * "historyCellChange", and further changes are dropped until that alarm is handled. onReceiveEvent
 * routes the alarm to ctrlPositioningHistoryForCellChange, which clears the pending reference and
 * calls locate on the first run, when there is no history, or when more than mParam.mInterval
 * seconds have elapsed.
 */
package com.lanretix.android.klop;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TrackingCell extends TrackingBase
{
	/////////////////////////////////////////////////////////////
	// 定数

	private final static String TAG = "TrackingCell";

	/////////////////////////////////////////////////////////////
	// モジュール変数

	private PendingIntent mAlarmHistoryCellChange;	// Cell変化後の分散処理用アラーム

	/**
	 * Created in start and set to null in stop, so stop uses null to tell whether monitoring is
	 * running.
	 */
	private CellState mCellState;					// Cell変化の監視

	/////////////////////////////////////////////////////////////
	// メソッド

	public TrackingCell(Context context, Parameter param)
	{
		super(context, param);
		Log.v(TAG, "TrackingCell()");
	}

	@Override boolean start(Context context)
	{
		Log.v(TAG, "start()");

		super.start(context);

		Log.d(TAG, "Cell監視開始");
		mCellState = new CellState();

		mCellState.startCellLocation(context, mCellChangeListener, false);

		return false;
	}

	@Override void stop(Context context)
	{
		Log.v(TAG, "stop()");

		super.stop(context);

		if (mCellState != null) {
			Log.d(TAG, "Cell監視中なので止める");
			mCellState.stopCellLocation();
			mCellState = null;
		}
		else {
			Log.d(TAG, "Cell監視中ではない");
		}

		// Cancels by action and trigger even when no alarm reference is held, then clears the
		// field so the listener is not blocked after a later start.
		Util.cancelAlarm(context, "com.lanretix.android.klop.ACTION_ALARM", "historyCellChange");
		mAlarmHistoryCellChange = null;
	}
	private CellChangeListener mCellChangeListener = new CellChangeListener() {
		@Override public void onCellChanged(Context context) {
			Log.v(TAG, "onCellChanged()");

			// Acts as a gate: if two cell changes arrive within the random delay, only the first
			// schedules an alarm, until ctrlPositioningHistoryForCellChange sets the field back to
			// null.
			if (mAlarmHistoryCellChange != null) {
				Log.d(TAG, "分散処理開始待ちなので無視");
				return;
			}

			// 負荷分散用アラーム登録
			int delay = Core.getInstance().getRandomDelay(isDoneFirstLocate());

			Log.v(TAG, "負荷分散用アラーム登録 遅延" + delay + "秒");
			Util.toast(context, "負荷分散用アラーム登録 遅延" + delay + "秒");

			mAlarmHistoryCellChange = Util.setAlarm(context, delay, "com.lanretix.android.klop.ACTION_ALARM", "historyCellChange");
		}
	};

	@Override void onReceiveEvent(Context context, Intent intent)
	{
		Log.v(TAG, "onReceiveEvent()");

		super.onReceiveEvent(context, intent);

		// uriを取得
		Uri uri = intent.getData();
		// A null URI is treated as a cell-change alarm, while a URI with any other trigger is left
		// to the base handling only.
		if (uri == null) {
			Log.w(TAG, "uriがnullなので仕方なく行動履歴（CELL）用測位を実行");
			ctrlPositioningHistoryForCellChange(context);
		}
		else {
			String trigger = uri.getQueryParameter("trigger");
			if ("historyCellChange".equals(trigger)) {
				Log.d(TAG, "行動履歴（CELL）用測位 trigger=" + trigger);
				ctrlPositioningHistoryForCellChange(context);
			}
		}
	}

	/////////////////////////////////////////////////////////////
	// Cell変化追跡

	/**
	 * Cell変化追跡用の測位をコントロールします。
	 * @param context		コンテキスト
	 */
	private void ctrlPositioningHistoryForCellChange(Context context) {
		Log.v(TAG, "ctrlPositioningHistoryForCellChange()");

		// 負荷分散用アラームの参照を破棄する
		mAlarmHistoryCellChange = null;

		if (!isDoneFirstLocate()) {
			Log.d(TAG, "最初の1回目なので無条件で測位開始");
			locate(context, "historyCellChange", false);
			return;
		}

		// A value of -1 means no history exists.
		int min_round = calcElapsedTimeMinute(context);

		// 経過時間分
		if  (min_round == -1) {            // 履歴が無い場合
			// 測位し履歴記録する
			Log.d(TAG, "履歴が無いので測位開始");
			locate(context, "historyCellChange", false);
		}
		else if (min_round * 60 <= mParam.mInterval) {    // 前回からの経過時間が測位周期(間隔)以下の場合
			Log.d(TAG, mParam.mInterval / 60 + "分経過していない min_round=" + min_round);
		}
		else {    // (前回からの経過時間が測位周期(間隔)より大きい)
			Log.d(TAG, mParam.mInterval / 60 + "分経過している min_round=" + min_round);

			// 測位リクエストを出す
			locate(context, "historyCellChange", false);
		}

	}

	/////////////////////////////////////////////////////////////
	// 再定義・TrackingBase

	@Override protected boolean doPassiveMonitor()
	{
		Log.v(TAG, "doPassiveMonitor()");

		Log.d(TAG, "CellのトラッキングではPASSIVEの常時監視を行う");

		return true;
	}

	/**
	 * Returns true without doing any extra work after positioning.
	 */
	@Override boolean positioningPost1(Context context, KlopLocation saveloc) {
		// ここでは処理しない
		return true;
	}

	@Override boolean positioningPost2(Context context, KlopLocation saveloc) {
		// 後は処理などない
		return true;
	}
}
