/*
 * Builds a GET authentication request that can check a candidate ID, password or token taken from
 * the logic parameter under auoneid, password and token. The header overrides put these candidate
 * values in place of the ones the parent would attach, and a tsc=1 query parameter marks that a
 * token was given. chkResponse requires auth data with market and update_interval set, and it
 * deletes all saved data when the held ID is empty or differs from the ID in the response.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.xml.XAuth;
import com.lanretix.market.xml.XRoot;

import java.util.Map;

public class TelegramGetMarketAuth extends TelegramGetMethod {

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

    /**
     * These candidate credentials are read in the constructor and stay null when the parameter has
     * no matching key.
     */
    protected String mNewId = null;
    protected String mNewPw = null;
    protected String mNewToken = null;

	public TelegramGetMarketAuth(Context context,
			LogicParameter param) {
		super(context, param);

        // A present key's value is cast to String, so a value of any other type throws
        // ClassCastException here.
        if (param.containsKey("auoneid")) {
            mNewId = (String) param.get("auoneid");
        }
        if (param.containsKey("password")) {
            mNewPw = (String) param.get("password");
        }
        if (param.containsKey("token")) {
            mNewToken = (String) param.get("token");
        }
	}

	private static final String PARAM_TSC = "tsc";

	@Override
	public Map<String, String> attachBravoVelToken(Map<String, String> target) {
        // When the device auth type is 0, the candidate token replaces the parent's token. For any
        // other type, the parent attaches its own token.
        if (ProtectedDataManager.getInstance().getDeviceAuthType(context) == 0) {
            // 認証種別が0の場合は指定されたトークンを使用する
            target.put("x-bravovel-token", mNewToken);
        }
        else {
            super.attachBravoVelToken(target);
        }
        return target;
    }

    @Override
    public Map<String, String> attachBravovel(Map<String, String> target) {
        // Both the ID and the password must be present. If only one is given, the parent's
        // credentials are used for both.
        if (mNewId != null && mNewPw != null) {
            // 検証したいIDとパスワードを優先的に使用する
            target.put("x-bravovel-id", mNewId);
            target.put("x-bravovel-password", mNewPw);
        } else {
            return super.attachBravovel(target);
        }
        return target;
    }

	@Override
	public void chkResponse( XRoot obj )
			throws TelegramException
	{

		// The parent's chkResponse is not called, so only the checks in this method apply.
		XAuth auth = obj.auth;
		if( auth == null || auth.market == null || auth.update_interval == null ){
			throw new TelegramException();
		}

        // 保持しているauIDと応答のauIDが一致しない場合
        String bravoVelId = DataManager.getInstance().getBravoVelId();
        // For example, a held ID of "" or one that differs from system_bravovel_id clears all
        // saved data, while an equal non-empty ID keeps it.
        if (TextUtils.isEmpty(bravoVelId) || !bravoVelId.equals(obj.auth.system_bravovel_id)) {
            // 保持しているデータを全部削除
            SaveData.deleteSaveDataFile(context, null);
        }
	}

	@Override
	public String getHttpConnectUri( Context context ) {
    	StringBuffer url = new StringBuffer();
    	url.append( getBaseUrl() ).append(context.getString(R.string.net_getMarketAuth));
		return url.toString();
	}

    @Override
    public Map<String, String> getHttpRequestParam(Context context) {
        Map<String, String> params = super.getHttpRequestParam(context);

        // トークン指定時はtscパラメータを付与する
        if (!TextUtils.isEmpty(mNewToken)) {
            // An empty token counts as absent, so tsc is sent only for a non-empty token.
            params.put(PARAM_TSC, "1");
        }
        return params;
    }
}
