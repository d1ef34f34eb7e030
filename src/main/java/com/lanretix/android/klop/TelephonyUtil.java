/*
 * Reads phone-radio state through TelephonyManager, plus build model and SDK level, to answer
 * yes/no questions for the location code. getTelephonyLocation gates every cell-based result: it
 * rejects non-CDMA cells, station IDs 0 or -1, and coordinates failing Util.checkLatLng; the
 * cell's raw coordinates are converted to degrees for distance and logging. The line number (MDN)
 * is read, saved to the "mdn" preference when non-empty, and compared with the saved value to
 * detect a SIM change. Other checks match the SIM operator, CDMA system ID or device model against
 * fixed lists.
 */
package com.lanretix.android.klop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 電話関連の処理を集めたユーティリティ
 */
class TelephonyUtil {
	private static final String TAG = "TelephonyUtil";
	/**
	 * Shared by all static methods for log text: three fraction digits for distances and accuracy,
	 * eight for coordinates; the digit counts are set only in the constructor, so until an
	 * instance exists they keep NumberFormat's locale defaults.
	 */
	static NumberFormat shortNumberFormat = NumberFormat.getInstance();
	static NumberFormat coordinateNumberFormat = NumberFormat.getInstance();

	TelephonyUtil() {
		shortNumberFormat.setMaximumFractionDigits(3);
		shortNumberFormat.setMinimumFractionDigits(3);
		coordinateNumberFormat.setMaximumFractionDigits(8);
		coordinateNumberFormat.setMinimumFractionDigits(8);
	}

	@SuppressLint("InlinedApi")
	static boolean isLTENetwork(Context context) {
		Log.v(TAG, "checkLTENetwork()");
		if (context != null) {
			TelephonyManager tel = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null context gives false; otherwise only NETWORK_TYPE_LTE counts.
			if (tel.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
				return true;
			}
			return false;
		}
		return false;
	}

	static void loggingLocationCell(Context context) {
		CdmaCellLocation cellLocation = getTelephonyLocation(context);
		if (cellLocation != null) {
			String lat = coordinateNumberFormat.format(getCellLatitude(
					cellLocation));
			String lng = coordinateNumberFormat.format(getCellLongitude(
					cellLocation));
			String cell = Util.getTime();
			// Builds one tab-separated row: time, latitude, longitude, the color for "cell", then
			// a fixed description with accuracy 1000.000 and distance and speed 0.000.
			cell = cell + "\t" + lat + "\t" + lng + "\t"
					+ LocationUtil.getColor("cell")
					+ "\t" + " type=tel" + " acc="
					+ shortNumberFormat.format(1000.0)
					+ " distance="
					+ shortNumberFormat.format(0.0)
					+ "m" + " speed="
					+ shortNumberFormat.format(0.0)
					+ "m/min";
			Log.i(TAG, "GPSVisualizer\t" + cell);
		}
	}

	static CdmaCellLocation getCdmaCellLocation(Context context) {
		CdmaCellLocation cellLocation = null;
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cel = tel.getCellLocation();
		if (cel == null) {
			Log.d(TAG, "celがNULL");
			return null;
		}
		// Any other CellLocation subclass, such as a GsmCellLocation, yields null; the network
		// type is logged by name to show which network was active.
		if (!(cel instanceof CdmaCellLocation)) {
			int networkType = tel.getNetworkType();
			Log.d(TAG, "cellがCdmaCellLocationでない class="
					+ cel.getClass().getCanonicalName() + " networkType="
					+ networkType(networkType));
			return null;
		} else {
			cellLocation = (CdmaCellLocation) cel;
		}
		return cellLocation;
	}

	static boolean enabledCellLocation(Context context) {
		CdmaCellLocation cdmaLocation = getCdmaCellLocation(context);
		if (cdmaLocation == null) {
			Log.d(TAG, "cdmaLocation == null");
			return false;
		}
		int station_id = cdmaLocation.getBaseStationId();
		Log.v(TAG, "enabledCellLocation() station_id=" + station_id);
		// Both 0 and -1 count as no base station, so the cell location is treated as unusable.
		if (station_id == 0 || -1 == station_id) {
			return false;
		} else {
			return true;
		}
	}

