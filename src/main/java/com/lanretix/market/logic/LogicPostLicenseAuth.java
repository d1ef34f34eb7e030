/*
 * Requests license authentication and identity confirmation from the server in one silent call. It
 * then flattens the returned XML into a new LogicParameter under the KEY_ constants, which
 * onPostExecuteLogic passes on to callTaskEnd. The incoming parameter's cache_flg decides whether
 * cache_time stays in the request. Status fields are clamped to 0..2, with -1 for any other value.
 * Link flags are limited to 0 or 1, with 9 for any other value. Several keys are present only when
 * their XML section or flag is.
 */
package com.lanretix.market.logic;

import android.text.TextUtils;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.logic.telegram.TelegramPostLicenseAuth;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KStringUtil;
import com.lanretix.market.xml.XLinkType;
import com.lanretix.market.xml.XPassdayInfo;
import com.lanretix.market.xml.XRoot;
import com.lanretix.market.xml.XSpecifiedIdResult;

/**
 * ライセンス認証＋本人確認を行う
 */
public class LogicPostLicenseAuth extends LogicBase {
    private static final String TAG = "LogicPostLicenseAuth";

    /**
     * Value of cache_flg that turns the cache off. The same value is also reused as the 9 stored
     * under KEY_AU_FLG and KEY_UQ_FLG when a link flag is neither 0 nor 1.
     */
    private static final String CACHE_FLG_UNUSED = "9";

    public static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";
    public static final String KEY_SEED = "KEY_SEED";
    public static final String KEY_CREATE_TIME = "KEY_CREATE_TIME";
    public static final String KEY_SPECIFIED_ID_RESULT = "KEY_SPECIFIED_ID_RESULT";
    public static final String KEY_RS_TYPE = "KEY_RS_TYPE";
    public static final String KEY_PASSDAY_START = "KEY_PASSDAY_START";
    public static final String KEY_PASSDAY_END = "KEY_PASSDAY_END";
    public static final String KEY_SPECIFIED_ID_FLG = "KEY_SPECIFIED_ID_FLG";
    public static final String KEY_ACCOUNT_STATUS = "KEY_ACCOUNT_STATUS";
    public static final String KEY_BU_STATUS = "KEY_BU_STATUS";
    // アプリログステータス
    public static final String KEY_LOG_STATUS = "KEY_LOG_STATUS";
    public static final String KEY_APASS_STATUS_ORG = "KEY_APASS_STATUS_ORG";
    public static final String KEY_AU_FLG = "KEY_AU_FLG";
    public static final String KEY_UQ_FLG = "KEY_UQ_FLG";
    public static final String KEY_PASSDAY_FLG = "KEY_PASSDAY_FLG";

