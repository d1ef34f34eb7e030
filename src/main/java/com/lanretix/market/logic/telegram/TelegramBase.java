/*
 * Common base for server requests: it picks the base URL, assembles headers and parameters, and in
 * debuggable builds records expected fields that came out missing. Subclasses supply
 * getHttpRequestHeader, getHttpRequestParam and chkResponse, and the final Core methods wrap them.
 * Each header map built through getHttpRequestHeaderCore therefore gets the shared headers, and
 * the missing keys are collected into the logParam maps. outPutLogParam later prints those maps.
 * The context and param given to the constructor are shared by all these steps.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.data.DataAccessor;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KStaticInfo;
import com.lanretix.market.util.KStaticInfoBase;
import com.lanretix.market.xml.XRoot;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通信基底クラス
 */
public abstract class TelegramBase extends TelegramCore {

	/**
	 * Reason texts logged next to a missing key; the check lists below map each expected key to
	 * one of them. They are public and not final, so any code can change the text.
	 */
	public static String NOT_EXIST_REASON_FAILED_MEMORY     = "メモリからの取得失敗";
	public static String NOT_EXIST_REASON_FAILED_FILE     = "ファイルからの取得失敗";
	public static String NOT_EXIST_REASON_FILED_DEVICE_INFO = "ライブラリからの取得失敗";
	public static String NOT_EXIST_REASON_FILED_KSL         = "KSLファイルからの取得失敗";
	public static String NOT_EXIST_REASON_LINE_FAILED_API   = "APIからの通信状態取得失敗";
	public static String NOT_EXIST_REASON_LINE_NO_CONNECT   = "通信未接続";
	
	/** ログ出力時Tag */
	private final static String TAG = "TelegramBase";

	/** 現在の実行状態 */
	protected LogicParameter param;

	/** 現在のコンテキスト */
	protected Context context;	
	
	/** ログ出力用（不足項目）リクエストヘッダ  */
	protected Map<String, String> logParamHeader = new HashMap<String, String>();
	
	/** ログ出力用（不足項目）ボディヘッダ */
	protected Map<String, String> logParamBody = new HashMap<String, String>();	
	
	/** ログ出力用（不足項目）リクエストパラメータ */
	protected Map<String, String> logParamParam = new HashMap<String, String>();	
	
	/** ログチェック用リクエストヘッダリスト */
	HashMap<String, String> checkListHeader = new HashMap<String, String>() {
		// The check lists are anonymous HashMap subclasses filled by an instance initializer, and
		// HashMap is Serializable, hence the version id. Each key is an expected header and its
		// value is the reason logged when that header ends up empty.
		private static final long serialVersionUID = 1L;
		{
			put("x-sr-id", NOT_EXIST_REASON_FAILED_MEMORY);
			put("x-bravovel-id", NOT_EXIST_REASON_FAILED_MEMORY);
			put("x-mac-adrs", NOT_EXIST_REASON_FAILED_FILE);
			put("x-device", NOT_EXIST_REASON_FILED_DEVICE_INFO);
			put("x-market-auth", NOT_EXIST_REASON_FAILED_MEMORY);
			put("x-bravovel-token", NOT_EXIST_REASON_FAILED_MEMORY);
            put("x-authority", NOT_EXIST_REASON_FAILED_MEMORY);
		}
	};

