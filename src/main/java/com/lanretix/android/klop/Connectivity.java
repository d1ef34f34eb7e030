/*
 * Moves traffic for one URL's host onto the mobile high-priority network on its own handler
 * thread, then reports one of the RESULT_ codes to a listener. The constructor records the
 * creating thread's Looper. Starting the thread runs onLooperPrepared, which enables the network
 * feature through reflection on ConnectivityManager. It then either routes at once or polls the
 * network state with a CountDownTimer until it connects or times out. onConnectionChanged resolves
 * the host to a packed IPv4 int and asks for a host route. close stops polling, releases the
 * feature and quits the thread.
 */
package com.lanretix.android.klop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;

/************************************************************************************************************
 * アクセスポイント切り替えクラス
 ***********************************************************************************************************/
public class Connectivity extends HandlerThread {
	
	private static final String TAG = "Connectivity";

	// 成功時戻り値
	static final int RESULT_SUCCESS = 0;
	// 失敗時戻り値(一般)
	static final int RESULT_ERROR = 1;
	// 失敗時戻り値(タイムアウト)
	static final int RESULT_TIMEOUT = 2;
	// 失敗時戻り値(ネットワークエラー)
	static final int RESULT_NETWORK_ERROR = 3;
	
	// 接続切り替えタイムアウト(秒)
	static final int TIME_OUT = 10;
	// 接続切り替え状態監視間隔(ミリ秒)
	static final int TIME_SAMPLING = 500;
	
	/**
	 * URL whose host gets the route; the constructor rejects null, so later code never checks it.
	 */
	protected String mTargetUrl;
	protected Context mContext;
	/**
	 * Set in onLooperPrepared and cleared in close; stopUsingNetworkFeature and
	 * onConnectionChanged return early while it is null, so null also marks a finished or closed
	 * switch.
	 */
	protected ConnectivityManager mConnectivityManager;
	
	// 「パケット通信」を指定するための文字列
	static final String FEATURE = "enableHIPRI";
	/**
	 * Used only below FROYO, where getNetworkType looks up the network type by this name.
	 */
	static final String TYPE_NAME = "mobile_hipri";
	
	private ConnectivityListener mListener;
	/**
	 * Looper of the thread that built this object, or null if that thread has none; callback uses
	 * it to choose how results are delivered.
	 */
	private Looper mLooper;
	/**
	 * Volatile because close reads it from another thread; null means polling has stopped or never
	 * started, and the timer callbacks check for that.
	 */
	private volatile CountDownTimer mTimer;
	/**
	 * Set by the first tick that sees CONNECTED, so ticks already queued before the cancellation
	 * runs do nothing.
	 */
	private boolean mIsConnected = false;
	
	/**
	 * The listener may be null, in which case callback silently drops every result.
	 */
	Connectivity(Context context, String url, ConnectivityListener listener) {
		super("goCellular");
		Log.v(TAG, "Connectivity()");
		
		if (context == null) {
			throw new IllegalArgumentException("context == null");
		}
		if (url == null) {
			throw new IllegalArgumentException("url == null");
		}
		
		mContext = context;
		mTargetUrl = url;
		mListener = listener;
		// Captured here, on the caller's thread, because onLooperPrepared and the timer run on
		// this handler thread instead.
		mLooper = Looper.myLooper();
	}
	
	/**
	 * With a captured looper, the listener runs later on the creating thread through a posted
	 * Runnable. Without one, it runs at once on whichever thread reached the result, which may be
	 * this handler thread.
	 */
	protected void callback(final int result) {
		if (mListener == null) return;
		
		if (mLooper == null) {
			Log.d(TAG, "mLooperがnullなので普通にコールバック");
			mListener.onConnectivityChanged(result);
		} else {
			new Handler(mLooper).post(new Runnable() {
				
				@Override
				public void run() {
					Log.v(TAG, "元のスレッドに切り替え");
					mListener.onConnectivityChanged(result);
				}
			});
		}
	}
	
