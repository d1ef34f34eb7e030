/*
 * Watches for changes of the serving mobile cell and reports each one to a single
 * CellChangeListener. startCellLocation registers a PhoneStateListener with TelephonyManager, and
 * stopCellLocation unregisters it and clears the stored state. Both cell-location and cell-info
 * callbacks pass the stored application context to the listener. A non-null mTelephonyManager
 * marks that monitoring is active.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Cellの切り替わりを検出するクラス。
 */
class CellState {
	private static final String TAG = "CellState";

	/** コンテキスト */
	private Context mContextForPhoneState = null;

	/**
	 * Set by startCellLocation and cleared by stopCellLocation; while it is null, callbacks only
	 * log.
	 */
	private CellChangeListener mListener;

	/** TelephonyManagerのreference */
	private TelephonyManager mTelephonyManager = null;

	/** PhoneStateListenerのインタフェースを実装するクラス */
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		// Only delivered when startCellLocation was called with cellInfoFlag true on API 17 or
		// later.
		@Override
		public void onCellInfoChanged(List<CellInfo> cellInfos) {
			Log.i(TAG, "onCellInfoChanged() cellInfos.size=" + (cellInfos == null ? 0 : cellInfos.size()));

			dumpCellInfo(mContextForPhoneState, cellInfos);

			if (mListener == null) {
        Log.d(TAG, "mListener == nullなのでコールバックしない");
        return;
      }

			mListener.onCellChanged(mContextForPhoneState);
		}

		@Override
		public void onCellLocationChanged(CellLocation location) {
			Log.i(TAG, "onCellLocationChanged() ");

			dumpCellLocation(mContextForPhoneState, location);

			if (mListener == null) {
        Log.d(TAG, "mListener == nullなのでコールバックしない");
        return;
      }
			mListener.onCellChanged(mContextForPhoneState);
		}
	};

	/** 開始 */
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	/* package */ void startCellLocation(/*@Nullable */ final Context context,
																		 final CellChangeListener listener, final boolean cellInfoFlag) {
		Log.v(TAG, "startCellLocation()");
		// With a null context nothing is registered and all fields keep their values.
		if (context == null) {
			Log.d(TAG, "context == nullなのでエラー");
			return;
		}
		// A second start is ignored even if it passes a different listener; stopCellLocation must
		// be called first.
		if (mTelephonyManager != null) {
      Log.d(TAG, "既にCell監視中なのでなにもしない");
      return;
    }

		// Callbacks receive the application context, not the context passed in.
		mContextForPhoneState = context.getApplicationContext();
		mListener = listener;

		// 変数に設定
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 以下のタイミングで`onCellLocationChanged`が呼ばれる
		CellLocation.requestLocationUpdate();
		Log.d(TAG, "CellLocationの変化を監視");

		// For example, cellInfoFlag true on API 17+ gives LISTEN_CELL_LOCATION | LISTEN_CELL_INFO;
		// otherwise only LISTEN_CELL_LOCATION.
		int monitorFlag = PhoneStateListener.LISTEN_CELL_LOCATION;

		// CellInfo...
		if (cellInfoFlag) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Log.d(TAG, "CellInfoの変化を監視");
				monitorFlag = PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CELL_INFO;
			}
		}

		mTelephonyManager.listen(mPhoneStateListener, monitorFlag);
	}

	/** 停止 */
	/* package */ void stopCellLocation() {
		Log.v(TAG, "stopCellLocation()");
		// Safe to call without a prior start; listener and context are cleared either way.
		if (mTelephonyManager != null) {
			Log.d(TAG, "リスナ削除");
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mTelephonyManager = null;
		}
    mListener = null;
    mContextForPhoneState = null;
	}

	/**
	 * PhoneStateListenerから呼ばれるコールバック
	 */
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static void dumpCellInfo(Context context, /* @Nullable */ List<CellInfo> info) {
	}

	/**
	 * PhoneStateListenerから呼ばれるコールバック
	 */
	@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
	private static void dumpCellLocation(Context context, /*  @Nullable */ CellLocation location) {
	}
}
