/*
 * Obtains a device unique ID and stores it both in DataManager memory and in SaveData, returning
 * whether a non-empty ID was obtained.
 */
package com.lanretix.market.device.uniqueinfo;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.KLog;

/**
 * 端末固有情報から固有IDを取得し、各情報に保存するユーティリティクラス
 */
public class DeviceUniqueInfoUtil {

	/**
	 * 端末の識別情報を取得する
	 *
	 * @param context
	 *            コンテキスト
	 *
	 * @return 取得できた場合は{@code TRUE}、取得できなかった場合は{@code FALSE}
	 */
	public static Boolean getDeviceUniqueInfo(Context context) throws RuntimePermissionException {
		KLog.beginProcess("DeviceUniqueInfoUtil", "#getDeviceUniqueInfo(Context) 【パラメータ[context：" + context + "]");
		String mUniqueId = null;

		// A null Context returns FALSE before any source is created or any cache is read.
		if (context == null) {
			return Boolean.FALSE;
		}

		DeviceUniqueInfoFactory factory = new DeviceUniqueInfoFactory();
		DeviceUniqueInfo deviceUniqueInfo = factory.getDeviceUniqueInfo(context);

		//メモリから取得する
		mUniqueId = DataManager.getInstance().getDeviceUniqueInfo();
		KLog.d("DeviceUniqueInfoUtil", "端末固有情報(メモリから取得)：" + mUniqueId);
		// MACアドレス取得端末の場合
		if(!TextUtils.isEmpty(mUniqueId) && deviceUniqueInfo instanceof MacAddress){
			return Boolean.TRUE;
		}else if(deviceUniqueInfo instanceof MacAddress){
			// 端末固有情報(MACアドレス)をプリファレンスから取得する

			mUniqueId = SaveData.getDeviceUniqueInfo(context);
			if(!TextUtils.isEmpty(mUniqueId)){
				DataManager.getInstance().setDeviceUniqueInfo(mUniqueId);
				return Boolean.TRUE;
			}
		}

		//再度取得
		mUniqueId = deviceUniqueInfo.getUniqueId();
		if(!TextUtils.isEmpty(mUniqueId)){
			KLog.d("DeviceUniqueInfoUtil", "端末固有情報(再取得)：" + mUniqueId);
			DataManager.getInstance().setDeviceUniqueInfo(mUniqueId);
			// プリファレンスに保存
			KLog.beginProcess("DeviceUniqueInfoUtil", "ファイルへ保持 パラメータ[context：" + context +" ][端末固有情報ID：" + mUniqueId + "]");
			SaveData.setDeviceUniqueInfo(context, mUniqueId);
			KLog.endProcess("DeviceUniqueInfoUtil", "ファイルへ保持終了");
		}else{
			// 固有IDが取得できなかった場合
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

}
