/*
 * Takes periodic positions, but only when the device seems to have moved. start schedules an
 * immediate "historyInterval" alarm, and on some devices it also registers a screen on/off
 * receiver. Each interval alarm reschedules itself mParam.mInterval later. It then runs a move
 * check: cell data alone where LTE PCI is supported, otherwise an asynchronous accelerometer
 * measurement whose result is ORed with the Wi-Fi and cell checks. A screen-on event schedules a
 * randomly delayed "historyLcdChange" alarm, and that alarm runs the same move check once more
 * than an interval has passed. mLcdOn_Latest holds the last time the screen was known to be on,
 * and on devices whose cell info is not updated while the screen is off, positioning is skipped
 * unless the screen has been on since the last saved location.
 */
package com.lanretix.android.klop;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

public class TrackingInterval extends TrackingBase
{
	/////////////////////////////////////////////////////////////
	// 定数

	private final static String TAG = "TrackingInterval";

	/////////////////////////////////////////////////////////////
	// モジュール変数

	private long	mLcdOn_Latest = 0;				// 前回LCDが点灯された時刻

	/**
	 * Set in start, on every interval alarm, and again in positioningPost2 on devices that do not
	 * update cell info while the screen is off.
	 */
	private PendingIntent mAlarmHistoryInterval;	// 測位周期実行用アラーム
	/**
	 * Non-null while a screen-on delayed alarm is pending, so repeated screen-on events schedule
	 * only one alarm until ctrlPositioningHistoryForLcdOn clears it.
	 */
	private PendingIntent mAlarmHistoryLcdOn;		// LCD点灯後、負荷分散用アラーム

	/**
	 * Non-null only while a measurement started by moveCheckForUnsupportPci is running, and the
	 * onResult callback uses this to ignore results after a cancel.
	 */
	private MoveCheckAccelerometer mSensor;			// 加速度センサー

	/////////////////////////////////////////////////////////////
	// メソッド

	public TrackingInterval(Context context, Parameter param)
	{
		super(context, param);
		Log.v(TAG, "TrackingInterval()");
	}

	@Override boolean start(Context context) {
		Log.v(TAG, "start()");

		super.start(context);

		// When the SIM has changed, start returns before registering screen events or the interval
		// alarm, so nothing is scheduled.
		if (Core.getInstance().isSimChanged(mContext)) return false;

		// 負荷分散：LCDのON/OFF検知
		startLcdEvent(context);

		// 一定時間ごとに行動履歴を取る
		Log.d(TAG, "定期処理アラーム登録");
		// A delay of 0 makes the first interval handling, which locates unconditionally, run right
		// away.
		mAlarmHistoryInterval = Util.setAlarm(context, 0, "com.lanretix.android.klop.ACTION_ALARM", "historyInterval");

		return false;
	}

	@Override void stop(Context context) {
		Log.v(TAG, "stop()");

		super.stop(context);

		// 加速度センサーを使用している場合は止めておく
		if (mSensor != null){
			Log.d(TAG, "加速度センサー動作中なので止める");
			mSensor.cancel(context);
			mSensor = null;
		}
		else {
			Log.d(TAG, "加速度センサー動作中ではない");
		}

		// アラームを取り消す
		Util.cancelAlarm(context, "com.lanretix.android.klop.ACTION_ALARM", "historyInterval");
		Util.cancelAlarm(context, "com.lanretix.android.klop.ACTION_ALARM", "historyLcdChange");
		mAlarmHistoryInterval = null;
		mAlarmHistoryLcdOn = null;

		// LCDイベント受信解除
		stopLcdEvent(context);
	}

	@Override void onReceiveEvent(Context context, Intent intent)
	{
		Log.v(TAG, "onReceiveEvent()");

		super.onReceiveEvent(context, intent);

		// uriを取得
		Uri uri = intent.getData();
		// A null URI falls back to interval handling, and unknown triggers do nothing beyond the
		// base handling.
		if (uri == null) {
			Log.w(TAG, "uriがnullなので仕方なく定期処理を実行");
			ctrlPositioningHistoryForInterval(context);
		}
		else {
			String trigger = uri.getQueryParameter("trigger");
			if ("historyInterval".equals(trigger)) {
				Log.i(TAG, "Interval Tracking (NET) Alarm Receive");
				Log.d(TAG, "行動履歴（INTERVAL）用測位 trigger=" + trigger);
				ctrlPositioningHistoryForInterval(context);
			}
			else if ("historyLcdChange".equals(trigger)) {
				Log.d(TAG, "行動履歴（LCD）用測位 trigger=" + trigger);
				ctrlPositioningHistoryForLcdOn(context);
			}
		}
	}

	/////////////////////////////////////////////////////////////
	// LCD変化監視

