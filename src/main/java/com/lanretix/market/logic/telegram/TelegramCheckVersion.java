/*
 * Version-check request: a GET to the base URL plus the net_checkVersion path. It adds the market
 * version and, when given, a package name to the parameters inherited from TelegramGetMethod.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.xml.XRoot;

import java.util.Map;

/**
 * バージョンチェックの送信データクラス
 * 
 */
public class TelegramCheckVersion extends TelegramGetMethod {
	
	public static final String KEY_ALML_PACKAGE_NAME = "KEY_ALML_PACKAGE_NAME";
    
	/**
	 * コンストラクタ
	 * 
	  * @param context 通知元のcontext
	 */
	public TelegramCheckVersion(Context context, LogicParameter param) {
		super(context, param);
	}
	
    /**
     * レスポンスのチェックを行う（オーバーライド）
	 *
     * @param root レスポンス戻り値
     * @exception TelegramException
     */
	@Override
    public void chkResponse(XRoot root) throws TelegramException {
        super.chkResponse(root);
    }

	/**
	 * 送信URLを設定する(オーバライド)
	 * 
	 * @return URL
	 */
	public String getHttpConnectUri(Context context) {
        StringBuffer sb = new StringBuffer();
		
        // The path resource is appended right after the base URL with no separator added.
        sb = sb.append(getBaseUrl());
        sb = sb.append(context.getString(R.string.net_checkVersion));
        
		return sb.toString();
	}

	@Override
	public Map<String, String> getHttpRequestParam(final Context context) {
		final Map<String, String> map = super.getHttpRequestParam(context);
		putMarketVersion(map);
		// The package name is sent as "pn" only when the logic parameter holds
		// KEY_ALML_PACKAGE_NAME. The cast assumes a String, which values set through
		// LogicParameterForCheckVersion always are.
		if (this.param != null && this.param.containsKey(KEY_ALML_PACKAGE_NAME)) {
			map.put(PARAM_PACKAGE_NAME, (String)this.param.get(KEY_ALML_PACKAGE_NAME));
		}
		return map;
	}

	public static class LogicParameterForCheckVersion extends LogicParameter {
		
		public void setPackageName(final String packageName) {
			// Null or empty text removes the key, so getHttpRequestParam omits pn instead of
			// sending an empty value.
			if (TextUtils.isEmpty(packageName)) {
				remove(KEY_ALML_PACKAGE_NAME);
			} else {
				put(KEY_ALML_PACKAGE_NAME, packageName);
			}
		}
	}
	
	private static final String PARAM_PACKAGE_NAME = "pn";
}
