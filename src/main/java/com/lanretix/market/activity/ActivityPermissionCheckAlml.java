/*
 * Permission-check screen for the Alml referer that returns 100 when granted and 110 when denied,
 * then removes its task. A static field tracks the instance that is still waiting, and creating a
 * new Intent first ends that instance with a denial, so at most one caller waits at a time.
 */
package com.lanretix.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanretix.market.util.SelfPermissionChecker;

/**
 * AlmlServiceからの権限有無専用Activity
 */
public class ActivityPermissionCheckAlml extends ActivityPermissionCheckBase {

	public static final int RESULT_GRANTED = 100;
	/**
	 * Equals 110.
	 */
	public static final int RESULT_DENIED = RESULT_GRANTED + 10;

	/**
	 * Set on pause while the screen is still waiting, and cleared on stop once it is finishing or
	 * when a newer request replaces it.
	 */
	private static ActivityPermissionCheckAlml mThisActivity = null;

	@Override
	public void onCreateSafety(Bundle savedInstanceState) {
		super.onCreateSafety(savedInstanceState);
	}

	/**
	 * 権限チェック用のIntentを取得する
	 * @param context コンテキスト
	 * @return 権限チェック画面用Intent
	 */
	public static Intent createIntent(Context context) {
		// Runs before the new Intent is built, so an earlier pending check answers RESULT_DENIED
		// before the new one starts.
		sendResultIfDuplicated();

		Intent intent = new Intent(context, ActivityPermissionCheckAlml.class);
		intent.putExtra(REFERER_TYPE, SelfPermissionChecker.Referer.ALML);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	public SelfPermissionChecker.CheckCallback permissionCallback() {
		return mPermissionCallback;
	}

	private SelfPermissionChecker.CheckCallback mPermissionCallback = new SelfPermissionChecker.CheckCallback() {

		@Override
		public void onResult(boolean pIsGranted) {
			int result = (pIsGranted) ? RESULT_GRANTED : RESULT_DENIED;
			finishTask(result);
		}
	};

	private void finishTask(int result) {
		// Cancels the forced-stop timer first so it cannot fire after the result has been sent.
		stopHandler();
		// 権限許可されているかの結果のみ返す
		sendResultAndRemoveTask(result, null);
	}

	@Override
	public void onPauseSafety() {
		super.onPauseSafety();
		// Records this instance only if finish has not been requested, so a screen already closing
		// is not seen as still pending.
		if (isCallFinish() == false) {
			mThisActivity = this;
		}
	}

	@Override
	public void onStopSafety() {
		super.onStopSafety();
		if (isFinishing() == true && mThisActivity == this) {
			mThisActivity = null;
		}
	}

	/**
	 * このタスクを開始する際に、すでに動作中のタスクがあれば終了する
	 * 既存タスクにはエラーとして返す
	 */
	private static void sendResultIfDuplicated() {
		if (mThisActivity == null) {
			return;
		}
		// An instance already finishing is not sent a second result; the reference is dropped
		// either way.
		if (mThisActivity.isFinishing() == false) {
			mThisActivity.finishTask(RESULT_DENIED);
		}
		mThisActivity = null;
	}

}
