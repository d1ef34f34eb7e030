/*
 * Builds a GET request for the contract-status endpoint, whose URL is the base URL followed by a
 * path taken from a string resource. The query carries device information and two stored
 * log-posting times. Those times come from the SaveData singleton, which is loaded from storage
 * only when both times are empty. The nested parameter class stores device-information values
 * under this class's key constants and carries a flag for the usage-log alarm, which starts as
 * true.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.data.SaveData;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.openlib.R;
import com.lanretix.market.util.KLog;
import com.lanretix.market.xml.XRoot;

import java.util.Map;

public class TelegramGetBuContractStatus extends TelegramGetMethod {

    /** APIレベルのキー */
    public static final String KEY_API_LEVEL = null;

    /** 端末情報の携帯キャリア名のKEY */
    public static final String KEY_CARRIER = null;

    /** 端末情報のモデル名のKEY */
    public static final String KEY_MODEL = null;

    /** 端末情報のOSバージョンのKEY */
    public static final String KEY_OS_VERSION = null;

    @Override
    public boolean isAuthRefreshRequest() {
        return true;
    }

    public TelegramGetBuContractStatus(Context context,
            LogicParameter param) {
        super(context, param);
    }

    @Override
    public boolean needDeviceInfo() {
        return true;
    }

    @Override
    public void chkResponse( XRoot obj )
    		throws TelegramException
    {
    	// Adds no checks of its own; the parent's response validation is the whole check.
    	super.chkResponse(obj);
    }

	@Override
	public String getHttpConnectUri(Context context) {
    	StringBuffer url = new StringBuffer();
    	// The result is the base URL with the path from the net_getBuContractStatus resource
    	// appended directly after it.
    	url.append( getBaseUrl() ).append(context.getString(R.string.net_getBuContractStatus));
		return url.toString();
	}

    /**
     * リクエストパラメータを取得する
     *
     * @param context コンテキスト
     * @return パラメータ
     */
    @Override
    public Map<String, String> getHttpRequestParam(Context context)
    {
        // Starts from the parent's map, which already holds device and telegram information, then
        // adds st and sst to it.
        Map<String, String> maps = super.getHttpRequestParam(context);

        SaveData sd = SaveData.getInstance();
        // Storage is loaded only when both times are empty. If either one is already set, no load
        // happens and the in-memory values are sent as they are.
        if (TextUtils.isEmpty(sd.startTimeOfPostingLog)
            && TextUtils.isEmpty(sd.estimatedTimeOfPostingLog)) {

            sd.load(context);
        }

        // st carries the log-posting start time and sst carries the estimated posting time; the
        // same value is also written to the debug log.
        maps.put("st", sd.startTimeOfPostingLog);
        KLog.d("APPLOG_PARAM", "[読込]アプリ利用ログ送信時刻： "+sd.startTimeOfPostingLog);

        maps.put("sst", sd.estimatedTimeOfPostingLog);
        KLog.d("APPLOG_PARAM", "[読込]アプリ利用ログ送信設定時刻： "+sd.estimatedTimeOfPostingLog);

        return maps;
    }

    /**
     * Of the setters, setCarrier, setModel and setOSVersion remove their key when given null
     * rather than storing it, whereas setApiLevel always puts its value.
     */
    public static class LogicParameterForBUContract extends LogicParameter {

        public void setApiLevel(String apiLevel) {
            put(TelegramGetBuContractStatus.KEY_API_LEVEL, apiLevel);
        }

        /**
         * 端末情報の携帯キャリア名を設定する
         *
         * @param carrier 携帯キャリア名
         */
        public void setCarrier(String carrier) {
            if (carrier == null) {
                remove(KEY_CARRIER);
            }
            else {
                put(KEY_CARRIER, carrier);
            }
        }

        /**
         * 端末情報のモデル名を設定する
         *
         * @param model モデル名
         */
        public void setModel(String model) {
            if (model == null) {
                remove(KEY_MODEL);
            }
            else {
                put(KEY_MODEL, model);
            }
        }

        /**
         * 端末情報のOSバージョン名を設定する
         *
         * @param osversion OSバージョン名
         */
        public void setOSVersion(String osversion) {
            if (osversion == null) {
                remove(KEY_OS_VERSION);
            }
            else {
                put(KEY_OS_VERSION, osversion);
            }
        }

        /** アプリ利用ログ設定フラグ */
        private boolean needSettingAlarm = true;

        /**
         * アプリ利用ログ設定フラグを取得する
         *
         * @return アプリ利用ログ設定フラグ
         */
        public boolean isSettingAlarmForLog() {
            // This flag is kept as a field rather than as a map entry, so it is not among the
            // parameter's key-value entries.
            return needSettingAlarm;
        }

        /**
         * アプリ利用ログ設定フラグを指定する
         *
         * @param needSettingAlarm アプリ利用ログ設定フラグ
         */
        public void settingAlarmForLog(boolean needSettingAlarm) {
            this.needSettingAlarm = needSettingAlarm;
        }
    }
}
