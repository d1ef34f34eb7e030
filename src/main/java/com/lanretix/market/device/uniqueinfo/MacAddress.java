/*
 * Reads the Wi-Fi MAC address as a device ID and normalises it to 12 hex characters. If no address
 * is available and Wi-Fi is off, it turns Wi-Fi on and waits for a StatusListener broadcast to
 * release a CountDownLatch. It then polls up to ten times at 500 ms intervals and turns Wi-Fi off
 * again. getUniqueId keeps a 12-character address as it is, strips separators from a 17-character
 * one, and returns "" for any other length.
 */
package com.lanretix.market.device.uniqueinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MacAddress extends DeviceUniqueInfo {

	/**
	 * 12 is six bytes written as bare hex; 17 is those 12 digits plus five separators, e.g.
	 * "aa:bb:cc:dd:ee:ff".
	 */
	private static final int LENGTH_HEXADECIMAL = 12;
	private static final int LENGTH_DELIMITED = 17;

	public MacAddress(Context context) {
		super(context);
	}

	private String getMacAddress() {
		Context context = getContext();
		if (context == null) {
			return "";
		}
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);		
		String macAddress = getMacAddress(wifiManager);
		
		if (!TextUtils.isEmpty(macAddress)) {
			return macAddress;
		}
		
		// macアドレスが取れなかった場合は無線LANを一旦ON
		if (wifiManager.isWifiEnabled() == true) {
			/*
			 * すでに無線LANが有効な場合は取得できないものとする
			 */
			return "";
		}

		// 無線LANを有効化
		setWifiEnabled(wifiManager);
		
		// 再度macアドレスを取得を試みる
		for (int i = 0; i < 10; i++) {
			// Polls at most 10 times with 500 ms sleeps, about 5 seconds beyond the enable wait;
			// an interrupt only cuts one sleep short.
			macAddress = getMacAddress(wifiManager);
			if (!TextUtils.isEmpty(macAddress)) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				/* nop */
			}
		}
	
		// 無線LANを無効化
		setWifiDisabled(wifiManager);
		
		// Wi-Fi is switched off only on this path, which is reached only when Wi-Fi was off at
		// entry, so Wi-Fi that was already on is never turned off here. macAddress may still be
		// empty after all ten attempts.
		return macAddress;
	}
	
	private String getMacAddress(WifiManager wifiManager) {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return "";
		}
		// May be null or empty; getUniqueId maps both to "".
		String macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}
	
	private void setWifiEnabled(WifiManager wifiManager) {
		CountDownLatch latch = new CountDownLatch(1);
		StatusListener statusListener =
				new StatusListener(latch);
		IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The receiver is registered before Wi-Fi is enabled so the state broadcast cannot be
		// missed. latch.await then blocks the calling thread until onReceive counts down, after
		// which the receiver is unregistered.
		getContext().registerReceiver(statusListener, intentFilter);
		wifiManager.setWifiEnabled(true);
		try {
			latch.await();
		} catch (InterruptedException e) {
			/* nop */
		}
		getContext().unregisterReceiver(statusListener);
	}
	
	private void setWifiDisabled(WifiManager wifiManager) {
		// 無線LANを無効化
		wifiManager.setWifiEnabled(false);
	}

	@Override
	public String getUniqueId() {
		// May block the calling thread during the Wi-Fi enable wait and polling.
		String macAddress = getMacAddress();
		
		// MACアドレスが取得できなかった場合は""をセット
		if(TextUtils.isEmpty(macAddress)){
			macAddress = "";
		}else {
			switch (macAddress.length()) {
			case LENGTH_HEXADECIMAL:
				break;
			case LENGTH_DELIMITED:
				macAddress = removeDelimiter(macAddress);
				break;
			default:
				// Any other length, e.g. 14, yields "" rather than a partial ID.
				macAddress = "";
			}
		}
		return macAddress;
		
	}
	
	private String removeDelimiter(String macAddress) {
		// Removes every non-hex character, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" whatever
		// separator is used.
		Pattern pattern = Pattern.compile("[^0-9a-fA-F]");
		Matcher matcher = pattern.matcher(macAddress);
		return matcher.replaceAll("");
	}
	
	/**
	 * WiFi変更通知取得用クラス<br>
	 */
	public static class StatusListener extends BroadcastReceiver {
		
		private CountDownLatch mLatch;

		/*===============================================================
		 *   コンストラクタ
		 *===============================================================*/
		/**
		 * コンストラクタ
		 * @param latch ロック制御オブジェクト
		 */
		public StatusListener(CountDownLatch latch) {
			mLatch = latch;
		}

		/*===============================================================
		 *   イベントハンドラ
		 *===============================================================*/
		/**
		 * WiFi変更を受信<br>
		 */
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// -99 is the fallback when the extra is missing; it matches no case, so the latch
	    	// stays closed.
	    	int wifiState =
	    			intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -99);
	    	switch (wifiState) {
	        case WifiManager.WIFI_STATE_ENABLED:
	        // UNKNOWN also releases the latch, so the waiting thread resumes even when Wi-Fi does
	        // not reach the enabled state.
	        case WifiManager.WIFI_STATE_UNKNOWN:
	        	mLatch.countDown();
	            break;
	    	}
	    }
	}
}
