/*
 * Builds a POST license-authentication request to the foreground base URL. Its body carries device
 * information followed by every entry of the logic parameter. The nested parameter class fills in
 * seed, package name, cache flag and cache time, removing a key instead of storing an absent
 * value. chkResponse accepts a response only when the license data holds both seed and
 * create_time.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.xml.XLicense;
import com.lanretix.market.xml.XRoot;

import java.util.AbstractMap;
import java.util.List;

public class TelegramPostLicenseAuth extends TelegramPostMethod {

    /**
     * These key names are shared by the setters and the body. carrier, model, os_version, ast and
     * product are not set by any setter in the nested class.
     */
    public static final String PARAM_SEED = "seed";
    public static final String PARAM_CARRIER = "carrier";
    public static final String PARAM_MODEL = "model";
    public static final String PARAM_OS_VERSION = "os_version";

    public static final String PARAM_PACKAGE_NAME = "package_name";

    public static final String PARAM_CACHE_FLG = "cache_flg";
    public static final String PARAM_CACHE_TIME = "cache_time";
    public static final String PARAM_AST = "ast";
    public static final String PARAM_PRODUCT = "product";


	@Override
	public boolean isAuthRefreshRequest() {
		return true;
	}

	@Override
	public boolean needDeviceInfo() {
		return true;

	}

	public TelegramPostLicenseAuth(Context context,
			LogicParameter param) {
		super(context, param);
	}

	@Override
	public String getHttpConnectUri( Context context ) {
    	StringBuffer url = new StringBuffer();
    	url.append( getForegroundBaseUrl() ).append( context.getString(R.string.net_postLicenseAuth) );
		return url.toString();
	}

	@Override
	public void chkResponse( XRoot obj )
			throws TelegramException
	{
		XLicense license = obj.license;
		if( license == null
				|| license.seed == null
				|| license.create_time == null ){
            throw new TelegramException();
		}
	}

	@Override
	public void putHttpRequestBodyParams(List<AbstractMap.SimpleEntry<String, String>> target) {

        // Each value passes through toString, so a non-string value is sent as its text form.
        // Entries follow the parameter map's iteration order.
        for (String key : param.keySet()) {
        	String value = param.get(key).toString();
        	AbstractMap.SimpleEntry<String, String> entry = new AbstractMap.SimpleEntry<String, String>( key, value );
        	target.add(entry);
        }
	}

	public static class LogicPrameterForPostLicenseAuth extends LogicParameter {

		public void setSeed(String seed) {
			if (seed == null) {
				remove(TelegramPostLicenseAuth.PARAM_SEED);
			}
			else {
				put(TelegramPostLicenseAuth.PARAM_SEED,seed);
			}
		}

		public void setPackageName(String packageName) {
			if (packageName == null) {
				remove(TelegramPostLicenseAuth.PARAM_PACKAGE_NAME);
			}
			else {
				put(TelegramPostLicenseAuth.PARAM_PACKAGE_NAME,packageName);
			}
		}

		public void setCacheFlg(final String cacheFlg) {
			// TextUtils.isEmpty treats both null and "" as absent. setSeed and setPackageName
			// remove their key only on null, so they store an empty string.
			if (TextUtils.isEmpty(cacheFlg)) {
				remove(TelegramPostLicenseAuth.PARAM_CACHE_FLG);
			}
			else {
				put(TelegramPostLicenseAuth.PARAM_CACHE_FLG,cacheFlg);
			}
		}

		public void setCacheTime(final String cacheTime) {
			if (TextUtils.isEmpty(cacheTime)) {
				remove(TelegramPostLicenseAuth.PARAM_CACHE_TIME);
			}
			else {
				put(TelegramPostLicenseAuth.PARAM_CACHE_TIME,cacheTime);
			}
		}
	}

}