	void close() {
		Log.v(TAG, "close()");
		
		// Copied to a local so the null check and cancel act on the same timer even if another
		// thread clears the field.
		CountDownTimer timer = mTimer;
		if (timer != null) {
			Log.d(TAG, "ポーリングタイマーキャンセル");
			timer.cancel();
			mTimer = null;
		}
		
		// Must run before the field is cleared on the next line, because stopUsingNetworkFeature
		// skips the release when mConnectivityManager is null.
		stopUsingNetworkFeature(mContext);
		mConnectivityManager = null;
	
		quit();
	}
	
	/**
	 * パケット通信の使用を終了
	 * @param context
	 */
	private void stopUsingNetworkFeature(Context context) {
		Log.v(TAG, "stopUsingNetworkFeature()");
		
		if (context == null) {
			Log.d(TAG, "context == null");
			return;
		}
		
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null) {
			Log.d(TAG, "connectivityManager == null");
			return;
		}
		
		// The call goes through mConnectivityManager. It is skipped when that field is null, which
		// is the case before setup, after a failed setup, or after close().
		if (mConnectivityManager == null) {
			Log.d(TAG, "mConnectivityManager == null");
			return;
		}
		invokeApi("stopUsingNetworkFeature" , ConnectivityManager.TYPE_MOBILE, FEATURE);
	}
	
	/**
	 * パケット通信の使用を開始し、接続切り替えを監視
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@Override
    protected void onLooperPrepared() {
    	super.onLooperPrepared();
        Log.v(TAG, "onLooperPrepared()");
                
        mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager == null) {
			Log.d(TAG, "connectivityManager == null");
			callback(RESULT_ERROR);
			return;
		}

		// Returns the platform's int result. invokeApi also returns -1 when the reflective call
		// itself fails, so both cases end as RESULT_ERROR.
		int resultRequest = invokeApi("startUsingNetworkFeature", ConnectivityManager.TYPE_MOBILE, FEATURE);
		Log.v(TAG, "resultRequest=" + resultRequest);
    	
		if (resultRequest == -1) {
			Log.d(TAG, "resultRequest == -1");
			callback(RESULT_ERROR);
			return;
		}
		
		int type;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    		// NetworkInfo.TYPE_MOBILE_HIPRI
    		type = 5;
    	} else {
    		// getNetworkType returns -1 when no reported network carries TYPE_NAME, which ends the
    		// attempt with RESULT_ERROR.
    		type = getNetworkType(mConnectivityManager, TYPE_NAME);
	    	if (type == -1) {
	    		Log.d(TAG, "typeTemp == -1");
	    		callback(RESULT_ERROR);
	    		return;
	    	}
    	}
		
		// 既に接続済みの場合は即ルーティングテーブルへ追加
		if (resultRequest == 0) {
			Log.d(TAG, "既に接続済みなのでルーティングテーブルへ追加");
			onConnectionChanged(type);
			return;
		}
		
		// 接続切り替え監視タイマー
		mIsConnected = false;
		final int finalType = type;
		// With TIME_OUT 10 and TIME_SAMPLING 500 this is a 10000 ms timer that ticks about every
		// 500 ms, so about 20 state checks run before onFinish reports a timeout.
		mTimer = new CountDownTimer(TIME_OUT * 1000, TIME_SAMPLING) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (mIsConnected == true || mTimer == null) {
					Log.d(TAG, "タイマー停止後に再度呼ばれたのでムシ");
					return;
				}
				
				NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(finalType);
				if (networkInfo == null) {
					Log.d(TAG, "networkInfo == null");
					return;
				}
				NetworkInfo.State checkState = networkInfo.getState();
				Log.v(TAG, TIME_SAMPLING + "ms checkState=" + checkState);
				
				// compareTo returning 0 means the state is exactly CONNECTED; every other state
				// leaves polling running.
				if (checkState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
					Log.d(TAG, "接続切替えを確認");
					mIsConnected = true;
					
					// This Handler is bound to the thread running onTick. postAtFrontOfQueue
					// defers the cancellation until this tick returns, ahead of other queued
					// messages, while onConnectionChanged below runs first and synchronously.
					Handler handler = new Handler();
					handler.postAtFrontOfQueue(new Runnable() {
						
						@Override
						public void run() {
							Log.d(TAG, "run() 接続切替え完了なのでポーリングタイマーキャンセル");
							CountDownTimer timer = mTimer;
							if (timer != null) {
								timer.cancel();
							}
							mTimer = null;
						}
					});
					
					onConnectionChanged(finalType);
				}
			}

			@Override
			public void onFinish() {
				Log.d(TAG, "タイムアウト");
				// A null timer means success or close already cancelled polling, so no timeout is
				// reported after a result.
				if (mTimer == null) {
					Log.d(TAG, "タイマー停止後に再度呼ばれたのでムシ");
					return;
				}
				callback(RESULT_TIMEOUT);
			}
		};
		mTimer.start();
    }
	
	/**
	 * 接続先ホストへの経路をルーティングテーブルへ追加
	 * @param type
	 */
	private void onConnectionChanged(int type) {
		Log.v(TAG, "onConnectionChanged()");
				
        // 切り替え完了済みなら無視
		if (mConnectivityManager == null) {
			Log.d(TAG, "既に切替え完了済みなので無視");
			return;
		}
		
		try {
			int addr = Connectivity.getByName(mTargetUrl);
			dumpIpAddresses();
			// The boolean invokeApi returns false both when the platform refuses the route and
			// when reflection fails, so both end as RESULT_ERROR.
			boolean resultRouteAdd = invokeApi("requestRouteToHost", type, addr);
			
			if (resultRouteAdd == false) {
				Log.d(TAG, "ルーティングテーブルの変更ができなかった");
				callback(RESULT_ERROR);
				return;
			} else {
				callback(RESULT_SUCCESS);
			}
		}catch (MalformedURLException e) {
			Log.d(TAG, e);
			callback(RESULT_ERROR);
			return;
		}catch (UnknownHostException e) {
			Log.d(TAG, e);
			callback(RESULT_NETWORK_ERROR);
			return;
		}
	}
	
	/**
	 * 文字列から対応するNetworkType値を取得
	 * @param connectivityManager
	 * @param typeStr
	 * @return typeInt
	 */
	private static int getNetworkType(ConnectivityManager connectivityManager, String typeStr) {
		
		// Stays -1 when no name matches. The match ignores case, and when several networks match,
		// the last one in the array wins.
		int typeInt = -1;
		
		NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo info : infos) {
			Log.v(TAG, "getNetworkType() typeStr=" + typeStr + " getTypeName()=" + info.getTypeName() );
			if (typeStr.equalsIgnoreCase(info.getTypeName())) {
				typeInt = info.getType();
			}
		}
		Log.v(TAG, "getNetworkType() return=" + typeInt);
		
		return typeInt;
	}

    /**
     * リフレクションでAPIコール
     * 
     * @param method
     *            メソッド名
     * @param param1
     *            引数1
     * @param param2
     *            引数2
     * @return 戻り値
     */
    private int invokeApi(String method, int param1, String param2) {
        // Looks up a public (int, String) method by name on the manager's runtime class and
        // unboxes its result as Integer, so the target method must return int. Lookup or
        // invocation failures are logged and return -1, which callers cannot tell apart from a
        // platform -1.
        Log.v(TAG, "invokeApi() method=" + method);

        // アクセス可能なpublicメソッド、対象のクラスは
        // android.net.ConnectivityManager
        Class<?>[] classes = new Class<?>[2];
        classes[0] = int.class;
        classes[1] = String.class;

        Method target = null;
        try {
            target = mConnectivityManager.getClass().getMethod(method, classes);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException");
            return -1;
        }

        Object obj = null;

        Object[] objParam = new Object[2];
        objParam[0] = new Integer(param1);
        objParam[1] = new String(param2);

        try {
            obj = target.invoke(mConnectivityManager, objParam);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException");
            return -1;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException");
            return -1;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException");
            return -1;
        }

        int ret = ((Integer) obj).intValue();
        Log.v(TAG, "ret=" + ret);

        return ret;
    }

    /**
     * リフレクションでAPIコール
     * 
     * @param method
     *            メソッド名
     * @param param1
     *            引数1
     * @param param2
     *            引数2
     * @return 戻り値
     */
    private boolean invokeApi(String method, int param1, int param2) {
        // Same reflective pattern for (int, int) methods that return boolean; every lookup or
        // invocation failure yields false.
        Log.v(TAG, "invokeApi() method=" + method);

        // アクセス可能なpublicメソッド、対象のクラスは
        // android.net.ConnectivityManager
        Class<?>[] classes = new Class<?>[2];
        classes[0] = int.class;
        classes[1] = int.class;

        Method target = null;
        try {
            target = mConnectivityManager.getClass().getMethod(method, classes);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException");
            return false;
        }

        Object obj = null;

        Object[] objParam = new Object[2];
        objParam[0] = new Integer(param1);
        objParam[1] = new Integer(param2);

        try {
            obj = target.invoke(mConnectivityManager, objParam);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "NoSuchMethodException");
            return false;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "NoSuchMethodException");
            return false;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "NoSuchMethodException");
            return false;
        }

        boolean ret = ((Boolean) obj).booleanValue();
        Log.v(TAG, "ret=" + ret);

        return ret;
    }

	/**
	 * URLからホスト名を取得
	 * @param url
	 * @return ホスト名
	 * @throws MalformedURLException
	 */
	protected static String getHostName(String url) throws MalformedURLException {
		// Throws MalformedURLException for strings that are not URLs, such as one with no
		// protocol. When the URL has an empty host, the whole input is returned unchanged and
		// later resolved as a name.
		URL urlObj = new URL(url);
		String host = urlObj.getHost();
		
		if (host.length() != 0) {
			url = host;
		}
		Log.v(TAG, "getHostName() return=" + url);
		
		return url;
	}
	
	/**
	 * URLのホストのIPアドレスをint型に変換
	 * @param url
	 * @return 成功時:IPアドレス（int型）
	 * 		     失敗時:0
	 * @throws MalformedURLException
	 * @throws UnknownHostException
	 */
	private static int getByName(String url) throws MalformedURLException, UnknownHostException {
		Log.v(TAG, "getByName()");
		
		// The name lookup may block on DNS; UnknownHostException propagates to
		// onConnectionChanged, which maps it to RESULT_NETWORK_ERROR.
		InetAddress addr = InetAddress.getByName(Connectivity.getHostName(url));
		return toInt(addr);
	}
	
	/**
	 * InetAddress型をint型に変換
	 * @param addr
	 * @return 成功時:IPアドレス（int型）
	 * 		　失敗時:0
	 */
	private static int toInt(InetAddress addr) {

		if (addr == null) {
			Log.d(TAG, "toInt()" + " address == null" );
			return 0;
		}
		
		byte[] hex = addr.getAddress();
    	Log.v(TAG, "toInt()" + " address=" + addr + " hex=" + Util.hexDump(hex) );
        int ret = ((hex[3] & 0xFF) << 24 ) | ((hex[2] & 0xFF) << 16) | ((hex[1] & 0xFF) << 8) | (hex[0] & 0xFF);
        return ret;
	}
	
	/**
	 * IPアドレスをダンプ
	 */
	private static void dumpIpAddresses() {
		try {
			// Logs every address of every interface for diagnosis only; an IOException is printed
			// and ignored, and routing continues either way.
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();

			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();

				Enumeration<InetAddress> addrs = ni.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					Log.v(TAG, "address=" + addr.getHostAddress());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