	static CdmaCellLocation getTelephonyLocation(Context context) {
		CdmaCellLocation cellLocation = null;
		if (!enabledCellLocation(context)) {
			return cellLocation;
		}
		// The cell location is read again after enabledCellLocation, so this is a fresh value and
		// is null-checked once more.
		cellLocation = getCdmaCellLocation(context);
		if (cellLocation == null) {
			return cellLocation;
		}
		// Coordinates rejected by Util.checkLatLng make the whole result null, so callers see one
		// null for every kind of failure.
		if (!Util.checkLatLng(cellLocation)) {
			Log.d(TAG,
					"緯度経度の値がおかしい tel="
							+ coordinateNumberFormat.format(getCellLatitude(
									cellLocation))
					+ "," + coordinateNumberFormat.format(getCellLongitude(
							cellLocation)));
			return null;
		}
		return cellLocation;
	}

	static double getCellLatitude(CdmaCellLocation cellLocation) {
		double cellLatitude = cellLocation.getBaseStationLatitude();
		// The base station latitude is in units of 0.25 arc-seconds; multiplying by 90 and
		// dividing by 1296000 equals dividing by 14400, giving degrees, e.g. 514800 becomes 35.75.
		cellLatitude = cellLatitude * 90;
		cellLatitude = cellLatitude / 1296000;
		return cellLatitude;
	}

	static double getCellLongitude(CdmaCellLocation cellLocation) {
		double cellLongitude = cellLocation.getBaseStationLongitude();
		// Same 0.25 arc-second to degree conversion as the latitude, e.g. 1987200 becomes 138.0.
		cellLongitude = cellLongitude * 90;
		cellLongitude = cellLongitude / 1296000;
		return cellLongitude;
	}

	/**
	 * セルの位置から引数の値までの距離を取得する
	 *
	 * @param context
	 * @param location
	 * @return 異常時は-1を返す
	 */
	static double getDistanceFromCell(Context context, Location location) {
		CdmaCellLocation cellLocation = getTelephonyLocation(context);
		// -1 stays as the result when no usable cell exists; location is dereferenced only when a
		// cell was found.
		double distance = -1;
		if (cellLocation != null) {
			distance = Util.getDistance(
					getCellLatitude(cellLocation),
					getCellLongitude(cellLocation),
					location.getLatitude(),
					location.getLongitude());
			Log.v(TAG,
					"getDistanceFromCell() distance="
							+ shortNumberFormat.format(distance)
							+ " tel="
							+ coordinateNumberFormat
									.format(getCellLatitude(cellLocation))
							+ ","
							+ coordinateNumberFormat
									.format(getCellLongitude(cellLocation)));
		}
		return distance;
	}

	static boolean isKddiSim(Context context) {
		// When the app counts as preinstalled, only the master package runs the operator check and
		// any other package returns true unchecked; without preinstall every caller checks.
		if (Util.judgeKlopAppAsPreInstalled(context)) {
			String packageName = context.getPackageName();
			if (packageName.equals(KLoPLibLatest.getMasterPackageName())) {
				// Master(KLOPアプリが居る時)はチェックする
			} else {
				Log.v(TAG, "isKddiSim()");
				Log.d(TAG,
						"KLOPアプリが居る時はサービスアプリからの呼び出し契機ではSIMのチェックはしない");
				return true;
			}
		} else {
			Log.d(TAG,
					"KLOPアプリが居ない時はサービスアプリからの呼び出し契機でSIMチェックをする");
		}
		// SIMオペレータチェック
		List<String> ope = Arrays.asList(
				"44050",
				"44051",
				"44053",
				"44054",
				"44070",
				"44071",
				"44072",
				"44073",
				"44074",
				"44075",
				"44076",
				"44078");
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator gives the MCC+MNC string; an empty value, as with no SIM, is not in the
		// list and yields false.
		String simOperator = tel.getSimOperator();
		boolean kddi = ope.contains(simOperator);
		Log.v(TAG, "isKddiSim() KDDIのSIMか: " + kddi + " SimOperator="
				+ simOperator);
		return kddi;
	}

