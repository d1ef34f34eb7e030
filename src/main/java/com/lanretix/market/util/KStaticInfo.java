/*
 * Fills shared static device information and turns it into request parameters. initialize must run
 * first: it stores the context and this app's package details in the base-class fields. It also
 * maps the device auth type from ProtectedDataManager to an AST type, and marks the device rooted
 * when a superuser package is installed. putDeviceInfo then copies build properties and those
 * values into a request map. setEmptyLogDeviceInfo writes placeholder messages for any of them
 * that came back empty.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lanretix.market.device.ProtectedDataManager;

import java.util.Map;

/**
 * 端末固有情報を扱うクラス.(java)
 */
public class KStaticInfo extends KStaticInfoBase {

	/**
	 * AST種別：AST未導入 不明
	 */
	private static final int AST_NOT_EXIST = 9;

	/**
	 * AST種別：AST未導入（KDDI経由インストール済み）
	 */
	private static final int AST_NOT_EXIST_HAS_KDDI_INST = 3;

	/**
	 * AST種別：AST導入（旧互換AST）
	 */
	private static final int AST_EXIST_OLD = 1;

	/**
	 * AST種別：AST導入（新排他AST）
	 */
	private static final int AST_EXIST_NEW = 2;

	/**
	 * AST導入形態
	 */
	private static int astType = AST_NOT_EXIST;

	/**
	 * 端末区分：通常端末
	 */
	private static String DEVICE_DIVISION = "1";

	/**
	 * AST使用有無
	 */
	private static boolean usesAst = false;

	/**
	 * 初期化する.
	 * @param context コンテキスト.
	 * @return none.
	 */
	public static void initialize(final Context context) {
		mContext = context;
		final PackageManager pacManager = mContext.getPackageManager();
		try {
			// Sets the base-class appInfo and packageInfo used by isDebuggable and the getters. If
			// this lookup throws, the AST check below is skipped and astType keeps its earlier
			// value.
			appInfo = pacManager.getApplicationInfo(mContext.getPackageName(), 0);
			packageInfo = pacManager.getPackageInfo(mContext.getPackageName(), 0);

			//ASTの存在チェックを行う。
			astType = AST_NOT_EXIST;
			// Only auth types 1 and 2 are mapped. For example, 2 gives AST_EXIST_NEW and sets
			// usesAst to true, while any other value leaves astType at 9.
			final int deviceAuthType = ProtectedDataManager.getInstance().getDeviceAuthType(context);
			switch (deviceAuthType) {
			case AST_EXIST_OLD:
				astType = AST_EXIST_OLD;
				usesAst = true;
				break;
			case AST_EXIST_NEW:
				astType = AST_EXIST_NEW;
				usesAst = true;
				break;
			default:
				break;
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		// root化のチェックを行う
		try {
			PackageManager pm = context.getPackageManager();
			// getPackageInfo throws NameNotFoundException when the package is absent, and that is
			// caught. This check can only set isRootedDevice to true, on top of the result the
			// base class already computed from system properties.
			if (pm.getPackageInfo(SUPERUSER_APK, PackageManager.GET_ACTIVITIES) != null) {
				isRootedDevice = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// nothing to do
		}

	}

	/**
	 * すべてのパラメータをPOSTボディ用のHashMapにput.
	 *
	 * @param postBodyParams post body params.
	 * @return none.
	 */
	public static void putDeviceInfo(final Map<String, String> postBodyParams) {
		// Writes nine string entries. The AST entry is the numeric type as text, for example "2",
		// or "9" when no type was mapped.
		postBodyParams.put(PARAM_MODEL, Build.MODEL);
		postBodyParams.put(PARAM_PRODOCUT, Build.PRODUCT);
		postBodyParams.put(PARAM_CARRIER, Build.BRAND);
		postBodyParams.put(PARAM_OS_VERSION, Build.VERSION.RELEASE);
		postBodyParams.put(PARAM_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT));
		postBodyParams.put(PARAM_AST, String.valueOf(astType));
		postBodyParams.put(PARAM_COUNTRY_CODE, JAPAN_COUNTRY_CODE);
		// getVersionName reads the manifest meta-data through mContext, so initialize must have
		// run before this call.
		postBodyParams.put(PARAM_MARKET_VERSION, KStaticInfo.getVersionName());
		postBodyParams.put(PARAM_DEVICE_DIVISION, DEVICE_DIVISION);
	}

	/** LogManager送信用パラメータ
	 * PutがFailした場合にLog文字列を設定する.
	 *
	 * @param base KStaticInfoで正しい情報が取得できる場合(getDeviceInfoの内容)
	 * @param target PUTするPostBody Basic.
	 * @return none.
	 */
	public static void setEmptyLogDeviceInfo(final Map <String, String > base ,final Map <String, String > target) {
		//LogManagerではNULLが渡されるとNullPointerとなるため
		if (TextUtils.isEmpty(base.get(PARAM_MODEL))) {
			// Only keys that are missing or empty in base get a placeholder in target; values
			// present in base are not copied here.
			target.put(PARAM_MODEL,"API"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_PRODOCUT))) {
			target.put(PARAM_PRODOCUT,"API"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_CARRIER))) {
			target.put(PARAM_CARRIER,"API"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_OS_VERSION))) {
			target.put(PARAM_OS_VERSION,"API"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_API_LEVEL))) {
			target.put(PARAM_API_LEVEL,"API"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_AST))) {
			// Labeled memory because the AST type, country code and device division come from this
			// class's own fields rather than from a system API.
			target.put(PARAM_AST,"メモリ"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_COUNTRY_CODE))) {
			target.put(PARAM_COUNTRY_CODE,"メモリ"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_MARKET_VERSION))) {
			target.put(PARAM_MARKET_VERSION,"API"+"からの取得失敗");
		}

		if (TextUtils.isEmpty(base.get(PARAM_DEVICE_DIVISION))) {
			target.put(PARAM_DEVICE_DIVISION,"メモリ"+"からの取得失敗");
		}
	}

	/**
	 * AST導入状態を取得する
	 * @return AST使用可否
	 */
	public static boolean usesAst() {
		// True only after initialize saw auth type 1 or 2; false before initialize runs.
		return usesAst;
	}
}
