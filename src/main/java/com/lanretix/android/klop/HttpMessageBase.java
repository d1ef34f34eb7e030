/*
 * Sends an XML request over HTTP and handles the XML reply; subclasses supply the request body,
 * the URL, per-key value handling and a final validity check. send() can go straight to
 * sendMain(), or first start a Connectivity helper that later calls back onConnectivityChanged(),
 * which then calls sendMain(). sendMain() posts through HttpClient, whose result comes back in
 * onResponseReceived(). That method checks the status, runs parseResponse(), which feeds each Data
 * key/value pair to setValue(), then asks isResponceCorrect() and may resend once. The fields
 * mConnectivity and mClient together track the current stage, so each instance carries at most one
 * request at a time.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  HTTPによるメッセージの基底クラス
 */
abstract class HttpMessageBase implements ConnectivityListener, HttpListener {

	private static final String TAG = "HttpMessageBase";

	/**
	 * Passed as the tag argument of every HttpClient.post call made by this instance.
	 */
	protected String mTag = "dummy";
	
	/**
	 * Status code of the last response received, including -1 when HttpClient reports no response.
	 */
	protected int mStatusCode;
	
	/**
	 * Non-null only between a successful HttpClient.post and the matching onResponseReceived, so
	 * it marks a request in flight; cancel() shuts the client down but leaves this reference set.
	 */
	protected HttpClient mClient;
	
	/**
	 * Non-null from the start of a forced-cellular switch until the response arrives, the switch
	 * fails, or cancel() runs.
	 */
	private Connectivity mConnectivity;
	
	protected Context mContext;
	
	/**
	 * onResponseReceived resends only when this equals 0 and then increments it, so with the
	 * default -1 an incorrect response is never resent unless a subclass sets it to 0 first.
	 */
	protected int mRetryCount = -1;
	
	/**
	 * getServerType() reports TEST only when a file exists at this path.
	 */
	static final String FILE_SERVER_TYPE_TEST = Log.DIR + "1.txt";
	
	/**
	 * Timeout in seconds handed to HttpClient.post.
	 */
	protected int mTimeoutSec = 60;
	
	/**
	 * Set to false in onConnectivityChanged when the cellular switch fails and the request is sent
	 * over the current network instead.
	 */
	protected boolean isCellular = true;
	
	//XMLのタグ
	static final String TAG_DEVICEINFOREQ = "DeviceInfoReq";
	static final String TAG_DEVICEINFORSP = "DeviceInfoRsp";
	static final String TAG_HOLDREQUEST = "HoldRequest";
    static final String TAG_REQUEST = "request";
    static final String TAG_LOCATION = "location";
    static final String TAG_DATALIST = "DataList";
    static final String TAG_DATA = "Data";
    static final String TAG_DEVICE = "device";
    static final String TAG_CERTIFICATION = "certification";
    static final String TAG_REG_APP = "reg_app ";
    static final String TAG_SERIAL_ID = "SerialId";

	
	//XMLのアトリビュート名
	static final String ATTR_IF_VER = "if_ver";
	static final String ATTR_REG_APP_ID_LIST = "reg_app_id_list";
	static final String ATTR_ID = "id";
	static final String ATTR_NAME = "name";
	static final String ATTR_VALUE = "value";
	static final String ATTR_TYPE = "type";
	static final String ATTR_KEY = "key";
	static final String ATTR_CONDITION = "condition";
	
	
	//タイプ別アトリビュート
	//タイプ0 端末状態変化
	static final String ATTR_LIB_VER = "lib_ver";
	static final String ATTR_PARAM_VER = "param_ver";
	static final String ATTR_OS_TYPE = "os_type";
	static final String ATTR_OS_VER = "os_ver";
	static final String ATTR_MDN = "mdn";
	static final String ATTR_MODEL = "model";
	static final String ATTR_IPDB_TOKEN = "ipdb_token";
    static final String ATTR_DEVICE_ID = "device_id";
    static final String ATTR_KLOP_TOKEN = "klop_token";
    static final String ATTR_AUID_TOKEN = "au_id_token";
    static final String ATTR_PACKAGE_NAME = "package_name";
	
	
	
	//タイプ1 認証送信
	static final int VER_CHECK_LATEST = 1;
	static final int VER_CHECK_OLD = 2;
    
    //タイプ2 位置情報送信(IPDB有効)
	
