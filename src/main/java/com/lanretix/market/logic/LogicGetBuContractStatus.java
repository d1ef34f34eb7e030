/*
 * Sends the GetBuContractStatus telegram in the background, copies the contract block into a
 * result LogicParameter, and mirrors the same values into DataManager and the SaveData singleton.
 * A bu_flg of "2" is stored as "1" together with a separate premium flag set to true. How changes
 * are saved depends on DataManager.isStartupSetting: during startup setting only the changed field
 * is saved, otherwise all SaveData is written to file. The success hook passes the result to
 * callTaskEnd, and exceptions thrown here are handled by LogicBase.
 */
package com.lanretix.market.logic;

import android.text.TextUtils;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.InsufficientStorageException;
import com.lanretix.market.logic.telegram.TelegramGetBuContractStatus;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.util.LocationUtil;
import com.lanretix.market.xml.XRoot;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

/**
 * GetBuContractStatusテレグラムを送信する処理
 *
 */
public class LogicGetBuContractStatus extends LogicBase
{
	/** レスポンスデータ カスタム処理結果・ステータスコード */
	public static final String KEY_BU_FLG = "bu_flg";
	/** レスポンスデータ Premium加入状態 */
	public static final String KEY_IS_PREMIUM = "is_premium";
	/** レスポンスデータ ライフログ連携ON/OFF */
	public static final String KEY_LIFE_LOG_FLG = "life_log_flg";
	/** レスポンスデータ アプリログ連携ON/OFF */
	public static final String KEY_APP_LOG_FLG = "app_log_flg";
	/** レスポンスデータ 本編入会手続き日 */
	public static final String KEY_BU_CONTRACT_DATE = "bu_contract_date";
	/** レスポンスデータ 本編解約手続き日 */
	public static final String KEY_BU_CANCEL_DATE = "bu_cancel_date";
	/** レスポンスデータ SystemDate（日数計算に使う）(UNIXタイムスタンプのようなもの) */
	public static final String KEY_ACCESS_TIME = "access_time";
	/** レスポンスデータ 重要インフォの表示フラグ */
	public static final String KEY_IMPORTANT_INF_DISP_FLG = "important_inf_disp_flg";
	/** レスポンスデータ サービス設定画面：ログ収集のアプリログON/OFF表示 */
	public static final String KEY_APP_LOG_DISP_FLG = "KEY_APP_LOG_DISP_FLG";
	
	private static final String TAG = "LogicGetBuContractStatus";

	@Override
	public void onPreExecuteLogic()
	{
	}
	
