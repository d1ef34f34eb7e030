/*
 * Android 5.0 variant of the same switch: instead of the reflective feature API, it requests a
 * cellular network with internet capability and binds the whole process to it. onLooperPrepared
 * schedules a TIME_OUT-second timeout on this thread's Handler, then registers mNetworkCallback.
 * The first onAvailable removes the timeout and calls setRoute, while the timeout Runnable
 * unregisters the request and reports RESULT_TIMEOUT. Both synchronize on this instance and treat
 * a null mHandler or mConnectivityManager as finished. close restores the saved process binding,
 * unregisters the callback and quits the thread.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;

 /************************************************************************************************************
 * アクセスポイント切り替えクラス
 * （Android5.0対応版）
 ***********************************************************************************************************/
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ConnectivityRequestNetwork extends Connectivity {
	
	private static final String TAG = "ConnectivityRequestNetwork";

	// 通信切り替え前の設定を保持
	private Network mDefaultNetworkOrig;
	/**
	 * Handler on this thread that holds the timeout; the timeout Runnable sets it to null, which
	 * onAvailable reads as "already timed out".
	 */
	private volatile Handler mHandler;
	/**
	 * Set by close so that an onLooperPrepared still pending does not register a request.
	 */
	private boolean mIsClose = false;
	/**
	 * Marks that onAvailable has handled one network; later notifications are ignored until close
	 * resets it.
	 */
	private boolean mFristFlg = false;
	
	ConnectivityRequestNetwork(Context context, String url, ConnectivityListener listener) {
		super(context, url, listener);
		Log.v(TAG, "ConnectivityRequestNetwork()");
	}

	@Override
	void close() {
		Log.v(TAG, "close()");
		mIsClose = true;
		
		if(mConnectivityManager == null) {
			Log.d(TAG, "connectivityManager == null");
			return;
		}
		
		Log.d(TAG, "接続を元に戻す" + " mDefaultNetworkOrig=" + mDefaultNetworkOrig);
		// 接続を元に戻す
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mConnectivityManager.bindProcessToNetwork(mDefaultNetworkOrig);	
		} else {
			ConnectivityManager.setProcessDefaultNetwork(mDefaultNetworkOrig);
		}
		
		// 接続切替要求の解除
		try {
			// Throws IllegalArgumentException when the callback is not registered, for example
			// when close runs before the request or after the timeout has unregistered it.
			mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "接続を切替前にキャンセルされた時には何もしない");
		}
		
		// 処理対処確認
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				dump();
			}
		});
		
		// Clearing the manager makes a late onAvailable or timeout return without reporting
		// anything.
		mConnectivityManager = null;
		mFristFlg = false;
		
		quit();
	}
	
	@Override
	protected void onLooperPrepared() {
        Log.v(TAG, "onLooperPrepared()");
        
        mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mConnectivityManager == null) {
			Log.d(TAG, "connectivityManager == null");
			callback(RESULT_ERROR);
			return;
		}
		
		// 現在の設定を表示
		dump();
		
		// モバイル通信指示
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
	    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
	    NetworkRequest request = builder.build();

	    // Skips the request when close already ran, reporting RESULT_ERROR instead.
	    if (mIsClose == false) {
		    // 接続切り替え監視タイマー
		    mHandler = new Handler();
		    // The timeout is posted before requestNetwork so that an onAvailable arriving quickly
		    // can still remove it.
		    mHandler.postDelayed(mTimeoutRunnable, ((long)TIME_OUT) * 1000);
		    
		    mConnectivityManager.requestNetwork(request, mNetworkCallback);
	    } else {
	    	Log.d(TAG, "接続切り替え要求を行う前にキャンセルされた時には接続切り替え要求は投げない");
	    	callback(RESULT_ERROR);
	    }
	}
	
	// 通信環境切り替え
	private ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
		@Override
        public void onAvailable(Network network) {
            Log.i(TAG, "onAvailable()");
            dumpNetwork(network);
            synchronized (ConnectivityRequestNetwork.this) {

            if (mHandler == null) {
            	Log.d(TAG, "切り替えタイムアウト後なので無視");
            	return;
            }
            if (network == null) {
            	Log.d(TAG, "network == null");
            	return;
            }
            
            if(mConnectivityManager == null) {
            	Log.d(TAG, "既に切替え完了済みなので無視");
        		return;
        	}
            // The flag is set before the capability and state checks, so a first network that
            // fails those checks still blocks every later notification.
            if (mFristFlg == true) {
            	Log.d(TAG, "2回目以降の通知は無視");
            	return;
            }
            mFristFlg = true;
            
            NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(network);
            if(networkCapabilities == null) {
            	Log.d(TAG, "networkCapabilities == null");
            	return;
            }
            
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
            if(networkInfo == null) {
            	Log.d(TAG, "networkInfo == null");
            	return;
            }
            
            // 接続切替要求解析
            if ( networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && 
            	 networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && 
            	 (networkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0)) {
            
            	Log.d(TAG, "接続切替えを確認");
            	mHandler.removeCallbacks(mTimeoutRunnable);
            	
            	if (setRoute(network, mTargetUrl) == false) {
            		Log.d(TAG, "通信経路の設定でエラー発生");
            		callback(RESULT_ERROR);
            	} else {
            		callback(RESULT_SUCCESS);
            	}
            	
            } else {
            	Log.d(TAG, "セルラーネットワークの接続済み状態ではない");
            }
            }
		}
	};
	
	// 経路設定
	private boolean setRoute(Network network, String targetUrl) {
		Log.v(TAG, "setRoute()");
		
		if(mConnectivityManager == null) {
			Log.d(TAG, "connectivityManager == null");
			return false;
		}
		
		boolean isSuccess = true;
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	// Android6
        	mDefaultNetworkOrig = mConnectivityManager.getBoundNetworkForProcess();
        	isSuccess = mConnectivityManager.bindProcessToNetwork(network);
        } else {
        	// Android5
        	mDefaultNetworkOrig = ConnectivityManager.getProcessDefaultNetwork();
        	isSuccess = ConnectivityManager.setProcessDefaultNetwork(network);
        }
        
        Log.v(TAG, "mDefaultNetworkOrig=" + mDefaultNetworkOrig);
        
        // 処理対処確認
        dump();
        
		return isSuccess;
	}
	
	// 接続切替要求のタイムアウト
	private Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "run() タイムアウト");
			synchronized (ConnectivityRequestNetwork.this) {
			// Cleared first so that an onAvailable arriving after the timeout sees null and
			// ignores the network.
			mHandler = null;
			
			// 切り替え完了済みなら無視
			if(mConnectivityManager == null) {
				Log.d(TAG, "既に切替え完了済みなので無視");
				return;
			}
			mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
			
			callback(RESULT_TIMEOUT);
			}
		}
	};
	
	/**
	 * 現在の通信の設定を表示
	 */
	private void dump() {
	}
	
	/**
	 * Networkの設定を表示
	 * @param network
	 */
	private void dumpNetwork(Network network) {
	}
}
