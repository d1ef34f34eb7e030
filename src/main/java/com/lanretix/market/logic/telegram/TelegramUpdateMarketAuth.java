/*
 * Builds a GET request for the latest market auth, with needDeviceInfo and needMacAddres set to
 * true. It accepts a response only when the auth data holds market and update_interval. It uses no
 * candidate credentials and leaves saved data untouched.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;

import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.xml.XAuth;
import com.lanretix.market.xml.XRoot;

import java.util.Map;

public class TelegramUpdateMarketAuth extends TelegramGetMethod {
	@Override
	public boolean isAuthRefreshRequest() {
		return true;
	}

	@Override
	public boolean needDeviceInfo() {
		return true;
	}

	@Override
	public boolean needMacAddres() {
		return true;
	}

	public TelegramUpdateMarketAuth(Context context,
			LogicParameter param) {
		super(context, param);
	}

	@Override
	public void chkResponse( XRoot obj )
			throws TelegramException
	{
		XAuth auth = obj.auth;
		if( auth == null || auth.market == null || auth.update_interval == null ){
			throw new TelegramException();
		}
	}

	@Override
	public String getHttpConnectUri( Context context ) {
    	StringBuffer url = new StringBuffer();
    	url.append( getBaseUrl() ).append(context.getString(R.string.net_getLatestMarketAuth));
		return url.toString();
	}

	@Override
	public Map<String, String> getHttpRequestParam(Context context) {
		// Adds nothing to the parent's parameters and returns the map unchanged.
		Map<String, String> maps = super.getHttpRequestParam(context);

		return maps;
	}
}
