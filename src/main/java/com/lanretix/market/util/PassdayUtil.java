/*
 * Decides whether the current time falls inside a pass-day period, using the half-open rule start
 * <= now < end. One overload takes the start and end strings directly; the other reads them from
 * storage through KSLUtil under fixed keys. Both parse the strings with
 * LocationUtil.changeJSTStringToDate and return false when either string is empty.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanretix.market.exception.InsufficientStorageException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class PassdayUtil {

	private static final String TAG = "PassdayUtil";
	// スマパスフラグ
	private static final String PASS_DAY_APL	= "1";
	// RSの返却タイプ
	private static final String RS_TYPE = "1";

    /**
     *
     * @param startDateStr パスデイ開始日
     * @param endDateStr パスデイ終了日
     * @param context context
     * @return  true : パスデイ期間内
     */
    public static boolean isPassday(String startDateStr, String endDateStr, Context context) {
        // 現在時刻
        Date nowDate = new Date();

        if ((TextUtils.isEmpty(startDateStr) || TextUtils.isEmpty(endDateStr))) {
            return false;
        }

        Date startDate = LocationUtil.changeJSTStringToDate(startDateStr);
        Date endDate = LocationUtil.changeJSTStringToDate(endDateStr);

        // 開始日 <= 現在日 < 終了日
        if ((startDate.getTime() <= nowDate.getTime()) && (nowDate.getTime() < endDate.getTime())) {
            return true;
        }
        return false;
    }
	public static boolean isPassday(Context context, boolean isOffline) {

		// The offline flag is not read; only the context is checked.
		if (context == null) {
			return false;
		}

        String passday_start_str = "";
        String passday_end_str = "";
		Date nowDate = null;
        KSLUtil kslUtil = new KSLUtil(context);
        try{
            //格納されているファイル読み込み
            passday_start_str = kslUtil.readToKsfHashMapSimple("KEY_PASSDAY_START");
            passday_end_str = kslUtil.readToKsfHashMapSimple("KEY_PASSDAY_END");
        } catch (OutOfMemoryError e) {
            KLog.d(TAG, e.toString());
            return false;
        } catch (InsufficientStorageException e) {
            //領域不足例外
            KLog.d(TAG, e.toString());
            return false;
        }

        if (TextUtils.isEmpty(passday_start_str) || TextUtils.isEmpty(passday_end_str)) {
            return false;
        }

        KLog.d(TAG, "passday_start: " + passday_start_str);
		KLog.d(TAG, "passday_end: " + passday_end_str);

		// 現在時刻
	    nowDate = new Date();

		Date passdayStart = LocationUtil.changeJSTStringToDate(passday_start_str);
		Date passdayEnd = LocationUtil.changeJSTStringToDate(passday_end_str);

		// 開始日 <= 現在日 < 終了日
		if ((nowDate.after(passdayStart) || nowDate.compareTo(passdayStart) == 0)
				&& nowDate.before(passdayEnd)) {
			KLog.d(TAG, "スマパス期間内");
			return true;
		}else{
			KLog.d(TAG, "スマパス期間外");
		}

		return false;
	}
}