    //タイプ3 位置情報送信(IPDB無効)
	static final String ATTR_LATITUDE = "latitude";
	static final String ATTR_LONGITUDE = "longitude";
	static final String ATTR_ACCURACY = "accuracy";
	static final String ATTR_SPEED = "speed";
	static final String ATTR_BEARING = "bearing";
	static final String ATTR_RSRP = "rsrp";
	static final String ATTR_RSRQ = "rsrq";
	static final String ATTR_SECTORID = "sectorid";
	static final String ATTR_MEAS_TIME = "meas_time";
	static final String ATTR_MEAS_MODE = "meas_mode";
	static final String ATTR_SINR = "sinr";
	static final String ATTR_PCI = "pci";
    static final String ATTR_ENBID = "enbid";
    static final String ATTR_BACKLIGHT = "backlight";
    static final String ATTR_PRESSURE = "pressure";
    static final String ATTR_PRESSURE_TREND = "pressure_trend";

    //値の最大桁数
    static final int MAX_LENGTH_BEARING = 3;
    static final int MAX_LENGTH_RSRP = 3;
    static final int MAX_LENGTH_RSRQ = 2;
    static final int MAX_LENGTH_SINR = 2;
    static final int MAX_LENGTH_SPEED = 2;
	
	
	//KEY
	static final String KEY_TYPE = "type";
	
	static final String KEY_PARAM_VER = "param_ver";
	static final String KEY_PACKAGE_CRT = "package_crt";
	static final String KEY_PARAM_ENV = "param_env";
	
	static final String KEY_POI_DB_VER = "poi_db_ver";
	static final String KEY_POI_DB_URL = "poi_db_url";
	static final String KEY_MESSAGE_INTERVAL = "message_interval";
	static final String KEY_MESSAGE_RETRY = "message_retry";
	static final String KEY_MESSAGE_RETRY_INTERVAL = "message_retry_interval";
	
	static final String KEY_SEARCH_INTERVAL_LONG = "search_interval_long";
	static final String KEY_SEARCH_MOVING_CHECK = "search_moving_check";
	static final String KEY_SEARCH_INTERVAL = "search_interval";
    
    static final String KEY_AUID_TOKEN_TERM = "auid_token_term";
    
    static final String KEY_RESULT_APPLICATION_CHECK = "result_application_check";
    static final String KEY_RESULT_AUID_CHECK = "result_auid_check";
    static final String KEY_RESULT_IPDB_CHECK = "result_ipdb_check";
    static final String KEY_RESULT_PROCESS_CHECK = "result_process_check";

    static final String KEY_RESULT_IPDB_IDENTIFIER = "result_ipdb_identifier";
    static final String KEY_RESULT_IPDB_TOKEN = "result_ipdb_token";
    static final String KEY_RESULT_PROCESS_WAITING_TIME = "result_process_waiting_time";
	
	static final String KEY_PARAM_VER_CHECK = "param_ver_check";
	static final String KEY_REGISTED_PACKAGES = "registed_packages";
	
	static final String KEY_RESULT_KLOP_TOKENCHECK = "result_klop_token_check";
	static final String KEY_RESULT_KLOP_TOKEN = "result_klop_token";
	

	//タイプ別の通信種別コード
	static final int TYPE_AUTHENTICATION = 1;
	
	static final int TYPE_SEND_LOCATION_IPDB_ENABLED = 2;
	static final int TYPE_SEND_LOCATION_IPDB_DISABLED = 3;
	
	
	//Server if version
	static final int REQUEST_IF_VERSION = 1;
	static final int REQUEST_IF_VERSION_2 = 2;

    //Serial id
    static final int SERIAL_ID = 1;
	
	//Server env
	static final int SERVER_ENV_COMMERCIAL = 1;
	static final int SERVER_ENV_TEST = 2;
	
	
	//Server request result code
	static final int REQUEST_RESULT_OK = 1;
	static final int REQUEST_RESULT_SERVER_CONTROL_MODE = 10;
	static final int REQUEST_RESULT_INTERNAL_ERROR = 30;

    //Authentication server result code
    static final int AUTHENTICATION_OK = 1;
    static final int AUTHENTICATION_NO_REGISTRATION = 10;
    static final int AUTHENTICATION_INTERNAL_ERROR = 30;

    //au IDトークンチェックのレスポンスコード
    static final int AUID_RESULT_OK = 1;
    static final int AUID_RESULT_ERROR = 10;
    static final int AUID_RESULT_EXPIRED = 20;
    static final int AUID_RESULT_INTERNAL_ERROR = 30;
    
