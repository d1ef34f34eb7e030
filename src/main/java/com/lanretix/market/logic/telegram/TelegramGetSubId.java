/*
 * Builds a GET request for a sub ID against the foreground base URL, sending device information
 * and the package name taken from the parameter. On the IS01 model it adds ast=9. When static
 * information reports that ast is used, it also sends the stored password header, using an empty
 * string when no password is held. chkResponse runs the parent's check first and then requires a
 * non-empty sub_id.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.os.Build;

import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.util.KStaticInfo;
import com.lanretix.market.xml.XRoot;

import java.util.Map;

/**
 * subIDの取得を定義するクラス.
 */
public class TelegramGetSubId extends TelegramGetMethod {

	@Override
	public boolean isAuthRefreshRequest() {
		return true;
	}

	public TelegramGetSubId(Context context,
			LogicParameter param) {
		super(context, param);
	}

	@Override
	public boolean needDeviceInfo() {
		return true;

	}

	@Override
	public void putDeviceInfo( Map<String, String> target ) {
		super.putDeviceInfo(target);
		// The match on Build.MODEL is exact and case-sensitive; any other model gets only the
		// parent's device information.
		if ("IS01".equals(Build.MODEL)) {
			// IS01端末ではastを付与する
			target.put("ast", "9");
		}
	}

	@Override
	public Map<String, String> attachBravovel(Map<String, String> target) {

		if (KStaticInfo.usesAst()) {
            String pwd = ProtectedDataManager.getInstance().getBravoVelPassword();
            // A null stored password becomes an empty string so that the header is still present.
            if (pwd == null) {
                pwd = "";
            }
			target.put("x-bravovel-password" ,pwd);
        }
		return super.attachBravovel(target);
    }

	@Override
	public void chkResponse( XRoot obj )
			throws TelegramException
	{
        super.chkResponse(obj);

        // Fails on a null or zero-length sub_id; a sub_id made only of spaces passes this check.
        if( obj.sub_id==null || obj.sub_id.length()==0 ){
            throw new TelegramException();
        }
	}

	@Override
	public String getHttpConnectUri( Context context ) {
    	StringBuffer url = new StringBuffer();
    	// [get_sub_id]URL取得
    	url.append( getForegroundBaseUrl() ).append( context.getString(R.string.net_getSubId) );
		return url.toString();
	}

	@Override
	public Map<String, String> getHttpRequestParam(Context context) {
	     Map<String, String> params = super.getHttpRequestParam(context);
         // Uses the same key constant as the nested parameter class, so the value comes from
         // setPackageName.
         params.put(LogicParameterForGetSubId.PACKAGE_NAME, (String) param.get(LogicParameterForGetSubId.PACKAGE_NAME));
         return params;
	}

    /**
     * TelegramGetSubIdの追加クラス.
     */
	public static class LogicParameterForGetSubId extends LogicParameter {

        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /** パッケージ名 */
        public static final String PACKAGE_NAME = "package_name";

        /**
         * パッケージ名を指定する.
         *
         * @param packageName パッケージ名
         */
        public void setPackageName(String packageName) {
            // null removes the key rather than storing a null value.
            if (packageName == null) {
                remove(PACKAGE_NAME);
            } else {
                put(PACKAGE_NAME, packageName);
            }
        }
    }

}
