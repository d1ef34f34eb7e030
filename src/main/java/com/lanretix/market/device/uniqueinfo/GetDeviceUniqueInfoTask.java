/*
 * Runs DeviceUniqueInfoUtil.getDeviceUniqueInfo off the main thread and passes its boolean result
 * to a Callback; a permission exception is reported as false.
 */
package com.lanretix.market.device.uniqueinfo;

import android.content.Context;

import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.MarketAsyncTask;

import java.lang.ref.WeakReference;

/**
 * 端末固有情報から固有IDを取得し、各情報に保存する非同期処理
 */
public class GetDeviceUniqueInfoTask extends MarketAsyncTask<Void, Void, Boolean> {

	private WeakReference<Context> mContext = null;
	private Callback mCallback = null;

	public GetDeviceUniqueInfoTask(Context context, Callback callback) {
		super();
		mContext = new WeakReference<Context>(context);
		mCallback = callback;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		Boolean result = Boolean.FALSE;
		try {
			// If the Context has already been collected, get() yields null and the util returns
			// FALSE.
			result = DeviceUniqueInfoUtil.getDeviceUniqueInfo(mContext.get());
		} catch (RuntimePermissionException e) {
			result = Boolean.FALSE;
		}
		return result;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(mCallback != null){
			mCallback.onPostExecute(result != null ? result : false);
		}
		// References are dropped after delivery, so the finished task keeps neither the Context
		// nor the callback alive.
		mContext.clear();
		mContext = null;
		mCallback = null;
	}

	public interface Callback {
		void onPostExecute(boolean resultCode);
	}

}