    static final int IPDB_RESULT_OK = 1;  // 通信完了。点情報更新が必要
    static final int IPDB_RESULT_TOKEN_OK = 2;  // 端末認証完了
    static final int IPDB_RESULT_ERROR = 10;  // その他のエラー(IPDB)
    static final int IPDB_RESULT_TOKEN_ERROR = 20;  // 端末認証エラー(IPDB)
    static final int IPDB_RESULT_TOKEN_EXPIRED = 21;  // 端末認証が期限切れ(IPDB)
    static final int IPDB_RESULT_MDN_ERROR = 11;  // 契約者管理エラー(MDN未登録)(IPDB)
    static final int IPDB_RESULT_SKIP_MODE = 12;  // 位置情報未送信モード(IPDB)
    static final int IPDB_RESULT_INTERNAL_ERROR = 30;  // 内部エラー(IPDB)


    //KLOPトークンチェックのレスポンスコード
    static final int KLOP_TOKEN_RESULT_OK = 1;
    static final int KLOP_TOKEN_RESULT_EXPIRED = 10;
    static final int KLOP_TOKEN_RESULT_UNMATCH = 20;
    static final int KLOP_TOKEN_RESULT_INTERNAL_ERROR = 30;

    // クライアント側エラー
    static final int RESULT_SUCCESS = 0;
    static final int RESULT_ERROR = 1;
    static final int RESULT_PARSE_ERROR = 2;
    static final int RESULT_TEMPORARY_RETRY = 3;
    static final int RESULT_CELLULAR_INCONNECTED = 4;
    static final int RESULT_UNEXPECTED_EVENT = 5;
    static final int RESULT_NETWORK_ERROR = 6;
    static final int RESULT_SERVER_ERROR = 7;

    static final  String CONTENT_TYPE = "application/xml";
    static final String CHAR_SET = "UTF-8";
    
	/**
	 * Closes any pending connectivity switch and shuts down the HTTP client. mClient itself is
	 * cleared only in onResponseReceived.
	 */
	protected void cancel() {
		Log.v(TAG, "cancel()");
		
		if (mConnectivity != null) {
			Log.d(TAG, "Connectivity キャンセル");
			mConnectivity.close();
			mConnectivity = null;
		}
		
		if (mClient == null) {
			Log.v(TAG, "mClient == null");
			return;
		}
		mClient.shutdown();
	}
	
	/**
	 * XMLを送信
	 * 
	 * @param context
	 * @param doForceCellular
	 *            true ⇒セルラーを強制使用する(セルラー圏外時セルラー接続中ならばWiFi経由で送信する)
	 * @return
	 */
	protected int send(Context context, boolean doForceCellular) {
		Log.v(TAG, "send() doForceCellular=" + doForceCellular);

		//セルラー切替の通知が来て通信中(受信待ち)の場合(こちらの通信は未だだけど切り替わっている場合)
		if (mConnectivity != null && mClient == null) {
			Log.d(TAG, "セルラー切替え中（HTTP通信はまだ）");
			return RESULT_ERROR;
		}
		
		// An HTTP request is still waiting for its response; only one request per instance is
		// allowed.
		if (mClient != null) {
			Log.d(TAG, "HTTPレスポンス待ち");
			return RESULT_ERROR;
		}
		
		return sendConnectivity(context, doForceCellular);
	}
	
	/**
	 * XMLを送信準備（切り替え可否処理）
	 * 
	 * @param context
	 * @param doForceCellular
	 *            true ⇒セルラーを強制使用する(セルラー圏外時セルラー接続中ならばWiFi経由で送信する)
	 * @return
	 */
	private int sendConnectivity(Context context, boolean doForceCellular) {
		Log.v(TAG, "sendConnectivity() doForceCellular=" + doForceCellular);
		
		if (context == null) {
			Log.d(TAG, "context == null");
			return RESULT_ERROR;
		}
		// Keeps the application context, which is used later from onConnectivityChanged after
		// send() has returned.
		mContext = context.getApplicationContext();
		
		// Without forced cellular, the request is posted immediately on whatever network is
		// current.
		if (doForceCellular == false) {
			return sendMain(context);
		}
		
		// From API 21 the ConnectivityRequestNetwork variant is used; both variants report back
		// through onConnectivityChanged on this instance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mConnectivity = new ConnectivityRequestNetwork(mContext, getUrl(), this);
		} else {
			mConnectivity = new Connectivity(mContext, getUrl(), this);
		}
		mConnectivity.start();
		
