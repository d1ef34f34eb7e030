/*
 * Runs one HTTP GET or POST on its own thread, with retries and a watchdog timer, and reports the
 * status code and body to a listener on the thread that created the client. The static request
 * method (used by post and get) builds and starts the thread. run parses the URL and loops over
 * attempts through communicate, which opens a connection via createConnection, arms a Timer and
 * checks abort between blocking steps. The worker, the timer thread and the helper thread started
 * by shutdown share mConnection, mIsTimeout and mIsShutdownOuter, and the connection is
 * disconnected and cleared under this object's monitor. Connection failures, timeouts and I/O
 * errors are retried; when attempts run out, or on a non-retryable error, the listener gets
 * ORIG_STATUSCODE_ERROR with a null body.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPクライアント.
 */
class HttpClient extends Thread {

	/** TAG. */
	private static final String TAG = "HttpClient";

	/** 文字セット. */
	private static final String CHAR_SET = "UTF-8";
	
	/** シャットダウン外部からか. */
	boolean mIsShutdownOuter = false;

	/** システムからのレスポンスコード：失敗. */
	static final int ORIG_STATUSCODE_ERROR = -1;

	/** コンテキスト. */
	private Context mContext;

	/** URL. */
	private String mUrl;

	/** メソッド. */
	private Method mMethod;

	/** ヘッダ. */
	private Map<String, String> mHeaders;

	/** 送信データ(文字列). */
	private String mSendDataStr;

	/** タイムアウト秒. */
	private int mTimeoutSec;

	/** シャットダウンするか. */
	private boolean mDoShutdown;

	/** リトライ回数. */
	private int mRetryCount;

	/** リトライ間隔. */
	private int mRetryInterval;

	/** タイマー. */
	private Timer mTimer;

	/** HTTPURLコネクション. */
	private HttpURLConnection mConnection;

	/** HTTPリスナー. */
	private HttpListener mListener;

	/** タイムアウトしたか. */
	private boolean mIsTimeout = false;

	/** ループ. */
	private Looper mLooper;

	/**
	 * メソッド.
	 */
	enum Method {
		/**
		 * Anything other than POST is sent as GET by createConnection; only POST requires a body
		 * and opens the output stream.
		 */
		POST, GET
	}

	/**
	 * HTTPクライアント.
	 *
	 * @param context
	 *            コンテキスト
	 * @param tag
	 *            タグ(スレッド名にする)
	 * @param url
	 *            URL
	 * @param method
	 *            メソッド
	 * @param headers
	 *            ヘッダ
	 * @param sendDataStr
	 *            送信データ(文字)
	 * @param timeoutSec 
	 *            タイムアウト秒
	 * @param doShutdown
	 *            シャットダウンするか
	 * @param retryCount
	 *            リトライ回数
	 * @param retryInterval
	 *            リトライ間隔
	 * @param listener
	 *            HTTPリスナー
	 */
	HttpClient(final Context context, final String tag, final String url, final Method method,
			final Map<String, String> headers, final String sendDataStr, final int timeoutSec,
			final boolean doShutdown, final int retryCount, final int retryInterval, final HttpListener listener) {
		// The tag becomes the thread name, and getName() hands it back to the listener so callers
		// can tell concurrent requests apart.
		super(tag);
		Log.v(TAG, "HttpClient() tag=" + tag);

		if (context == null) {
			throw new IllegalArgumentException("context == null");
		}
		if (url == null) {
			throw new IllegalArgumentException("url == null");
		}
		// GET ignores sendDataStr, which is why get passes null.
		if (method == Method.POST && sendDataStr == null) {
			throw new IllegalArgumentException("sendDataStr == null");
		}
		mContext = context;
		mUrl = url;
		mMethod = method;
		mHeaders = headers;
		mSendDataStr = sendDataStr;
		mTimeoutSec = timeoutSec;
		mDoShutdown = doShutdown;
		mRetryCount = retryCount;
		mRetryInterval = retryInterval;
		mListener = listener;

		// Captures the constructing thread's Looper, or null if that thread has none; callback
		// posts the result there. request constructs on the caller's thread, so this is the
		// caller's looper.
		mLooper = Looper.myLooper();
		
	}