    @Override
    public LogicParameter doInBackgroundLogic(LogicParameter param) throws AppException {
        KLog.funcIn(TAG, "doInBackground");

        LogicParameter ret = new LogicParameter();

        // When cache_flg is "9", cache_time is removed before the telegram is built from param, so
        // the telegram no longer finds it. Any other value, or no value, leaves param as it is.
        String cache_flg = (String) param.get("cache_flg");
        if (!TextUtils.isEmpty(cache_flg) && cache_flg.equals(CACHE_FLG_UNUSED)) {
            // キャッシュを利用しない
            param.remove("cache_time");
        }
        // サイレントモードで通信する
        param.isSilentMode = true;
        // サーバにアクセスする
        TelegramPostLicenseAuth tr = new TelegramPostLicenseAuth(context, param);
        XRoot xml = telegramService.getXMLOverConnection(
            context, tr);

        // ライセンス認証情報
        ret.put(KEY_PACKAGE_NAME, param.get("package_name"));
        ret.put(KEY_SEED, xml.license.seed);
        ret.put(KEY_CREATE_TIME, xml.license.create_time);

        // 登録状況　必須
        int account_status = -1;
        String asStr = xml.specified_id_result.account_status;
        // Values outside 0..2 become -1, as does the fallback passed to parseInt: "3" gives -1,
        // while "2" stays 2. The same clamp is repeated for apass_status and lifelog_status below.
        account_status = KStringUtil.parseInt(asStr, -1);
        if (account_status < 0 || account_status > 2) {
            account_status = -1;
        }
        ret.put(KEY_ACCOUNT_STATUS, new Integer(account_status));

        // BU利用状態 必須
        int apass_status = -1;
        String bsStr = xml.specified_id_result.apass_status;
        apass_status = KStringUtil.parseInt(bsStr, -1);
        if (apass_status < 0 || apass_status > 2) {
            apass_status = -1;
        }
        ret.put(KEY_BU_STATUS, new Integer(apass_status));
        
        // アプリログステータス 必須
        int lifelog_status = -1;
        String alStr = xml.specified_id_result.lifelog_status;
        lifelog_status = KStringUtil.parseInt(alStr, -1);
        if (lifelog_status < 0 || lifelog_status > 2) {
            lifelog_status = -1;
        }
        ret.put(KEY_LOG_STATUS, new Integer(lifelog_status));
        // KEY_SPECIFIED_ID_RESULT is put only when specified_id_flg is "1", so callers must treat
        // its absence as not specified. license_result is parsed with 0 as its fallback.
        if("1".equals(xml.specified_id_flg) == true) {
            ret.put(KEY_SPECIFIED_ID_RESULT, KStringUtil.parseInt(xml.specified_id_result.license_result, 0));
        }

        XSpecifiedIdResult tmpSpecifiedIdResult = xml.specified_id_result;
        if ( tmpSpecifiedIdResult != null ) {
        	// Stored as the raw string, unlike the clamped apass_status stored under
        	// KEY_BU_STATUS.
        	ret.put(KEY_APASS_STATUS_ORG, tmpSpecifiedIdResult.apass_status_org);
        }

        XPassdayInfo passday_info = xml.passday_info;
        // All five passday keys, KEY_SPECIFIED_ID_FLG among them, are put only when passday_info
        // is present. Without it, none of them exist in the result.
        if ( passday_info!= null ) {
            ret.put(KEY_RS_TYPE, passday_info.rs_type);
            ret.put(KEY_PASSDAY_START, xml.passday_info.passday_start);
            ret.put(KEY_PASSDAY_END, xml.passday_info.passday_end);
            ret.put(KEY_SPECIFIED_ID_FLG, xml.specified_id_flg);
            ret.put(KEY_PASSDAY_FLG, xml.passday_info.passday_aplflg);
        }
        XLinkType link_type = xml.link_type;
        if (link_type != null) {
            // Only 0 and 1 are kept; any other number, including the fallback 9, ends up as 9, so
            // "2" gives 9. KEY_AU_FLG and KEY_UQ_FLG therefore always hold 0, 1 or 9, and both are
            // 9 when link_type is missing.
            int link_au_flg = KStringUtil.parseInt(xml.link_type.au_flg, 9);
            if (1 != link_au_flg && 0 != link_au_flg) {
                link_au_flg = Integer.parseInt(CACHE_FLG_UNUSED);
            }
            ret.put(KEY_AU_FLG, new Integer(link_au_flg));

            int link_uq_flg = KStringUtil.parseInt(xml.link_type.uq_flg, 9);
            if (1 != link_uq_flg && 0 != link_uq_flg) {
                link_uq_flg = Integer.parseInt(CACHE_FLG_UNUSED);
            }
            ret.put(KEY_UQ_FLG, new Integer(link_uq_flg));
        } else {
            ret.put(KEY_AU_FLG, new Integer(CACHE_FLG_UNUSED));
            ret.put(KEY_UQ_FLG, new Integer(CACHE_FLG_UNUSED));
        }

        KLog.funcOut(TAG, "doInBackground");
        return ret;
    }

    @Override
    public void onCancelledLogic() {
    }

    @Override
    public void onPostExecuteLogic(LogicParameter param) {
        KLog.funcIn(TAG, "onPostExecute");

        callTaskEnd(param);

        KLog.funcOut(TAG, "onPostExecute");

    }

    @Override
    public void onPreExecuteLogic() {
    }
}