		// Success here means only that the switch has started; the HTTP post happens later in
		// onConnectivityChanged.
		return RESULT_SUCCESS;
	}
	
	/**
	 * 端末状態の変更(セルラー接続が可能になったことの通知)
	 * @param result 0 ⇒セルラー接続成功、3 ⇒接続先が見つからない
	 * @return
	 */
	@Override
	public int onConnectivityChanged(int result) {
		Log.v(TAG, "onConnectivityChanged() result=" + result);
		
		// Ignores a callback that arrives when no switch is pending, or after the post has already
		// been made.
		if (mConnectivity == null) {
			Log.d(TAG, "想定外のonConnectivityChanged()なので無視");
			return RESULT_UNEXPECTED_EVENT;
		}
		
		if (mClient != null) {
			Log.d(TAG, "想定外のonConnectivityChanged()（既にHTTP通信を開始している）ので無視");
			return RESULT_UNEXPECTED_EVENT;
		}
		
		// Result 3 means no destination was found, so the request is dropped without trying WiFi.
		if (result == 3) {
			Log.d(TAG, "接続先が見つからない時にはWiFiでの通信は試行しない");
			mConnectivity.close();
			mConnectivity = null;
			return RESULT_NETWORK_ERROR;
		}
		
		// Any other non-zero result means the switch failed; the request is still sent over the
		// current network.
		if (result != 0) {
			Log.d(TAG, "セルラー通信への切り替え失敗時にはWiFiでの通信を試行する");
			isCellular = false;
		}
		
		// If posting fails, the connectivity helper is closed and cleared; otherwise the first
		// guard in send() would reject every later call.
		int sendResult = sendMain(mContext);
		if (sendResult != RESULT_SUCCESS) {
			if (mConnectivity != null) {
				mConnectivity.close();
				mConnectivity = null;
			}
			return sendResult;
		}
		
		return RESULT_SUCCESS;
	}

	/**
	 * XMLを送信（送信処理）
	 * 
	 * @param context
	 * @return
	 */
	private int sendMain(Context context) {
		Log.v(TAG, "sendMain()");
		
		if (context == null) {
			Log.d(TAG, "context == null");
			return RESULT_ERROR;
		}
		mContext = context.getApplicationContext();

		// The request body is built before the URL is checked, and a null body aborts before any
		// network use.
		String xml = createRequest();
		if (xml == null) {
			Log.d(TAG, "XML生成エラー");
			return RESULT_ERROR;
		}
		
		String url = getUrl();
		if (url == null) {
			Log.d(TAG, "url == null");
			return RESULT_ERROR;
		}

		// The default getRequestHeaders() returns null; subclasses override it to add headers.
		Map<String, String> header = getRequestHeaders();
		
		// getRetryCount() (default 1) and getRetryInterval() (default 0) set HttpClient's own
		// retry behaviour, which is separate from the mRetryCount resend below.
		mClient = HttpClient.post(context, mTag, url, header, xml, mTimeoutSec, true, getRetryCount(), getRetryInterval(), this);
		if (mClient == null) {
			Log.d(TAG, "mClient == null");
			return RESULT_ERROR;
		}
		
		return RESULT_SUCCESS;
	}

	/**
	 * レスポンスを受信
	 * 
	 * @param context
	 * @param url
	 * @param statusCode
	 * @param xml
	 * @return
	 */
	@Override
	public int onResponseReceived(Context context, String url, int statusCode, String xml) {
		Log.d(TAG, "送信完了 statusCode=" + statusCode);
		
		// A response arriving when no client is recorded, for example a duplicate callback, is
		// ignored.
		if (mClient == null) {
			Log.d(TAG, "想定外のonResponseReceived()");
			return RESULT_UNEXPECTED_EVENT;
		}
		
		// Cleared first so that the resend below, and any later send(), are not blocked by the
		// in-flight check.
		mClient = null;
		
		if (mConnectivity != null) {
			mConnectivity.close();
			mConnectivity = null;
		}
		
		mStatusCode = statusCode;

		// Only 200 goes on to parsing; -1 maps to RESULT_NETWORK_ERROR, and any other code, for
		// example 503, maps to RESULT_SERVER_ERROR without reading the body.
		switch (statusCode) {
		case HttpURLConnection.HTTP_OK:
		{
			break;
		}
		case -1:
		{
			Log.d(TAG, "statusCode=" + statusCode);
			return RESULT_NETWORK_ERROR;
		}
		default:
			Log.d(TAG, "statusCode=" + statusCode);
			return RESULT_SERVER_ERROR;
		}

		// Any failure from parseResponse is reported as RESULT_PARSE_ERROR.
		int result = parseResponse(xml);
		if (result != RESULT_SUCCESS) {
			Log.d(TAG, "パースエラー");
			return RESULT_PARSE_ERROR;
		}
		
		if (isResponceCorrect() == false) {
			// With mRetryCount at 0, the request is sent again with forced cellular and the
			// counter becomes 1. A second incorrect response then falls through to
			// RESULT_SERVER_ERROR. The return value of sendConnectivity is not checked.
			if (mRetryCount == 0) {
				Log.d(TAG, "レスポンスの値が想定外なので念の為リトライする");
				sendConnectivity(context, true);
				mRetryCount ++;
				return RESULT_TEMPORARY_RETRY;
			}
			//レスポンスが異常の場合は再送がない
			Log.d(TAG, "レスポンスの値が異常");
			return RESULT_SERVER_ERROR;
		}
		
		// Reached only when parsing succeeded and the response is correct, so this is
		// RESULT_SUCCESS.
		return result;
	}
	
	/**
	 * XMLのパース処理
	 * @param xml
	 * @return
	 */
	protected int parseResponse(String xml) {
		Log.v(TAG, "parseResponse()");
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Events such as text have no name and are skipped.
				String name = parser.getName();
				if (name == null) {
					eventType = parser.next();
					continue;
				}
				// Only start tags are handled; end tags have a name but pass straight to the next
				// event.
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					// Tag names are matched ignoring case.
					if (name.equalsIgnoreCase(TAG_DEVICEINFORSP)) {
						Log.d(TAG, "レスポンスルート:");
					} else if (name.equalsIgnoreCase(TAG_DATA)) {
						// Either attribute may be missing, in which case null is passed to
						// setValue.
						String key = parser.getAttributeValue(null, ATTR_KEY);
						String value = parser.getAttributeValue(null, ATTR_VALUE);
						Log.v(TAG, "key=" + key + " value=" + value);
						// A RuntimeException from setValue, such as a number format error, is
						// swallowed, so one bad Data entry does not fail the whole parse and later
						// entries are still read.
						try {
							setValue(key, value);
						} catch (RuntimeException e) {
							Log.d(TAG, "異常な値を検出したけど無視");
						}
					} else {
						Log.d(TAG, "不明なタグ tag=" + name);
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.d(TAG, e);
			return RESULT_ERROR;
		} catch (IOException e) {
			Log.d(TAG, e);
			return RESULT_ERROR;
		}
		
		return RESULT_SUCCESS;
	}
	
	/**
	 * 接続先のサーバータイプを返す
	 * @return
	 */
	protected ServerType getServerType() {
		// RELEASE unless the marker file exists.
		ServerType result = ServerType.RELEASE;
		
		File file = new File(FILE_SERVER_TYPE_TEST);
		if (file.exists() == true) {
			result = ServerType.TEST;
		}
		
		Log.v(TAG, "getServerType() return=" + result.name());
		
		return result;
	}

	/**
	 * 疎通用ダミーサーバーの接続先を取得
	 * @return
	 */
	static String getDummyServerIP() {
		String ip = "http://";
		String filePath = Log.DIR + "IP.txt";
		FileReader filReader;
		BufferedReader bufferedReader = null;
		try {
			filReader = new FileReader(filePath);
			bufferedReader = new BufferedReader(filReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				ip += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.v(TAG, "ip=" + ip);
		return ip;
	}
	
	/**
	 * @return　リクエストメッセージ(XML)を生成する
	 */
	protected abstract String createRequest();
	
	/**
	 * @return URL
	 */
	protected abstract String getUrl();
	
	/**
	 * レスポンスのDataタグの値を設定する
	 * @param key
	 * @param value
	 */
	protected abstract void setValue(String key, String value);
	
	/**
	 * @return レスポンスの値が正しければtrue
	 */
	protected abstract boolean isResponceCorrect();
	
	/**
	 * Default retry count handed to HttpClient.post; subclasses may override it.
	 */
	protected int getRetryCount() {
		return 1;
	}
	
	/**
	 * Default retry interval handed to HttpClient.post, alongside getRetryCount().
	 */
	protected int getRetryInterval() {
		return 0;
	}
	
	protected Map<String, String> getRequestHeaders() {
		return null;
	}
	
	/**
	 * Server kind returned by getServerType().
	 */
	enum ServerType {
		RELEASE,TEST
	}

	
}