	/**
	 * LCD-ON後の負荷分散用アラーム受信時の測位をコントロールします。
	 * @param context		コンテキスト
	 */
	private void ctrlPositioningHistoryForLcdOn(Context context) {
		Log.v(TAG, "ctrlPositioningHistoryForLcdOn()");

		// 負荷分散用アラームの参照を破棄する
		mAlarmHistoryLcdOn = null;

		// -1 (no history) skips the elapsed-time check and goes straight to the move check. With
		// mInterval 900, min_round 15 returns early, while 16 continues.
		int min_round = calcElapsedTimeMinute(context);
		if (min_round == -1) {
			Log.d(TAG, "履歴が無い");
		} else {
			if (min_round * 60 <= mParam.mInterval) {            // 前回からの経過時間が測位周期(間隔)以下の場合
				Log.d(TAG, (mParam.mInterval / 60) + "分経過していない min_round=" + min_round);
				return;
			}

			Log.d(TAG, (mParam.mInterval / 60) + "分経過している min_round=" + min_round);
		}

		// 移動するかもしれない判定を行う
		dispatchMoveCheckMethod(context);
	}

	/**
	 * 定期測位のコントロールを行います
	 * @param context コンテキスト
	 */
	private void ctrlPositioningHistoryForInterval(Context context) {
		Log.v(TAG, "ctrlPositioningHistoryForInterval()");

		// 次のインターバルへ
		mAlarmHistoryInterval = Util.setAlarm(context, mParam.mInterval, "com.lanretix.android.klop.ACTION_ALARM", "historyInterval");

		if (isDoneFirstLocate()) {    // 測位が1度以上行われている場合
			KlopLocation saveloc = KlopLocation.get(context);
			// Example: saved time 1000, mLcdOn_Latest 900, screen off gives isLcdOn false, so the
			// method returns without a move check.
			if (!TelephonyUtil.isUpdateCellInfoInCaseOfLcdOff() && saveloc != null && !isLcdOn(context, saveloc.time)) {
				Log.d(TAG, "前回位置情報を取得してから1度もLCDがONになっておらず内部のCell情報が更新されていない疑義が濃厚なので測位しない");
				return;
			}

			// 移動するかもしれない判定を行う
			dispatchMoveCheckMethod(context);

			return;
		}

		Log.d(TAG, "測位1回目は無条件で測位開始");

		// 移動するかもしれない判定(各判定毎の値のリフレッシュだけ)
		MoveCheckCell.moveCheck(context, true);
		MoveCheckWifi.moveCheck(context, true);

		// 測位リクエストを出す
		locate(context, "historyInterval", false);
	}

	/**
	 * PCI関係の対応に応じて移動判定メソッドを分散します
	 * @param context コンテキスト
	 */
	private void dispatchMoveCheckMethod(Context context) {
		Log.v(TAG, "dispatchMoveCheckMethod()");

		if (TelephonyUtil.isSupportLtePci(context)) {
			// PCIを取得できる機種なのでCellの移動判定のみ行う
			Log.d(TAG, "PCIを取得できる機種なのでCellの移動判定のみ行う");

			boolean isMoveCell = MoveCheckCell.moveCheck(context, false);

			Log.i(TAG, "Move Check[Support PCI]" + "isMoveCell=" + isMoveCell);

			judgeLocate(context, isMoveCell);
		}
		else {
			// PCIを取得できない機種なのでCellとWifiとセンサの組合せで移動判定を行う
			Log.d(TAG, "PCIを取得できない機種なのでCellとWifiとセンサの組合せで移動判定を行う");
			moveCheckForUnsupportPci(context);
		}
	}

	/**
	 * PCIを使用しない機種の場合どの方法で移動判定するかを決定します。
	 * 基本的にはセンサーを含むワンセットで動作します
	 * @param context		コンテキスト
	 */
	private void moveCheckForUnsupportPci(Context context) {
		Log.v(TAG, "moveCheckForUnsupportPci()");

		// WiFiのキック
		MoveCheckWifi.wakeUpWifi(context);

		// 移動センサ・移動判定
		if (mSensor != null) {
			Log.d(TAG, "加速度センサーが動作中なので止める");
			mSensor.cancel(context);
		}

		// Any running measurement is cancelled first, so only one accelerometer callback is
		// expected at a time.
		mSensor = new MoveCheckAccelerometer();
		mSensor.start(context, new MoveCheckAccelerometerListener() {
			@Override public void onResult(boolean isMoveSensor) {
				Log.d(TAG, "onResult() 加速度センサの移動判定結果受信");

				if (mSensor == null) {
					Log.d(TAG, "想定外の加速度センサ結果通知を受けたので無視");
					return;
				}

				// Cleared before judgeLocate so that judgeLocate does not cancel a measurement
				// that has already finished.
				mSensor = null;

				// All three checks are evaluated, and any single true result requests positioning.
				boolean isMoveCell = MoveCheckCell.moveCheck(context, false);
				boolean isMoveWifi = MoveCheckWifi.moveCheck(context, false);

				Log.i(TAG, "Move Check[Unsupport PCI] "
						+ "isMoveSensor=" + isMoveSensor
						+ " isMoveWifi=" + isMoveWifi
						+ " isMoveCell=" + isMoveCell);

				// 移動したと判定されたら測位リクエストを出す
				judgeLocate(context, (isMoveSensor | isMoveWifi | isMoveCell));
			} });
	}