	static boolean isInKddiNetwork(Context context) {
		CdmaCellLocation cellLocation = getCdmaCellLocation(context);
		if (cellLocation == null) {
			return false;
		}
		int systemId = cellLocation.getSystemId();
		// The range 0x3000 to 0x33FF is 12288 to 13311 inclusive; a missing CDMA cell location
		// already returned false above.
		boolean kddi = systemId == 12304
				|| systemId == 12305
				|| (0x3000 <= systemId && systemId <= 0x33FF);
		Log.v(TAG, "isInKddiNetwork() KDDIの網か: " + kddi + " systemId="
				+ systemId);
		return kddi;
	}

	static boolean checkNetworkType(Context context) {
		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = tel.getNetworkType();
		// Only type 0, NETWORK_TYPE_UNKNOWN, returns false; LTE and every other type return true.
		switch (networkType) {
			case 0: // 圏外
				Log.v(TAG, "圏外");
				return false;
			case 13: // TelephonyManager.NETWORK_TYPE_LTE
				Log.v(TAG, "LTE網");
				return true;
			default:
				Log.v(TAG, "LTE網以外 type=" + networkType);
				return true;
		}
	}

	static String getMdn(Context context) {
		String ret = "";
		try {
			TelephonyManager tel = (TelephonyManager)
					context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number may throw SecurityException without the phone permission or return
			// null; both end as an empty string, so callers never get null.
			ret = tel.getLine1Number();
		} catch (SecurityException e) {
			// 「電話」のPermissionがOFFの時は空文字を返す
			Log.v(TAG, "「電話」のPermissionがOFFの時は空文字を返す");
		} finally {
			Log.v(TAG, "getMdn() mdn=" + ret);
		}
		if (ret == null) {
			Log.v(TAG, "MDNがnullの時は空文字を返す");
			ret = "";
		}
		return ret;
	}

	static String getCorrectMdn(Context context) {
		Log.v(TAG, "getCorrectMdn()");
		String ret = getMdn(context);
		// An empty MDN leaves the saved "mdn" preference untouched, so a missing SIM does not
		// erase the last known number.
		if (ret == null || ret.length() == 0) {
			Log.d(TAG, "SIM無しの時はPreferenceを更新せずに空文字を返す");
			ret = "";
		} else {
			Log.d(TAG, "MDNを保存する");
			Preference.putString(context, "mdn", ret);
			Log.v(TAG, "getCorrectMdn() return=" + ret);
		}
		return ret;
	}

	static boolean isSimChanged(Context context) {
		Log.v(TAG, "isSimChanged()");
		// The saved MDN must be read before getCorrectMdn, because that call overwrites the
		// preference with the current number; in the other order both values would always match.
		// Afterwards the preference holds the current MDN.
		String saveMdn = Preference.getString(context, "mdn");
		Log.d(TAG, "saveMdn=" + saveMdn);
		String nowMdn = getCorrectMdn(context);
		Log.d(TAG, "nowMdn=" + nowMdn);
		// If either side is empty no change is reported, e.g. a first run with nothing saved, or
		// no SIM now.
		if (TextUtils.isEmpty(saveMdn) || TextUtils.isEmpty(nowMdn)) {
			Log.d(TAG,
					"前回のMDNと今回のMDN、"
							+ "どちらかが空だった場合はMDN変更なしとして扱う");
			return false;
		} else if (nowMdn.equals(saveMdn)) {
			Log.d(TAG, "前回から変更なし");
			return false;
		} else {
			Log.d(TAG, "MDNが変更された");
			return true;
		}
	}

	/**
	 * LTE基地局のPCIを取得できるかチェックする
	 */
	static boolean isSupportLtePci(Context context) {
		Log.v(TAG, "isSupportLtePci()");
		boolean supportLtePci = true;
		String model = Build.MODEL;
		int sdk = Build.VERSION.SDK_INT;
		// Below API 17 the answer is false; the model is only logged and does not affect the
		// result.
		if (sdk < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// SDK = 4.2未満の場合、LTE網のPCIを取得できない
			supportLtePci = false;
		}
		Log.v(TAG, "「" + model + "」はLTE基地局のPCIを取得できるか：" + supportLtePci + " SDK="
				+ sdk);
		return supportLtePci;
	}