	/**
	 * InputStreamをStringに変換する.
	 *
	 * @param in
	 *            InputStream
	 * @return String
	 * @throws IOException
	 *             失敗した場合
	 */
	static String toString(final InputStream in) throws IOException {
		// Lines are joined with no separator, so a body of "a\nb" becomes "ab"; the reader uses
		// the platform default charset. A null stream, which getErrorStream can return, gives a
		// null entity.
		if (in == null) {
			Log.d(TAG, "in == null");
			return null;
		}
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		final StringBuffer buf = new StringBuffer();
		while ((line = reader.readLine()) != null) {
			buf.append(line);
		}
		return buf.toString();
	}

	/**
	 * コネクションを生成する.
	 *
	 * @param url
	 *            URL
	 * @param method
	 *            メソッド
	 * @param headers
	 *            ヘッダ
	 * @return コネクション
	 * @throws ProtocolException
	 *             プロトコルエラーの場合
	 */
	private HttpURLConnection createConnection(final URL url, final Method method, final Map<String, String> headers)
			throws ProtocolException {
		// A null result makes communicate throw a retryable KlopHttpException, while a
		// ProtocolException from setRequestMethod propagates and run stops retrying on it.
		if (url == null) {
			return null;
		}

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			Log.d(TAG, e);
			return null;
		}
		if (connection == null) {
			Log.d(TAG, "connection == null");
			return null;
		}
		// HTTPS connections get the socket factory from getSslSocketFactory, built anew for each
		// connection, and fixed 25000 ms connect and read timeouts; plain HTTP keeps the
		// connection's defaults and relies only on the Timer.
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setSSLSocketFactory(getSslSocketFactory());
			Log.d(TAG, "タイムアウトを両方25秒に設定");
			((HttpsURLConnection) connection).setReadTimeout(25000);
			((HttpsURLConnection) connection).setConnectTimeout(25000);

		}
		// Each map entry becomes a request property; a null map sends no extra headers.
		if (headers != null) {
			Log.v(TAG, "headers=");
			for (String key : headers.keySet()) {
				connection.setRequestProperty(key, headers.get(key));
				Log.v(TAG, " " + key + ": " + headers.get(key));
			}
		}
		try {
			if (method == Method.POST) {
				Log.d(TAG, "POST用リクエスト作成");
				connection.setRequestMethod("POST");
				// Output must be enabled before communicate calls getOutputStream.
				connection.setDoOutput(true);
			} else {
				Log.d(TAG, "GET用リクエスト作成");
				connection.setRequestMethod("GET");
			}
			return connection;
		} catch (ProtocolException e) {
			Log.d(TAG, e);
			Log.d(TAG, "通信を切断");
			// The caller never receives this connection, so it is released here before the
			// exception is rethrown.
			connection.disconnect();
			throw e;
		}
	}

	/**
	 * The loop makes mRetryCount + 1 attempts; for example, retryCount 2 gives loops 0, 1 and 2,
	 * which is three attempts separated by two sleeps of mRetryInterval seconds. A negative count
	 * makes no attempt and reports the error code.
	 */
	@Override
	public void run() {
		Log.v(TAG, "run() tag=" + getName());

		URL url = null;
		try {
			url = new URL(mUrl);
		} catch (MalformedURLException e) {
			Log.d(TAG, e);

			// A malformed URL cannot succeed on retry, so it is reported at once.
			callback(ORIG_STATUSCODE_ERROR, null);
			return;
		}

		for (int loop = 0; loop <= mRetryCount; loop++) {
			if (loop > 0) {
				Log.d(TAG, "再送待ち " + mRetryInterval + "秒");
				try {
					// shutdown() detects this sleep as TIMED_WAITING and interrupts it.
					Thread.sleep(mRetryInterval * 1000);
				} catch (InterruptedException e) {
					Log.d(TAG, "再送待ち中に外部から停止された tag=" + getName());
					// Returning here ends the thread without a callback.
					cancelTimeout();
					return;
				}
				Log.d(TAG, "リトライ" + loop + "回目 " + new Date());
			}

			Map.Entry<Integer, String> entry;
			try {
				entry = communicate(url);
			} catch (KlopHttpException e) {
				// KlopHttpException covers a failed connection, a timeout and a data error, and
				// moves on to the next attempt; any other exception, such as ProtocolException,
				// skips the remaining attempts and reports the error code.
				continue;
			} catch (Exception e) {
				break;
			}

			// A null entry means an outside shutdown was seen, so no callback is made.
			if (entry == null) {
				return;
			}
			final int statusCode = entry.getKey();
			final String entity = entry.getValue();

			Log.i(TAG, "Response statusCode=" + statusCode + " entity=" + entity);
			callback(statusCode, entity);
			return;
		}

		callback(ORIG_STATUSCODE_ERROR, null);
	}

	/**
	 * 通信する.
	 * <p>
	 * 中断や例外の処理もここで行う。
	 * </p>
	 *
	 * @param url
	 *            URL
	 * @return 通信結果のエントリー
	 * @throws KlopHttpException
	 *             軽い方の例外
	 * @throws ProtocolException
	 *             通信と関係ない例外
	 */
	private Map.Entry<Integer, String> communicate(final URL url) throws KlopHttpException, ProtocolException {
		Log.v(TAG, "communicate()");

		int statusCode;
		String entity;
		// The timeout flag is reset for each attempt so that a timeout from an earlier attempt does
		// not abort this one.
		mIsTimeout = false;
		mConnection = createConnection(url, mMethod, mHeaders);
		// タイムアウト等でフィールドがnullにされても通信にはこの参照を使う
		final HttpURLConnection connection = mConnection;
		if (connection == null) {
			Log.d(TAG, "コネクション生成エラー");
			throw new KlopHttpException();
		}

		InputStream in = null;
		OutputStream out = null;
		try {
			// The timer is armed per attempt; for example, 30 seconds schedules 30000 ms. When it
			// fires it sets mIsTimeout and disconnects, which usually makes the blocked I/O below
			// throw.
			setTimeout(mTimeoutSec * 1000);
			// Each checkpoint comes after a blocking step: a timeout throws KlopHttpException so
			// the attempt is retried, and an outside shutdown returns null so nothing is reported.
			if (abort(1)) {
				return null;
			}
			if (mMethod == Method.POST) {
				Log.v(TAG, "POST送信開始");
				out = connection.getOutputStream();
				// The body is encoded with the platform default charset.
				out.write(mSendDataStr.getBytes());
				out.flush();
				Log.v(TAG, "POST送信完了");
			}
			if (abort(2)) {
				return null;
			}
			Log.v(TAG, "レスポンス受信開始");
			// This sends the request if it has not been sent yet and blocks until the status line
			// arrives.
			statusCode = connection.getResponseCode();
			if (abort(3)) {
				return null;
			}
			in = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream()
					: connection.getInputStream();
			// Status 400 and above is read from the error stream.
			entity = HttpClient.toString(in);
			Log.v(TAG, "レスポンス受信完了");
			if (abort(4)) {
				return null;
			}
		} catch (KlopHttpException e) {
			// The timeout exception from abort passes through unchanged, so it is retried even
			// when the shutdown flag is also set.
			throw e;
		} catch (Exception e) {
			Log.d(TAG, "データ通信エラー");
			Log.d(TAG, e);
			// A shutdown disconnects the connection, so the resulting I/O exception is expected
			// and is neither retried nor reported.
			if (mIsShutdownOuter) {
				Log.d(TAG, "外部から停止されたのでCBしないで終了");
				return null;
			}
			throw new KlopHttpException();
		} finally {
			Log.d(TAG, "finally");
			// The timer is cancelled in every outcome so it cannot fire during a retry sleep or
			// the next attempt.
			cancelTimeout();
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignore) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
				}
			}
			// This block shares the monitor with shutdownInner, so the connection is disconnected
			// once; if the timer or shutdown already did it, mConnection is null and the block is
			// skipped.
			synchronized (this) {
				if (mConnection != null) {
					Log.d(TAG, "通信を切断");
					mConnection.disconnect();
					mConnection = null;
				}
			}
		}
		// A one-entry map pairs the status with the body, and the loop returns that entry at once.
		final Map<Integer, String> resultMap = new HashMap<Integer, String>();
		resultMap.put(statusCode, entity);
		for (final Map.Entry<Integer, String> entry : resultMap.entrySet()) {
			return entry;
		}
		return null;
	}

	/**
	 * 中断する.
	 *
	 * @param step
	 *            何番目
	 * @return すぐに処理終了するか(true:する false:しない)
	 * @throws KlopHttpException
	 *             タイムアウトで中断の場合
	 */
	private boolean abort(final int step) throws KlopHttpException {
		// The timeout is checked first, so it takes precedence over an outside shutdown.
		if (mIsTimeout) {
			Log.v(TAG, "通信タイムアウトなので中断 " + step);
			throw new KlopHttpException();
		}
		if (mIsShutdownOuter) {
			Log.d(TAG, "外部から停止されたのでCBしないで終了 " + step);
			return true;
		}
		return false;
	}

	/**
	 * コールバックする.
	 *
	 * @param statusCode
	 *            HTTPステータスコード
	 * @param entity
	 *            エンティティ(文字)
	 */
	private void callback(final int statusCode, final String entity) {
		Log.v(TAG, "callback()");
		if (mListener == null) {
			Log.d(TAG, "mListener == null");
			return;
			
		}
		// Without a looper the listener runs on this worker thread; otherwise the call is posted
		// to the creating thread's message queue.
		if (mLooper == null) {
			Log.d(TAG, "mLooperがnullなので普通にコールバック");
			mListener.onResponseReceived(mContext, getName(), statusCode, entity);
		}else{
			new Handler(mLooper).post(new Runnable() {
				public void run() {
	 				Log.v(TAG, "元のスレッドに切り替え");
					mListener.onResponseReceived(mContext, getName(), statusCode, entity);
				}
			});
		}
	}

	/**
	 * SSLSocketFactoryを取得する.
	 *
	 * @return SSLSocketFactory
	 */
	private static SSLSocketFactory getSslSocketFactory() {
		Log.v(TAG, "getSslSocketFactory()");
		SSLContext sslContext;
		InputStream inStream = null;
		try {
			// The key managers present the key material from the PKCS12 resource /newcert.p12,
			// unlocked with the value returned by Positioning.getLocationProvider(). Any exception
			// falls back to SSLSocketFactory.getDefault().
			final KeyStore keyStore = KeyStore.getInstance("PKCS12");
			final String keyPass = Positioning.getLocationProvider();
			inStream = HttpClient.class.getResourceAsStream("/newcert.p12");
				keyStore.load(inStream, keyPass.toCharArray());
			final KeyManagerFactory kmFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmFactory.init(keyStore, keyPass.toCharArray());
			sslContext = SSLContext.getInstance("TLS");
			// Null trust managers and a null random source leave the SSLContext to use its
			// defaults.
			sslContext.init(kmFactory.getKeyManagers(), null, null);
			return sslContext.getSocketFactory();
		} catch (KeyStoreException e) {
			Log.d(TAG, e);
			return (SSLSocketFactory) SSLSocketFactory.getDefault();
		} catch (Exception e) {
			Log.d(TAG, e);
			return (SSLSocketFactory) SSLSocketFactory.getDefault();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * タイムアウトを設定する.
	 *
	 * @param timeoutMilli
	 *            タイムアウトミリ秒
	 */
	private void setTimeout(final long timeoutMilli) {
		Log.v(TAG, "setTimeout() timeoutMilli=" + timeoutMilli);

		// A new Timer is made for each attempt because a cancelled Timer rejects further
		// scheduling.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.d(TAG, "タイムアウト tag=" + getName());
				// This runs on the timer thread; if the connection was already released, the flag
				// is left unset so no later checkpoint treats the attempt as timed out.
				if (mConnection == null) {
					Log.d(TAG, "想定外のタイムアウト通知なので無視");
					return;
				}
				mIsTimeout = true;

				shutdownInner();
			}
		}, timeoutMilli);
	}

	/**
	 * タイムアウトをキャンセルする.
	 * <p>
	 * 想定通り通信が完了した場合は呼び出す。
	 * </p>
	 */
	private void cancelTimeout() {
		Log.v(TAG, "cancelTimeout()");
		if (mTimer == null) {
			Log.d(TAG, "mTimer == null");
			return;
		}
		// Cancelling discards the pending task; a task that is already running still completes.
		mTimer.cancel();
	}

	/**
	 * 中断する.
	 * <p>
	 * 想定通り通信が完了した場合は呼び出さない。
	 * </p>
	 */
	private synchronized void shutdownInner() {
		Log.v(TAG, "shutdownInner()");
		// Both the timer task and shutdown's helper thread can reach this, so the null check under
		// the lock prevents a second disconnect.
		if (mConnection == null) {
			Log.d(TAG, "mConnection == null");
			return;
		}
		Log.d(TAG, "通信を切断");
		mConnection.disconnect();
		mConnection = null;
	}

	/**
	 * 中断する.
	 */
	void shutdown() {
		Log.v(TAG, "shutdown()");
		// The flag is set first so the worker, at its next checkpoint or on the exception caused
		// by disconnecting, ends without a callback.
		mIsShutdownOuter = true;
		// If the worker is sleeping between retries, the interrupt wakes it and run returns;
		// otherwise the disconnect runs on a new thread instead of the calling one.
		if (getState() == State.TIMED_WAITING) {
			Log.d(TAG, "再送待ちのsleep()中なので割り込む");
			interrupt();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				shutdownInner();
			}
		}.start();
	}

	/**
	 * POSTする.
	 * <p>
	 * リクエスト送信して他の処理をさせたい場合に使用する。
	 * </p>
	 * 
	 * @param context
	 *            コンテキスト
	 * @param tag
	 *            タグ
	 * @param url
	 *            URL
	 * @param headers
	 *            ヘッダ
	 * @param sendDataStr
	 *            送信データ(文字列)
	 * @param timeoutSec
	 *            タイムアウトsec
	 * @param doShutdown
	 *            シャットダウンするか
	 * @param retryCount
	 *            リトライ回数
	 * @param retryInterval
	 *            リトライ間隔
	 * @param listener
	 *            HTTPリスナー
	 */
	static HttpClient post(final Context context, final String tag, final String url, final Map<String, String> headers,
			final String sendDataStr, final int timeoutSec, final boolean doShutdown, final int retryCount, final int retryInterval,
			final HttpListener listener) {
		Log.v(TAG, "post() tag=" + tag);

		// post and get only fix the method; get also passes a null body.
		return HttpClient.request(context, tag, url, Method.POST, headers, sendDataStr, timeoutSec, doShutdown, retryCount,
				retryInterval, listener);

	}

	/**
	 * GETする.
	 * <p>
	 * リクエスト送信して他の処理をさせたい場合に使用する。
	 * </p>
	 * 
	 * @param context
	 *            コンテキスト
	 * @param tag
	 *            タグ
	 * @param url
	 *            URL
	 * @param headers
	 *            ヘッダ
	 * @param timeoutsec
	 *            タイムアウト秒
	 * @param doShutdown
	 *            シャットダウンするか
	 * @param retryCount
	 *            リトライ回数
	 * @param retryInterval
	 *            リトライ間隔
	 * @param listener
	 *            HTTPリスナー
	 */
	static HttpClient get(final Context context, final String tag, final String url, 
			final Map<String, String> headers, final int timeoutsec, final boolean doShutdown,
			final int retryCount, final int retryInterval, final HttpListener listener) {
		Log.v(TAG, "get() tag=" + tag);

		return HttpClient.request(context, tag, url, Method.GET, headers, null, timeoutsec, doShutdown, retryCount, retryInterval,
				listener);
	}

	/**
	 * リクエストする. <p>リクエスト送信して他の処理をさせたい場合に使用する。</p>
	 * 
	 * @param context コンテキスト
	 * @param tag タグ
	 * @param url URL
	 * @param method メソッド
	 * @param headers ヘッダ
	 * @param sendDataStr 送信データ(文字列)
	 * @param timeoutsec タイムアウト秒
	 * @param doShutdown シャットダウンするか
	 * @param retryCount リトライ回数
	 * @param retryInterval リトライ間隔
	 * @param listener HTTPリスナー
	 */
	static HttpClient request(final Context context, final String tag, final String url, final Method method,
			final Map<String, String> headers, final String sendDataStr, final int timeoutsec, final boolean doShutdown,
			final int retryCount, final int retryInterval, final HttpListener listener) {
		Log.v(TAG, "request() doShutdown=" + doShutdown + " retryCount=" + retryCount);
		Log.i(TAG, "Request url=" + url + " sendData=" + sendDataStr);

		// The client is constructed on the caller's thread so its Looper is captured, then
		// started; the returned handle lets the caller call shutdown().
		final HttpClient thread = new HttpClient(context, tag, url, method, headers, sendDataStr, timeoutsec, doShutdown,
				retryCount, retryInterval, listener);
		thread.start();
		return thread;
	}

}