	/**
	 * 全部の移動判定の総合結果を判断して測位するかしないかを決定します。
	 * @param context		コンテキスト
	 * @param isMove		本メソッドの呼び出し元の判定結果
	 * @return				測位を行う場合はtrue
	 */
	private boolean judgeLocate(Context context, boolean isMove){
		Log.v(TAG, "judgeLocate()");

		// 移動しない判定の場合
		if (!isMove) {
			Log.d(TAG, "総合判定：移動していない");
			return false;
		}

		// 移動した場合
		Log.d(TAG, "総合判定：移動している");

		// 加速度センサを止める
		if (mSensor != null) {
			// A positive result cancels a still-running accelerometer measurement before
			// requesting positioning.
			Log.d(TAG, "加速度センサが動いているので止める");
			mSensor.cancel(context);
		}

		//リクエストを出す
		locate(context, "historyInterval", false);

		return true;
	}

	/////////////////////////////////////////////////////////////
	// 再定義・TrackingBase

	@Override protected boolean locate(Context context, String trigger, boolean startFlag) {
		Log.v(TAG, "locate()");

		// 間隔0は明らかにおかしいので強制的に変える
		if (mParam.mInterval == 0) {
			// Writing 900 into the shared mParam means every later interval comparison and alarm
			// also uses it, which in the logs' minute terms is 15 minutes.
			Log.d(TAG, "mParam.mIntervalがゼロなのは明らかにおかしいのでデフォルト値で上書きする");
			mParam.mInterval = 900;
		}

		// Called only for its side effect: if the screen is on now, mLcdOn_Latest is advanced to
		// the current time, and the result is ignored.
		isLcdOn(context, 0);

		return super.locate(context, trigger, startFlag);
	}

	@Override protected boolean stayPointLocate(Context context, String trigger)
	{
		Log.v(TAG, "stayPointLocate()");

		isLcdOn(context, 0);

		return super.stayPointLocate(context, trigger);
	}

	@Override boolean positioningPost1(Context context, KlopLocation saveloc) {

		Log.v(TAG, "positioningPost1()");

		// Stores the current cell and Wi-Fi state after positioning, so the next
		// moveCheck(context, false) compares against this position.
		MoveCheckCell.save(context);
		MoveCheckWifi.save(context);

		return true;
	}

	@Override boolean positioningPost2(Context context, KlopLocation saveloc)
	{
		Log.v(TAG, "positioningPost2()");

		if (!TelephonyUtil.isUpdateCellInfoInCaseOfLcdOff()) {   // LCD-OFF時にCell情報が更新されない機種の場合
			Log.d(TAG, "ブラックリストの機種なのでアラームをリセットする");

			if ("cell".equals(saveloc.mLocType)) {
				Log.d(TAG, "位置情報種類がCELLなので、測位時刻をLCD-ONだった時に上書きする time=" + Util.getTime(mLcdOn_Latest));
				// Because isLcdOn tests time < mLcdOn_Latest, a saved time equal to mLcdOn_Latest
				// makes the next check fail unless the screen turns on again afterwards.
				saveloc.time = mLcdOn_Latest;    // LCD-ONだった時と同じ時刻とする
			}
			// Restarts the interval period from this positioning instead of from the previous
			// alarm.
			mAlarmHistoryInterval = Util.setAlarm(context, mParam.mInterval, "com.lanretix.android.klop.ACTION_ALARM", "historyInterval");
		}

		return true;
	}

	/**
	 * メソッドの呼び出し日時からLCD-ONだったかを判定する。
	 * @param  time     比較用時刻  この時刻より後にLCD-ONがあったかを判定する
	 * @return LCD-ONだった場合：true、LCD-OFFだった場合：false
	 */
	private boolean isLcdOn(Context context, long time){
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

		boolean interactive;

		// isInteractive is used from API 21 (Lollipop), and isScreenOn on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			interactive = pm.isInteractive();
		}
		else {
			interactive = pm.isScreenOn();
		}

		boolean isOn;