	/** ログチェック用ボディリスト */
	HashMap<String, String> checkListBody = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			// bu_flg is the only body key checked; setLogParamBody records it when absent.
			put("bu_flg", NOT_EXIST_REASON_FAILED_MEMORY);
		}
	};	

	/** ログチェック用リクエストパラメータリスト */
	HashMap<String, String> checkListParam = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			// The same single key is checked for form parameters, by setLogParamParam.
			put("bu_flg", NOT_EXIST_REASON_FAILED_MEMORY);
		}
	};
		
	/**
	 * コンストラクタ.
	 *
	 * @param context Context
	 * @param param 実行パラメータ
	 */
	public TelegramBase(Context context, LogicParameter param) {
		// Kept for later steps: context resolves resource strings and device data, and param
		// decides the domain in getBaseUrl.
		this.context = context;
		this.param = param;
	}

	/**
	 * 接続先URLのベースURLを返します。
	 * 
	 * @return base url
	 */
	public String getBaseUrl() {
		String baseUrl;
			// Example: a parameter with isBgDomain true takes net_baseurl_bg, while a null
			// parameter or isBgDomain false takes net_baseurl. Either result can still be replaced
			// by the system property.
			if (param == null || param.isBgDomain == false) {
				KLog.d(TAG, "接続先 base url: FgDomain");
				baseUrl = getForegroundBaseUrl();
			} else {
				KLog.d(TAG, "接続先 base url: BgDomain");
				baseUrl = overriddenBaseUrl(context.getString(R.string.net_baseurl_bg));
			}
		return baseUrl;
	}

	/**
	 * 接続先URLのベースURL(フォアグラウンドドメイン)を返します。
	 */
	public String getForegroundBaseUrl() {
		return overriddenBaseUrl(context.getString(R.string.net_baseurl));
	}

	/** The app's setting that points its servers (this one too) at another host. */
	public static final String BASE_URL_PROPERTY = "smartpass.api.base_url";

	/**
	 * The app's server setting (system property smartpass.api.base_url), when set, points every
	 * domain of the market server at one host; otherwise the given base URL.
	 */
	private static String overriddenBaseUrl(String baseUrl) {
		String override = System.getProperty(BASE_URL_PROPERTY);
		if (override == null || override.length() == 0) {
			return baseUrl;
		}
		return override.endsWith("/") ? override : override + "/";
	}

	 /*
	 * 送信ヘッダを生成する。
     *
	 * @param context 通知元のcontext
	 * @return header
	 * @exception CriticalException
	 */
	@Override
	public final Map<String, String> getHttpRequestHeaderCore(Context context)
			throws CriticalException {
		// Order matters. Subclass headers come first, shared headers are added on top, and only
		// the final map is checked for missing keys, so a header supplied by either step counts as
		// present.
		Map<String, String> header = getHttpRequestHeader(context);
		header = addCommonHeader(header);
		setLogParamHeader(header);
		return header;
	}

	/**
	 * 送信ヘッダを生成する。
	 */
	public abstract Map<String, String> getHttpRequestHeader(Context context);

	/**
	 * 送信パラメータを生成する。(x-www-form-urlencoded)
	 */
	@Override
	public final Map<String, String> getHttpRequestParamCore(Context context) {
		// The subclass map is returned as is; in debuggable builds it is also scanned for missing
		// check-list keys.
		final Map<String, String> param = this.getHttpRequestParam(context);
		setLogParamParam(param);
		return  param;
	}

	/**
	 * 送信パラメータを生成する。(x-www-form-urlencoded)
	 * 同じキーのパラメータを引数にして送る場合は、getHttpRequestParamArrayをオーバライドしてください。
	 */
	@Override
	public final Map<String, String[]> getHttpRequestParamCoreArray(Context context) {
		return getHttpRequestParamArray(context);
	}

    /**
     * responseから、x-receipt-hashヘッダ情報を取得する。
     *
     * @return (なければ) null
     */
	public String getReceiptHash() {
		// Returns null both when no response headers are available and when x-receipt-hash is
		// absent.
		final AbstractMap<String, String> header = getResponseHeaders();

		if (header != null) {
			return header.get("x-receipt-hash");
		}

		return null;
	}

	/**
	 * 送信ヘッダに共通項目を付与する。
	 * @exception CriticalException
	 */
	private Map<String, String> addCommonHeader(Map<String, String> header)
			throws CriticalException {
		KLog.funcIn(TAG, "createHeader");
		// A subclass may return null, and a ConcurrentHashMap is then used, which rejects null
		// values. Each put below is guarded by a null or empty check, or by a throw, except the
		// constant x-authority.
		if (header == null) {
			header = new ConcurrentHashMap<String, String>();
		}

		// x-sr-id
		String srid = DataManager.getInstance().srid;
		// A shared header replaces a subclass value for the same key whenever its source value is
		// present.
		if (srid != null) {
			header.put("x-sr-id", srid);
		}

		// x-bravovel-id is added only when the stored id is non-empty.
		header = attachBravovel(header);
		// x-mac-adrs
		if (needMacAddres()) {
			header = attachMacAddress(header);
		}
		
		// ヘッダのx-device情報をセットする
		if (needDeviceInfo()) {
			header = attachDeviceInfo(header);
		}

		// X-Market-Auth
		header = attachMarketAuth(header);

		// X-BravoVel-Token
		header = attachBravoVelToken(header);

        // X-Authority
        header.put("x-authority", "true");

		// By this point x-authority is always "true", so setLogParamHeader never lists it as
		// missing.
		return header;
	}


	/**
	 * MAC Addressが必要かどうかの判定を行う。
	 * @return true mac address 必要, false mac address 不要
	 */
	public boolean needMacAddres() {
		// Override to return true to require x-mac-adrs; a missing MAC then aborts the header
		// build with CriticalException.
		return false;
	}

	/**
	 * ヘッダにauoneIDを付与します
	 * @param header ヘッダ情報
	 * @return bravovelID付与ヘッダ情報
	 */
	public Map<String, String> attachBravovel(Map<String, String> header) {
		String bravoVelId = DataManager.getInstance().getBravoVelId();
		// TextUtils.isEmpty skips both null and empty ids, so no empty x-bravovel-id header is
		// added.
		if (!TextUtils.isEmpty(bravoVelId)) {
			header.put("x-bravovel-id", bravoVelId);
		}
		return header;
	}

	/**
	 * ヘッダにdeviceInfoを付与します
	 * @param header ヘッダ情報
	 * @return deviceInfo付与ヘッダ情報
	 */
	public Map<String, String> attachDeviceInfo(final Map<String, String> header) {
		String deviceInfo = DataAccessor.getXDevice(context);
		// Only null is skipped here; an empty device string would still be added.
		if (deviceInfo != null) {
			header.put("x-device", deviceInfo);
		}
		return header;
	}

	/**
	 * deviceInfoが必要かどうかの判定を行います。
	 * @return true deviceInfo 必要, false deviceInfo 不要
	 */
	public boolean needDeviceInfo() {
		return false;
	}

	/**
	 * ヘッダのx-mac-adrs情報をセットする
	 * @param header ヘッダ情報
	 * @throws CriticalException MAC Address取得に失敗したとき
	 */
	public Map<String, String> attachMacAddress(final Map<String, String> header)
			throws CriticalException {
		String mac = DataAccessor.getXMac(context);
		// Unlike the other attach steps, a missing MAC is fatal: CriticalException propagates out
		// of getHttpRequestHeaderCore.
		if (TextUtils.isEmpty(mac)) {
			throw new CriticalException();
		}
		header.put("x-mac-adrs", mac);
		return header;
	}

	/**
	 * ヘッダにMarketAuthを付与します
	 * @param header ヘッダ情報
	 * @return MarketAuth付与ヘッダ情報
	 */
	public Map<String, String> attachMarketAuth(Map<String, String> header) {
		String market = DataManager.getInstance().getMarketAuth();
		if (market != null) {
			header.put("x-market-auth", market);
		}
		return header;
	}

    /**
     * ヘッダにAuOneTokenを付与します
     * @param header ヘッダ情報
     * @return BravoVelToken付与ヘッダ情報
     */
    public Map<String, String> attachBravoVelToken(Map<String, String> header) {
        // Without the token authenticator, the stored token is not read at all and the header is
        // left out.
        if (!BravoVelTokenAccessWrapper.hasBravoVelTokenAuthenticator(context)) {
        	return header;
        }
        String authToken = DataManager.getInstance().getBravoVelToken();
        if (authToken != null) {
        	header.put("x-bravovel-token", authToken);
        }
        return header;
    }

	/**
	 * レスポンスのチェックを行う。
	 * @param root xmlのパース結果
	 * @exception TelegramException
	 */
	public abstract void chkResponse(XRoot root) throws TelegramException;

	/**
	 * 認証リフラッシュをリクエストするかを返す。
	 * true: リクエストする
	 * false: しない
	 * HTTP呼び出しが本当に認証トークンを使用するかで変えること
	 * @return
	 */
	public boolean isAuthRefreshRequest() {
		return false;
	}
	
	/**
	 * 不足項目ログ出力
	 */
	public void outPutLogParam() {

		// リリースビルドの場合出力しない
		if (!KStaticInfoBase.isDebuggable()) {
			// Release builds print nothing. The logParam maps also stay empty there, since each
			// setLogParam method returns early under the same check.
			return;
		}

		String methodName = "502エラー時 未取得項目出力";

		// リクエストヘッダ
		outPutLogParamHeader(methodName);

		// リクエストパラメータ
		outPutLogParamParam(methodName);

		// ボディヘッダ
		outPutLogParamBody(methodName);
	}

	/**
	 * 不足項目ログ出力(リクエストヘッダ)
	 */
	private void outPutLogParamHeader(String name) {
		// Each entry is a missing key and its reason. The maps only grow, so keys recorded by
		// earlier requests on this instance are printed too.
		KLog.e(name,"------------------------502エラー発生時 未取得項目出力開始[HEADER]------------------------");
		for(Map.Entry<String,String> e:logParamHeader.entrySet()){
			KLog.e(name,"未取得項目:"+e.getKey()+"   取得失敗理由:"+e.getValue());
		}
		KLog.e(name,"------------------------502エラー発生時 未取得項目出力終了[HEADER]------------------------");
	}

	/**
	 * 不足項目ログ出力(ボディヘッダ)
	 */
	private void outPutLogParamBody(String name) {
		KLog.e(name,"------------------------502エラー発生時 未取得項目出力開始[BODY]------------------------");
		for(Map.Entry<String,String> e:logParamBody.entrySet()){
			KLog.e(name,"未取得項目:"+e.getKey()+"   取得失敗理由:"+e.getValue());
		}
		KLog.e(name,"------------------------502エラー発生時 未取得項目出力終了[BODY]------------------------");
	}

	/**
	 * 不足項目ログ出力(リクエストパラメータ)
	 */
	private void outPutLogParamParam(String name) {
		KLog.e(name,"------------------------502エラー発生時 未取得項目出力開始[PARAM]------------------------");
		for(Map.Entry<String,String> e:logParamParam.entrySet()){
			KLog.e(name,"未取得項目:"+e.getKey()+"   取得失敗理由:"+e.getValue());
		}
		KLog.e(name,"------------------------502エラー発生時 未取得項目出力終了[PARAM]------------------------");
	}

	/**
	 * ログ出力用不足項目(リクエストヘッダ)格納
	 * @param responseHeader
	 */
	public void setLogParamHeader(final Map<String, String> responseHeader) {
		// リリースビルドの場合処理しない
		if (!KStaticInfoBase.isDebuggable()) {
			return;
		}

		// Example: if the final header has x-sr-id but no x-bravovel-token, only x-bravovel-token
		// is stored, with the memory-failure reason from checkListHeader. An empty value counts as
		// missing, just like an absent key.
		for(Map.Entry<String,String> e:checkListHeader.entrySet()){
			String key = e.getKey();
			if (TextUtils.isEmpty(responseHeader.get(key))) {
				logParamHeader.put(key, checkListHeader.get(key));
			}
		}
	}

	/**
	 * ログ出力用不足項目(ボディヘッダ)格納
	 * @param bodyHeader
	 */
	public void setLogParamBody(final List<AbstractMap.SimpleEntry<String, String>> bodyHeader) {

		// リリースビルドの場合処理しない
		if (!KStaticInfoBase.isDebuggable()) {
			return;
		}

		// The list is flattened into a map so keys can be looked up; when a key appears twice, the
		// later entry wins.
		HashMap<String, String> map = new HashMap<String, String>();

		// ログ出力項目を格納
		for(AbstractMap.SimpleEntry<String, String> e:bodyHeader){
			String key = e.getKey();
			String val = e.getValue();
			map.put(key,val);
		}

		for(Map.Entry<String,String> e:checkListBody.entrySet()){
			String key = e.getKey();
			// Same missing-or-empty rule as the header check, applied to bu_flg.
			if (TextUtils.isEmpty(map.get(key))) {
				logParamBody.put(key, checkListBody.get(key));
			}
		}

		// デバイス情報を除いて格納
		KStaticInfo.setEmptyLogDeviceInfo(map, logParamBody);
	}

	/**
	 * ログ出力用不足項目(リクエストパラメータ)格納
	 * @param param
	 */
	public void setLogParamParam(final Map<String, String> param) {

		// リリースビルドの場合処理しない
		if (!KStaticInfoBase.isDebuggable()) {
			return;
		}

		for(Map.Entry<String,String> e:checkListParam.entrySet()){
			String key = e.getKey();
			// In debuggable builds param must not be null here, since get is called on it
			// directly.
			if (TextUtils.isEmpty(param.get(key))) {
				logParamParam.put(key, checkListParam.get(key));
			}
		}

		// デバイス情報を除いて格納
		KStaticInfo.setEmptyLogDeviceInfo(param, logParamParam);
	}
}