	@Override
	public LogicParameter doInBackgroundLogic( LogicParameter lParam ) throws AppException
	{
		TelegramGetBuContractStatus tGetStatus = new TelegramGetBuContractStatus(context, lParam);
		XRoot eResult = telegramService.getXMLOverConnection(context, tGetStatus);
		// A null response returns null without touching stored state; onPostExecuteLogic then
		// passes that null to callTaskEnd and taskEndCallback.
		if( null == eResult ) return null;

		// 照会結果を返却パラメータに登録する
		LogicParameter retParam = new LogicParameter( );
		// Example: "2" gives stored "1" and is_premium true, "0" gives "0" and false, and null
		// gives null and false.
		String bu_flg = getSaveBuStatus(eResult.bu_contract.bu_flg);
		// "2"(Premium加入)の場合・ライブラリの"bu_flg"は課金済扱い("1"課金済)となる(ライブラリ仕様)
		Boolean is_premium = getIsPremium(eResult.bu_contract.bu_flg);
		
		retParam.put(KEY_BU_FLG, bu_flg);
		retParam.put(KEY_IS_PREMIUM, is_premium);
		retParam.put(KEY_LIFE_LOG_FLG, eResult.bu_contract.life_log_flg);
		retParam.put(KEY_APP_LOG_FLG, eResult.bu_contract.app_log_flg);
		retParam.put(KEY_BU_CONTRACT_DATE, eResult.bu_contract.bu_contract_date);
		retParam.put(KEY_BU_CANCEL_DATE, eResult.bu_contract.bu_cancel_date);
		retParam.put(KEY_ACCESS_TIME, eResult.bu_contract.access_time);
		retParam.put(KEY_IMPORTANT_INF_DISP_FLG, eResult.bu_contract.important_inf_disp_flg);
		retParam.put(KEY_APP_LOG_DISP_FLG, eResult.bu_contract.app_log_disp_flg);

		if( null != eResult.result )
		{
			// The result code is set only when the response has a result element.
			retParam.setResultCode(eResult.result.code );
		}

		// 照会結果をDataManagerに反映
		DataManager dm = DataManager.getInstance();
		dm.setBuFlag(bu_flg);
		dm.setPremiumFlag(is_premium);
		dm.setAppLogFlag(eResult.bu_contract.app_log_flg);
		dm.setImportantInfDispFlg(eResult.bu_contract.important_inf_disp_flg);
		dm.setAppLogDispFlg(eResult.bu_contract.app_log_disp_flg);
		dm.setInterimRegistFlg(eResult.bu_contract.interim_regist_flg);
		dm.setBundleFlg(eResult.bu_contract.bundle_flg);
		dm.setLifelogSetting(eResult.bu_contract.life_log_flg);
		
		//アクセス時刻チェック(前回答と比較・更新)
		String access_time = eResult.bu_contract.access_time;
		// An empty response value is not saved while nothing is stored yet. Once a value is
		// stored, any different response value, including an empty one, replaces it and is saved.
		if(TextUtils.isEmpty(SaveData.getInstance().accessTime)){
			if(! TextUtils.isEmpty(access_time)){
				SaveData.getInstance().accessTime = access_time;
				SaveData.getInstance().saveAccessTime(context);
			}
		}
		else{
			//access_timeが異なるか？
			if(!SaveData.getInstance().accessTime.equals(access_time)){
				//前回と異なるのでaccess_timeを更新
				SaveData.getInstance().accessTime = access_time;
				SaveData.getInstance().saveAccessTime(context);
			}
		}

		if(lParam instanceof TelegramGetBuContractStatus.LogicParameterForBUContract){
			((TelegramGetBuContractStatus.LogicParameterForBUContract)lParam).isSettingAlarmForLog();
		}
		// 内部と共通領域の整合を取る
		SaveData sData = SaveData.getInstance();
		// Each changed flag is saved on its own during startup setting, otherwise the whole
		// SaveData file is written; an unchanged value writes nothing.
		if( false == bu_flg.equals(sData.bu_flag) )
		{
			sData.bu_flag = bu_flg;
			// BU利用フラグが書き変わっていて、起動設定中の場合
			if (dm.isStartupSetting())
			{
				SaveData.getInstance().saveBuFlag(context);
			}
			// そうでない場合Fileに全項目保存
			else
			{
				SaveData.saveDatasToFile(context);
			}
		}
		if( false == (is_premium==sData.isPremium) )
		{
			sData.isPremium = is_premium;
			// Premium利用フラグが書き変わっていて、起動設定中の場合
			if (dm.isStartupSetting())
			{
				SaveData.getInstance().saveIsPremium(context);
			}
			// そうでない場合Fileに全項目保存
			else
			{
				SaveData.saveDatasToFile(context);
			}
		}
		sData = SaveData.getInstance();
        // A null app log flag in the response leaves the stored value and the file untouched.
        if (eResult.bu_contract.app_log_flg != null) {
            if (!eResult.bu_contract.app_log_flg.equals(sData.applog_flag)) {
                sData.applog_flag = eResult.bu_contract.app_log_flg;
                // アプリログ利用フラグが書き変わっていて、起動設定中の場合
                if (dm.isStartupSetting()) {
                    SaveData.getInstance().saveAppLogFlag(context);
                }
                // そうでない場合Fileに全項目保存
                else {
                    SaveData.saveDatasToFile(context);
                }
            }
        }

        if(eResult.passday_info!=null)
        {
            // During startup setting the passday range is kept only in DataManager; otherwise it
            // is written through KSLUtil, and write failures are only logged.
            if (dm.isStartupSetting()) {
                dm.setPassdayStart(eResult.passday_info.passday_start);
                dm.setPassdayEnd(eResult.passday_info.passday_end);
            }else{
                KSLUtil ksl_inner = new KSLUtil(context);
                try {
                    if(false){throw new FileNotFoundException();}
                    else if (false){throw (InsufficientStorageException) null;}
                    ksl_inner.writeToKsfHashMapSimple("KEY_PASSDAY_START", eResult.passday_info.passday_start);
                    ksl_inner.writeToKsfHashMapSimple("KEY_PASSDAY_END", eResult.passday_info.passday_end);
                }catch (FileNotFoundException e){
                    KLog.d(TAG, e.toString());
                }catch (OutOfMemoryError e){
                    KLog.d(TAG, e.toString());
                }catch (InsufficientStorageException e){
                    KLog.d(TAG, e.toString());
                }catch (IOException e){
                    KLog.d(TAG, e.toString());
                }
            }
        }

        //認証時間を記録
        Date date = new Date();
        // The authorization time is refreshed and saved after every non-null response, converted
        // by LocationUtil.changeJapanTime.
        sData.buAuthTime = LocationUtil.changeJapanTime(date);
        sData.saveBuAuthTime(context);

		return retParam;
	}
	
	@Override
	public void onPostExecuteLogic( LogicParameter lParam )
	{
		callTaskEnd(lParam);
	}
	
	@Override
	public void onCancelledLogic()
	{
	}
	

	/**
	 * 保存するBU契約状態を返す。"2"(Premium加入)は課金済("1")として扱い、それ以外はそのまま返す。
	 */
	private static String getSaveBuStatus(String buFlg) {
		return "2".equals(buFlg) ? "1" : buFlg;
	}

	/**
	 * Premium加入("2")かどうか
	 */
	private static Boolean getIsPremium(String buFlg) {
		return "2".equals(buFlg);
	}
}