		if (interactive) {    // 現在画面が付いている場合
			mLcdOn_Latest = System.currentTimeMillis();    // 最終LCD-ON時刻を今に更新する

			Log.d(TAG, "LCD-ONなのでLCD-ON時刻を更新する time=" + Util.getTime(mLcdOn_Latest));
			isOn = true;
		}
		else {
			Log.d(TAG, "LCD-OFFなので最終LCD-ON時刻で判定する");

			// Example: mLcdOn_Latest 5000 with time 4000 gives true, while time 5000 or 6000 gives
			// false, and time 0 is true whenever the screen has been seen on at least once.
			isOn = (time < mLcdOn_Latest);    // 指定時刻より後にLCD-ONがあればtrue

		}

		Log.v(TAG, "isLcdOn() return=" + isOn + " time=" + Util.getTime(mLcdOn_Latest));
		return isOn;
	}

	/**
	 * LCDのON・OFFイベントを受け取る準備をします。
	 * @param context			コンテキスト
	 */
	private void startLcdEvent(Context context){
		Log.v(TAG, "startLcdEvent()");

		if (TelephonyUtil.isUpdateCellInfoInCaseOfLcdOff()) {
			Log.d(TAG, "LCD-OFFでもCell情報を取れる機種なのでLCDを監視しない");
			return;
		}

		// Starting from now means a saved location older than start counts as seen with the screen
		// on afterwards, so the first check does not block positioning.
		mLcdOn_Latest = System.currentTimeMillis();    // 現在時刻を前回LCD-ON時刻に強制的に設定する

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.SCREEN_OFF");
		intentFilter.addAction("android.intent.action.SCREEN_ON");

		try{
			// Registration failures are only logged, and tracking continues without screen events.
			context.registerReceiver(mLcdEventReceiver, intentFilter);
		}
		catch (RuntimeException e){
			Log.v(TAG, "receiver登録エラー");
		}

	}

	/**
	 * LCDのON・OFFイベントの受信を解除します。
	 * @param context			コンテキスト
	 */
	private void stopLcdEvent(Context context){
		Log.v(TAG, "stopLcdEvent()");

		try{
			// This also runs when startLcdEvent skipped registration. Unregistering a receiver
			// that is not registered throws IllegalArgumentException, which is caught here.
			context.unregisterReceiver(mLcdEventReceiver);
		}
		catch (RuntimeException e){
			Log.v(TAG, "receiver登録解除エラー");
		}
	}

	/** LCDの状態に変化があった場合に呼ばれるリスナ */
	private BroadcastReceiver mLcdEventReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive() " + intent);

			LogCell.write(TAG, Util.dumpIntent(intent));

			if ((Intent.ACTION_SCREEN_ON).equals(intent.getAction())) {
				onLcdOn(context);
			} else if ((Intent.ACTION_SCREEN_OFF).equals(intent.getAction())) {
				onLcdOff(context);
			}
		}
	};

	/**
	 * LCD-ON時に呼ばれます。
	 * 負荷分散のアラームを登録します
	 * @param context コンテキスト
	 */
	private void onLcdOn(Context context) {
		Log.v(TAG, "onLcdOn()");

		if (mAlarmHistoryLcdOn != null){
			Log.d(TAG, "LCD-ONの遅延処理発動待ちなので無視");
			return;
		}

		Log.d(TAG, "LCD-ONなので遅延処理を実行");
		mAlarmHistoryLcdOn = Util.setAlarm(context, Core.getInstance().getRandomDelay(true), "com.lanretix.android.klop.ACTION_ALARM", "historyLcdChange");
	}

	/**
	 * LCD-OFF時に呼ばれます。
	 * 最終LCD-ON時間を更新します
	 * @param context コンテキスト
	 */
	private void onLcdOff(Context context) {
		Log.v(TAG, "onLcdOff()");

		// The screen was on until this moment, so the off time is recorded as the last on time.
		mLcdOn_Latest = System.currentTimeMillis();

		Log.d(TAG, "最終LCD-ON時刻を更新 time=" + Util.getTime(mLcdOn_Latest));
	}

	@Override protected boolean doPassiveMonitor()
	{
		Log.v(TAG, "doPassiveMonitor()");

		Log.d(TAG, "アラームのトラッキングではPASSIVEの常時監視を行う");

		return true;
	}

	@Override boolean isNetworkUpdates(Context context)
	{
		KlopLocation saveloc = KlopLocation.get(context);

		// Same rule as in ctrlPositioningHistoryForInterval: it returns false when the screen has
		// not been on since the saved location on devices that do not update cell info while the
		// screen is off.
		if (!TelephonyUtil.isUpdateCellInfoInCaseOfLcdOff() && saveloc != null && !isLcdOn(context, saveloc.time)) {
			Log.d(TAG, "前回位置情報を取得してから1度もLCDがONになっておらず内部のCell情報が更新されていない疑義が濃厚なので測位しない");
			return false;
		}

		return true;
	}
}
