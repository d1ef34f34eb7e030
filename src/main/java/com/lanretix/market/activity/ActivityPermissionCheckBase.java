/*
 * Base permission-check activity: onCreateSafety reads the referer from the Intent, creates a
 * SelfPermissionChecker with the subclass callback, shows its dialog and arms a 60-second forced
 * stop. A system permission result is stored when it arrives and handled in the next
 * onResumeSafety, and only request code 0 is passed on to the checker with the referer.
 */
package com.lanretix.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.market.util.SelfPermissionChecker;

import java.util.concurrent.TimeUnit;

/**
 * 各種起動時の権限チェック用Activity
 */
abstract public class ActivityPermissionCheckBase extends ActivityResponseToServiceBase {
	private static final int FORCE_STOP_TIME_SEC = 60;
	/**
	 * 60 seconds, which is 60000 milliseconds.
	 */
	private static final long FORCE_STOP_TIME = TimeUnit.SECONDS.toMillis(FORCE_STOP_TIME_SEC);

	protected static final String REFERER_TYPE = "REFERER_TYPE";

	/** 権限チェック */
	protected SelfPermissionChecker mPermissionChecker = null;

	/** 呼び出し元 */
	protected SelfPermissionChecker.Referer mReferer = null;

	/** 画面停止時用Handler */
	protected Handler mHandler = new Handler(Looper.myLooper());

	protected SelfPermissionChecker.RequestPermissionResult mRequestPermissionResult = null;

	@Override
	public void onCreateSafety(Bundle savedInstanceState) {
		super.onCreateSafety(savedInstanceState);
		Intent intent = getIntent();
		// Null when the Intent carries no REFERER_TYPE extra; the value is passed on to the
		// checker unchanged.
		mReferer = (SelfPermissionChecker.Referer)intent.getSerializableExtra(REFERER_TYPE);
		mPermissionChecker = new SelfPermissionChecker(permissionCallback());
		showCheckedDialog();

		// Armed after the dialog is shown; stopHandler cancels it.
		setStopTimer();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only stored here; handling it waits for onResumeSafety.
		mRequestPermissionResult = new SelfPermissionChecker.RequestPermissionResult(requestCode, permissions, grantResults);
		// onRequestPermissionsResultの後にonResumeが呼ばれるので、既存onResumeの先頭で処理を行う
	}

	@Override
	public void onResumeSafety() {
		super.onResumeSafety();
		passRequestPermissionsResult();
	}

	/**
	 * onRequestPermissionsResultで受け付けた結果があれば処理する
	 */
	public void passRequestPermissionsResult() {
		if (mRequestPermissionResult == null) {
			return;
		}
		final int requestCode = mRequestPermissionResult.requestCode;
		final String[] permissions = mRequestPermissionResult.permissions;
		final int[] grantResults = mRequestPermissionResult.grantResults;
		// The stored result is cleared before processing so each permission result is handled only
		// once.
		mRequestPermissionResult = null;
		processPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * onRequestPermissionsResultを処理する
	 * @param requestCode リクエストコード
	 * @param permissions パーミッション
	 * @param grantResults パーミッションの結果
	 */
	public void processPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Results with any other request code are dropped.
		if (requestCode == 0) {
			if (mPermissionChecker != null) {
				mPermissionChecker.onRequestPermissionResult(permissions, grantResults, this, mReferer);
			}
		}
	}

	abstract public SelfPermissionChecker.CheckCallback permissionCallback();

	/**
	 * 一定時間内に終了しなかった場合の強制終了用Timerを開始する
	 */
	public void setStopTimer() {
		// After FORCE_STOP_TIME the checker is force-stopped unless stopHandler removed this
		// runnable first.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mPermissionChecker != null) {
					mPermissionChecker.forceStop();
				}
			}
		}, FORCE_STOP_TIME);
	}

	/**
	 * Permissionチェック結果に応じたダイアログ処理を実行する
	 */
	public void showCheckedDialog() {
		mPermissionChecker.showCheckedDialog(this, mReferer);
	}

	/**
	 * ハンドラ処理を停止する
	 */
	public void stopHandler() {
		// A null token removes every pending callback and message on this handler, including the
		// forced-stop timer.
		mHandler.removeCallbacksAndMessages(null);
	}
}