	/**
	 * 3G機種チェック。LTE網が使えない機種
	 */
	static boolean isSupportCdmaOnly(Context context) {
		Log.v(TAG, "isSupportCdmaOnly()");
		boolean cdmaOnly = false;
		List<String> cdma = Arrays
				.asList("ISW13F", "IS17SH", "IS15SH", "ISW16SH", "KYY04",
						"ISW13HT", "IS12S", "IS12M", "ISW11SC", "IS11LG");
		String model = Build.MODEL;
		int sdk = Build.VERSION.SDK_INT;
		// True when the SDK is below API 14 or the model is in the list; either condition alone is
		// enough.
		if (sdk < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// SDK = 4.0未満の場合
			cdmaOnly = true;
		}
		if (cdma.contains(model)) {
			cdmaOnly = true;
		}
		Log.v(TAG, "「" + model + "」は3G機種か：" + cdmaOnly + " SDK=" + sdk);
		return cdmaOnly;
	}

	/**
	 * Cell変化通知で測位する機種か
	 */
	static boolean isSupportCellChange(Context context) {
		Log.v(TAG, "isSupportCellChange()");
		boolean cellChange = false;
		List<String> csl = Arrays.asList(
				"IS03",
				"IS12S",
				"IS12SH",
				"ISW11F",
				"ISW13F",
				"IS14SH",
				"IS15SH",
				"ISW16SH",
				"IS17SH",
				"URBANO PROGRESSO"
				);
		String model = Build.MODEL;
		// Build.MODEL must equal a list entry exactly, case and spacing included.
		if (csl.contains(model)) {
			cellChange = true;
		}
		Log.v(TAG, "「" + model + "」はCELL変化通知で測位する機種か：" + cellChange);
		return cellChange;
	}

	/**
	 * LCDがOFFの時にCell情報が更新される機種か
	 */
	static boolean isUpdateCellInfoInCaseOfLcdOff() {
		Log.v(TAG, "isUpdateCellInfoInCaseOfLcdOff()");
		boolean updateCellInfo = false;

		List<String> lcdOff = Arrays.asList(
				"IS04",
				"IS06",
				"EIS01PT",
				"ISW11K",
				"IS11LG",
				"IS11N",
				"IS11PT",
				"IS11S",
				"ISW11SC",
				"IS11T",
				"IS12F",
				"ISW12HT",
				"IS12M",
				"INFOBAR C01",
				"ISW13HT",
				"LGL21",
				"SCL21",
				"HTX21",
				"HTL21",
				"FJT21",
				"FJL22",
				"FJL21",
				"CAL21",
				"PTL21",
				"SOL21",
				"LGL23",
				"SOL23",
				"SOL24",
				"HTL22",
				"LGL22",
				"SCL22"
				);
		String model = Build.MODEL;
		// Listed models give false and every other model true; from API 19 on the result is true
		// whatever the model.
		updateCellInfo = !lcdOff.contains(model);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// KitKat以降だったらTRUEにする
			updateCellInfo = true;
		}
		Log.v(TAG, "「" + model + "」はLCD-OFFでもCell情報が更新される機種か：" + updateCellInfo);
		return updateCellInfo;
	}

	/**
	 * Maps a TelephonyManager network type constant to its name; values not listed, including
	 * newer types, map to NETWORK_TYPE_UNKNOWN.
	 */
	static String networkType(int type) {
		String ret = "";
		switch (type) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				ret = "NETWORK_TYPE_1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				ret = "NETWORK_TYPE_CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				ret = "NETWORK_TYPE_EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				ret = "NETWORK_TYPE_EHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				ret = "NETWORK_TYPE_EVDO_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				ret = "NETWORK_TYPE_EVDO_A";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				ret = "NETWORK_TYPE_EVDO_B";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				ret = "NETWORK_TYPE_GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				ret = "NETWORK_TYPE_HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				ret = "NETWORK_TYPE_HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				ret = "NETWORK_TYPE_HSPAP";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				ret = "NETWORK_TYPE_HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				ret = "NETWORK_TYPE_IDEN";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				ret = "NETWORK_TYPE_LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				ret = "NETWORK_TYPE_UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				ret = "NETWORK_TYPE_UNKNOWN";
				break;
			default:
				ret = "NETWORK_TYPE_UNKNOWN";
				break;
		}
		return ret;
	}
}
