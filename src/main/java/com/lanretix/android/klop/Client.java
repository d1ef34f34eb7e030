/*
 * Models one client app's consent flags, operating mode and metadata, and moves that data between
 * a content provider's client table and Client objects. Reads build a provider URI, query it
 * through getCursor, and turn the Cursor into objects with toList. Writes turn a Client into
 * ContentValues with toContentValues, then use replaceInto (insert, falling back to update) or a
 * ContentProviderOperation batch. Overloads that take no provider package name use the calling
 * context's own package. Consent is held as bits of mAgreement, and the Condition filter selects
 * clients by those bits.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 登録された各アプリの情報を表すクラス。
 */
class Client {
	/**
	 * Tag passed to every Log call in this class.
	 */
	private static final String TAG = "Client";

    /**
     * クライアントアプリ情報を格納するテーブル構成
     */
	enum CLIENT_TABLE implements DbTable {
		/**
		 * Each constant's name() is the column name and the ContentValues key used throughout this
		 * class, so renaming a constant changes what is read and written. The string argument is
		 * the SQL column definition that getOption returns.
		 */
		_id				("INTEGER PRIMARY KEY AUTOINCREMENT"),
		/**
		 * The UNIQUE option is what lets replaceInto treat a SQLiteConstraintException on insert
		 * as "already registered" and switch to an update.
		 */
		PACKAGE_NAME	("TEXT UNIQUE NOT NULL"),
		AGREEMENT		("INTEGER"),
		OPERATING_MODE	("INTEGER"),
		LIB_VERSION		("TEXT"),
		IPDB_TOKEN		("TEXT"),
		POI_CATEGORY	("INTEGER"),
		INSERT_TIME		("INTEGER"),
		RESERVE01		("TEXT"),
		RESERVE02		("TEXT");

		// テーブル名
		static final String mTableName = "CLIENT_TABLE";

		/**
		 * SQL definition for this column, set once by the constructor.
		 */
		private String mOption;

		/**
		 * コンストラクタ
		 *
		 * @param option 装飾子
		 */
		private CLIENT_TABLE(String option) {
			mOption = option;
		}

		/**
		 * 装飾子を取得する
		 *
		 * @return 装飾子
		 */
		@Override public String getOption() {
			return mOption;
		}
	}

    /**
     * package名
     */
	String mPackageName = null;

    /**
     * ユーザー許諾状態
     */
	int mAgreement = 0;


    /**
     * 動作モード - 未設定
     */
	static final int OPERATING_MODE_UNSOLVED = 0;

    /**
     * 動作モード - マスター
     */
	static final int OPERATING_MODE_MASTER = 1;

    /**
     * 動作モード - スレーブ
     */
	static final int OPERATING_MODE_SLAVE = 2;

    /**
     * 動作モード
     */
	int mOperatingMode = OPERATING_MODE_UNSOLVED;

    /**
     * lib version
     */
	String mLibVersion;

    /**
     * IPDBに登録時に取得できたアクセストークン
     */
	String mIpdbToken;

    /**
     * POIカテゴリID
     */
	int mPoiCategoryIds;

    /**
     * 登録日時
     */
	long mInsertTime;

    /**
     * このリストに含まれるpackageは端末内のクライアントアプリと見做さない。
     */
	static final List<String> IGNORE_PACKAGES_DEFAULT = new ArrayList<String>() {
		{
			// By default the library's own package is excluded, so it never appears as a client in
			// gets(context) or gets(context, providerPackageName).
			add("com.lanretix.android.klop");
		}
	};

	/**
	 * 取得条件
     * POSITIONING_AGREED 測位が許可されている
     * SEND_SERVER_AGREED サーバ送信が許可されている
     * AUTHENTICITY 位置情報の取得が許可されている
     *
	 */
	static enum Condition {
		/**
		 * Each value selects one check in gets(context, clients, condition): POSITIONING_AGREED
		 * uses canLocate, SEND_SERVER_AGREED uses canSendServer, and AUTHENTICITY uses
		 * canGetLocation.
		 */
		POSITIONING_AGREED,
		SEND_SERVER_AGREED,
		AUTHENTICITY,
	}

	/**
	 * コンストラクタ。
	 */
	Client() { }

	/**
     * 位置情報の取得を許可するかを確認する。
     *
	 * @return true:許可, false:不許可
	 */
	boolean canGetLocation() {
		// Tests bit 1 of mAgreement. For example, mAgreement 5 (binary 101) gives true here, false
		// in canSendServer, and true from the bit in canLocate.
		boolean canGetLocation = ((mAgreement & 1) > 0);
		Log.v(TAG, "canGetLocation() return=" + canGetLocation +
				" mAgreement=" + mAgreement +" package="+mPackageName);
		return canGetLocation;
	}

	/**
	 * 測位を許可するかを確認する。
     *
     * @param context
     * @return true:許可, false:不許可
	 */
	boolean canLocate(Context context) {
		// Tests bit 4 of mAgreement. A missing runtime location permission for the client package
		// then overrides the bit, so the result is true only when both allow it.
		boolean canLocate = ((mAgreement & 4) > 0);

		if(!Util.isLocationPermission(context, mPackageName)) {
			Log.v(TAG, "「位置情報」の権限がOFF");
			canLocate = false;
		}
		Log.v(TAG, "canLocate() return=" + canLocate +
				" mAgreement=" + mAgreement +" package="+mPackageName);
		return canLocate;
	}

    /**
     * サーバへの位置情報の送信を許可するかを確認する。
     * @return true:許可, false:不許可
     */
	boolean canSendServer() {
		// Tests bit 2 of mAgreement. For example, mAgreement 2 or 3 gives true, and 5 gives false.
		boolean canSendServer = ((mAgreement & 2) > 0);
		Log.v(TAG, "canSendServer() return=" + canSendServer +
				" mAgreement=" + mAgreement + " package="+mPackageName);
		return canSendServer;
	}

	/**
	 * Cursor をクライアント情報のリストに変換する。
	 *
	 * @param cursor 変換元のCursor
     * @param ignorePackages 除外パッケージ
     * @return Client型のリスト
	 */
	static LinkedList<Client> toList(Cursor cursor, List<String> ignorePackages) {
		Log.v(TAG, "toList()");
		LinkedList<Client> result = new LinkedList<Client>();

		// getCursor returns null on every failure, so a failed query gives an empty list rather
		// than null.
		if (cursor == null) {
			Log.d(TAG, "Cursor==null");
			return result;
		}
		// An empty result set also gives an empty list.
		if (!cursor.moveToFirst()) {
			Log.d(TAG, "DBに登録がない");
			return result;
		}

		do {
			String packageName = cursor.getString(cursor
					.getColumnIndex(CLIENT_TABLE.PACKAGE_NAME.name()));
			// A continue inside do-while still runs the moveToNext condition, so skipping an
			// ignored package moves on to the next row instead of ending the loop.
			if (ignorePackages != null && ignorePackages.contains(packageName)) {
				Log.d(TAG, packageName + "はクライアントアプリと見做さない");
				continue;
			}

			// A fresh Client per row, so the list never shares objects with other lists. RESERVE01
			// and RESERVE02 are not read.
			Client client = new Client();
			client.mPackageName = packageName;
			client.mAgreement = cursor.getInt(cursor.getColumnIndex(CLIENT_TABLE.AGREEMENT.name()));
			client.mOperatingMode = cursor.getInt(cursor.getColumnIndex(CLIENT_TABLE.OPERATING_MODE.name()));
			client.mLibVersion = cursor.getString(cursor.getColumnIndex(CLIENT_TABLE.LIB_VERSION.name()));
			client.mIpdbToken = cursor.getString(cursor.getColumnIndex(CLIENT_TABLE.IPDB_TOKEN.name()));
			client.mPoiCategoryIds = cursor.getInt(cursor.getColumnIndex(CLIENT_TABLE.POI_CATEGORY.name()));
			client.mInsertTime = cursor.getLong(cursor.getColumnIndex(CLIENT_TABLE.INSERT_TIME.name()));
			result.add(client);
		} while (cursor.moveToNext());

		return result;
	}

	/**
	 * クライアント情報を ContentValues に変換する。
	 *
	 * @param item 変換元のClient
	 * @return ContentValues
	 */
	static ContentValues toContentValues(Client item) {
		Log.v(TAG, "toContentValues()");
		// replaceInto checks for this null and reports failure.
		if (item == null) {
			Log.d(TAG, "item == null");
			return null;
		}

		ContentValues result = new ContentValues();
		// _id is not put, so the provider's AUTOINCREMENT assigns it on insert, and an update
		// leaves it unchanged.
		result.put(CLIENT_TABLE.PACKAGE_NAME.name(), item.mPackageName);
		result.put(CLIENT_TABLE.AGREEMENT.name(), item.mAgreement);
		result.put(CLIENT_TABLE.OPERATING_MODE.name(), item.mOperatingMode);
		result.put(CLIENT_TABLE.LIB_VERSION.name(), item.mLibVersion);
		result.put(CLIENT_TABLE.IPDB_TOKEN.name(), item.mIpdbToken);
		result.put(CLIENT_TABLE.POI_CATEGORY.name(), item.mPoiCategoryIds);
		result.put(CLIENT_TABLE.INSERT_TIME.name(), item.mInsertTime);

		return result;
	}

	/**
	 * 指定したパッケージ名に対応するクライアント情報を取得する。
     *
	 * @param context コンテキスト
     * @param packageName クライアント側のpackage名
	 * @return クライアント情報
	 */
	static Client get(Context context, String packageName) {
		Log.v(TAG, "get() packageName=" + packageName);
		// Uses the calling app's own package as the provider.
		return get(context, packageName, context.getPackageName());
	}

    /**
     * 指定したパッケージ名に対応するクライアント情報を取得する。
     *
     * @param context コンテキスト
     * @param packageName クライアント側のpackage名
     * @param providerPackageName Provider の package名
     * @return クライアント情報
     */
	static Client get(Context context, String packageName, String providerPackageName) {
		Log.v(TAG, "get()");

		// The path client/package/<name> selects one package. Because gets catches
		// RuntimeException, a query failure looks the same as "not registered" and returns null.
		Uri uri = KlopProvider.getUri(providerPackageName, "client/package/" + packageName);
		List<Client> clients = gets(context, uri, null);
        if (clients.size() == 0)
        {
            Log.d(TAG, "clients.size() == 0");
            return null;
        }
		// PACKAGE_NAME is UNIQUE, so at most one row is expected, and the first one is taken.
		return clients.get(0);
	}

	/**
	 * 指定されたクライアントアプリの権限を確認して、SecurityExceptionが発生しないか確認する。
	 *
	 * @param context コンテキスト
	 */
	@TargetApi(Build.VERSION_CODES.M)
	static void checkPermission(Context context, String packageName, String providerPackageName) {
		Log.v(TAG, "checkPermission()");

		// Queries the provider's client/permission/ path. The outcome is only logged and is never
		// returned to the caller.
		Uri uri = KlopProvider.getUri(providerPackageName, "client/permission/");
		checkPermission(context, uri);
	}

	/**
	 * 全てのアプリの情報を取得する。
	 *
	 * @param context コンテキスト
	 * @return クライアント情報のリスト
	 */
	static List<Client> gets(Context context) {
		// Excludes the default ignore list and reads from the calling app's own provider.
		return gets(context, IGNORE_PACKAGES_DEFAULT);
	}

	/**
	 * 指定されたクライアントアプリを除いた残り全てのアプリの情報を取得する。
	 *
	 * @param context	コンテキスト
	 * @param ignoreApps 除外アプリ
	 * @return クライアント情報のリスト
	 */
	static List<Client> gets(Context context, List<String> ignoreApps) {
		// Always reads the calling app's own provider; only the ignore list varies.
		Uri uri = KlopProvider.getUri(context.getPackageName(), "client");
		return gets(context, uri, ignoreApps);
	}

	/**
	 * 指定されたクライアントアプリを除いた残り全てのアプリの情報を取得する。
	 *
	 * @param context	コンテキスト
	 * @param providerPackageName	プロバイダのpackage名
	 * @return クライアント情報のリスト
	 */
	static List<Client> gets(Context context, String providerPackageName) {
		// Reads another package's provider with the default ignore list applied.
		Uri uri = KlopProvider.getUri(providerPackageName, "client");
		return gets(context, uri, IGNORE_PACKAGES_DEFAULT);
	}

	/**
	 * 指定されたuriに対応するアプリの情報を取得する。
     * 対応するアプリが存在しない場合は要素数0のリストを返す。
	 *
	 * @param context	コンテキスト
	 * @param uri		検索条件URI
	 * @param ignoreApps 除外アプリ
     * @return Client型のリスト
	 */
	static List<Client> gets(Context context, Uri uri, List<String> ignoreApps) {
		Log.v(TAG, "gets() uri=" + uri);
		// Starting from an empty list means an exception inside toList still returns an empty
		// list, never null.
		List<Client> result = new LinkedList<Client>();

		Cursor cursor = null;
		try {
			cursor = getCursor(context, uri);
			result = toList(cursor, ignoreApps);
		} catch(RuntimeException e) {
			Log.d(TAG, "queryエラー");
			Log.d(TAG, e);
		} finally {
			// Closes the cursor even when toList threw. Close errors are swallowed so they cannot
			// replace the result.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

    /**
     * 指定されたuriに対応するアプリの情報を取得する。
     *
     * @param context	コンテキスト
     * @param uri		検索条件URI
     * @return 対応するCursor
     */
	static Cursor getCursor(Context context, Uri uri) {
		Log.v(TAG, "getCursor() uri=" + uri);
		// Every failure path below returns null; callers treat that as "no rows".
		if (context == null) {
			Log.d(TAG, "context == null");
			return null;
		}

		// Checks the provider exists before querying, so a missing provider gives null here
		// instead of failing in resolver.query.
		if (!Util.isExsistProvider(context, uri)) {
			Log.d(TAG, "プロバイダが存在しない provider="+uri.getAuthority());
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		if (resolver == null) {
			Log.d(TAG, "resolver == null");
			return null;
		}
		try {
			// A null projection returns all columns, which toList needs for its getColumnIndex
			// lookups.
			return resolver.query(uri, null, null, null, null);
		} catch (RuntimeException e) {
			Log.d(TAG, "queryエラー");
			Log.d(TAG, e);
			return null;
		}
	}

	/**
	 * 複数の条件を付けて、アプリの情報を取得する。
	 *
	 * @param context	コンテキスト
	 * @param condition 取得条件
	 * @return 取得条件に合ったクライアント情報のリスト
	 */
	static List<Client> gets(Context context, Condition condition)
	{
		// Filters the clients from the calling app's own provider, with the default ignore list
		// already applied.
		return gets(context, gets(context), condition);
	}

    /**
     * 指定したListに対して、取得条件に合致するClient要素のみを抜き出したリストを取得する。
     *
     * @param context	コンテキスト
     * @param clients 対象となるClientのリスト
     * @param condition 取得条件
     * @return 取得条件を満たすClientのリスト
     */
	static List<Client> gets(Context context, List<Client> clients, Condition condition)
	{
		Log.v(TAG, "gets() List condition=" + condition);
		// A null input list gives an empty result, not null.
		List<Client> result = new ArrayList<Client>();

		if (clients == null) {
			Log.v(TAG, "clients == null");
			return result;
		}

		boolean meetCondition = false;
		for (Client item : clients) {
			// Reset for each item, so a match on one client never carries over to the next.
			meetCondition = false;

			// 取得条件に合っているか判定する。
			switch (condition) {
			case POSITIONING_AGREED:
				meetCondition = item.canLocate(context);
				if (meetCondition) {
					Log.d(TAG, "測位可 package=" + item.mPackageName);
				}
				break;
			case SEND_SERVER_AGREED:
				meetCondition = item.canSendServer();
				if (meetCondition) {
					Log.d(TAG, "サーバ送信可 package=" + item.mPackageName);
				}
				break;
			case AUTHENTICITY:
				meetCondition = item.canGetLocation();
				if (meetCondition) {
					Log.d(TAG, "位置情報取得可 package=" + item.mPackageName);
				}
				break;
			default:
				break;
			}

			// Keeps the input order of the matching clients.
			if (meetCondition) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 変更対象がnullの場合は新規作成し、与えられたパラメータを反映させたClientを生成して返す。
	 * 数値パラメータが-1、文字列パラメータがnullの場合は変更対象の値を引き継ぐ。
	 * @param target 変更対象のClient
	 * @param packageName package名
	 * @param agreement ユーザー許諾情報
	 * @param operatingMode 測位動作モード
	 * @param libVersion ライブラリバージョン
     * @return 新しく生成されたClient
	 */
	static Client changePartially(Client target, String packageName,
									  int agreement, int operatingMode, String libVersion, String ipdbToken, int poiCategoryId) {
		// Builds a new object, so target is never modified. mInsertTime is not taken from target.
		Client newClient = new Client();

		// A null target acts as a Client with default values: agreement 0, mode
		// OPERATING_MODE_UNSOLVED, null strings, category 0.
		if (target == null)
			target = new Client();
		// The package name always comes from the argument, never from target.
		newClient.mPackageName = packageName;
		// -1 means "keep the current value". For example, target agreement 3 with argument -1
		// gives 3, while argument 0 gives 0 and clears every consent bit.
		if (agreement != -1)
			newClient.mAgreement = agreement;
		else
			newClient.mAgreement = target.mAgreement;

		if (operatingMode != -1)
			newClient.mOperatingMode = operatingMode;
		else
			newClient.mOperatingMode = target.mOperatingMode;

		// For strings, null means "keep", so this method cannot reset a stored string to null.
		if (libVersion != null)
			newClient.mLibVersion = libVersion;
		else
			newClient.mLibVersion = target.mLibVersion;
		if (ipdbToken != null)
			newClient.mIpdbToken = ipdbToken;
		else
			newClient.mIpdbToken = target.mIpdbToken;
		if (poiCategoryId != -1)
			newClient.mPoiCategoryIds = poiCategoryId;
		else
			newClient.mPoiCategoryIds = target.mPoiCategoryIds;
		return newClient;
	}

	/**
	 * 与えられたクライアント情報をDBに保存する。
     *
	 * @param context
     * @param providerPackageName プロバイダのpackage名
     * @param packageName クライアントのpackage名
     * @param agreement ユーザー許諾情報
     * @param operatingMode 測位モード
     * @param libVersion ライブラリバージョン
     * @return true:登録成功, false:登録失敗
	 */
	static boolean save(
            Context context,
            String providerPackageName,
            String packageName,
			int agreement,
			int operatingMode,
            String libVersion,
            String ipdbToken,
            int poiCategoryId) {
		Log.v(TAG,
				"save()"
						+ " packageName=" + packageName
						+ " agreement=" + agreement
                        + " operatingMode=" + operatingMode
						+ " libVersion=" + libVersion
                        + " poiCategory=" + poiCategoryId
		);
		// A null package name would make the lookup path client/package/null, so it is rejected
		// first.
		if (packageName == null) {
			Log.d(TAG, "packageName == null");
			return false;
		}

		// This lookup decides insert versus update. A failed query also returns null, which leads
		// to an insert attempt that replaceInto turns into an update on a UNIQUE conflict.
		Client item = Client.get(context, packageName, providerPackageName);
		boolean registered = true;
		if (item == null) {
			Log.d(TAG, "登録がないのでInsertする");
			registered = false;
			item = new Client();
		}

        Client newItem = Client.changePartially(item, packageName, agreement, operatingMode, libVersion, ipdbToken, poiCategoryId);
		// rethrow is true, so insert or update errors other than the UNIQUE conflict reach the
		// caller as exceptions.
		return Client.save(context, providerPackageName, newItem, registered, true);
	}

	/**
	 * 引数のクライアントリストのパッケージ名だけをクライアント情報としてDBに保存する。
	 * @param context
	 * @param providerPackageName
	 * @param packages
	 * @return true:登録成功, false:登録失敗
	 */
	static boolean save(Context context, String providerPackageName, List<String> packages){
		Log.v(TAG, "save() packages");
		if (packages == null) {
			Log.d(TAG, "packages == null");
			return false;
		}

		// Collects only inserts for packages not yet in the table, each setting just PACKAGE_NAME
		// and leaving the other columns to the database.
		ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		Uri uri = KlopProvider.getUri(providerPackageName, "client");
		// 全件取得
		List<Client> allData = gets(context, uri, null);

		for (String currentPackage : packages)
		{
			boolean registered = false;
			// Linear scan for each package, so the cost grows with packages times rows. A package
			// listed twice and not yet registered gets two inserts, and the second hits the UNIQUE
			// constraint.
			for (Client currentClient : allData)
			{
				if (currentPackage.equals(currentClient.mPackageName))
				{
					registered = true;
					break;
				}
			}
			if (!registered)
			{
				Log.d(TAG, "登録がないのでInsertする packageName=" + currentPackage);
				list.add(ContentProviderOperation.newInsert(uri)
								.withValue(CLIENT_TABLE.PACKAGE_NAME.name(), currentPackage)
								.build()
				);
			} else {
				Log.d(TAG, "登録が既にあるので何もしない packageName=" + currentPackage);
			}
		}

		// When there is nothing new, returns true without contacting the provider.
		if (list.size() == 0) {
            // 新規追加なし
			return true;
		}

		try{
			ContentResolver resolver = context.getContentResolver();
			String authority = KlopProvider.getAuthority(providerPackageName);
			resolver.applyBatch(authority, list);
		}
		catch(Exception e){
			Log.d(TAG, e);
			// Any batch failure is logged and reported as SQLiteDiskIOException, so callers see
			// this one type whatever the cause.
			throw new SQLiteDiskIOException();
		}
		return true;
	}

    /**
     * 引数により新規登録 / 更新を行う。
     * @param context コンテキスト
     * @param item 登録するClient要素
     * @param registered true:更新, false:新規登録
     * @return true:処理成功, false:処理失敗
     */
	static boolean save(Context context, Client item, boolean registered) {
		// Writes to the calling app's own provider with rethrow false, so errors come back as
		// false.
		return save(context, context.getPackageName(), item, registered, false);
	}

	/**
	 * 既に登録があれば更新を、登録がなければ追加を行う。
	 *
	 * @param context コンテキスト
     * @param providerPackageName プロバイダpackage名
	 * @param item 登録するClient要素
     * @param registered trueの場合は更新処理、falseの場合は新規追加処理を行う。
     * @param rethrow 例外発生時に外部にRuntimeExceptionの送出を許可するフラグ
     * @return true:処理成功, false:処理失敗
	 */
	static boolean save(Context context, String providerPackageName, Client item, boolean registered, boolean rethrow) {
		Log.v(TAG, "save() client providerPackageName=" + providerPackageName);
		if (!registered) {
			// The insert time is stamped only for new rows, and the caller's item is modified.
			item.mInsertTime = System.currentTimeMillis();
		}
		return replaceInto(context, providerPackageName, item, registered, rethrow);
	}

	/**
	 * 既に登録があれば更新を、登録がなければ追加を行う。
     * insertがUNIQUE制約違反で失敗した場合はupdateを自動で行う。
	 *
	 * @param context コンテキスト
     * @param providerPackageName プロバイダpackage名
	 * @param item 登録するClient要素
	 * @param registered trueの場合は更新処理、falseの場合は新規追加処理を行う。
     * @param rethrow 例外発生時に外部にRuntimeExceptionの送出を許可するフラグ
     * @return true:処理成功, false:処理失敗
	 */
	private static boolean replaceInto(
			Context context,
			String providerPackageName,
			Client item,
			boolean registered,
			boolean rethrow) {
		Log.v(TAG, "replaceInto()");

		// A missing provider returns false before any values are built.
		if (!Util.isExsistProvider(context, providerPackageName)) {
			Log.d(TAG, "プロバイダが存在しない providerPackageName="+providerPackageName);
			return false;
		}

		ContentValues values = toContentValues(item);
		if (values == null) {
			Log.d(TAG, "values == null");
			return false;
		}
		ContentResolver resolver = context.getContentResolver();
		if (resolver == null) {
			Log.d(TAG, "resolver == null");
			return false;
		}

		Uri uri = KlopProvider.getUri(providerPackageName, "client");
		// An insert that succeeds returns at once. A UNIQUE conflict falls through to the update
		// below. Any other RuntimeException is rethrown or turned into false, depending on
		// rethrow.
		if (!registered) {

			try {
				resolver.insert(uri, values);
				Log.d(TAG, "Insert成功");
				return true;
			} catch (SQLiteConstraintException e) {
				// UNIQUE制約違反
				// 登録済みなのでINSERTで失敗した
				Log.d(TAG, "登録済みなのでUpdate");
			} catch (RuntimeException e) {
				if (rethrow) {
					throw e;
				}
				Log.d(TAG, "insertエラー");
				Log.d(TAG, e);
				return false;
			}
		}

		// Updates by package path using all columns in values, including INSERT_TIME. This path is
		// also the fallback after a failed insert.
		uri = KlopProvider.getUri(providerPackageName, "client/package/" + item.mPackageName);

		try {
			// The count of rows updated is ignored, so true is returned even when no row matched
			// the package.
			resolver.update(uri, values, null, null);
			return true;
		} catch (RuntimeException e) {
			if (rethrow) {
				throw e;
			}
			Log.d(TAG, "updateエラー");
			Log.d(TAG, e);
			return false;
		}
	}

	/**
	 * 指定されたパッケージ名に対応するクライアント情報を削除する。
	 *
	 * @param context コンテキスト
     * @param packageName クライアント側のpackage名
     * @return true:処理成功, false:処理失敗
	 */
	static boolean delete(Context context, String packageName) {
        // Deletes from the calling app's own provider.
        return delete(context, packageName, context.getPackageName());
	}

    /**
     * 指定されたパッケージ名に対応するクライアント情報を削除する。
     *
     * @param context コンテキスト
     * @param packageName クライアント側のpackage名
     * @param providerPackageName プロバイダのpackage名
     * @return true:処理成功, false:処理失敗
     */
    static boolean delete(Context context, String packageName, String providerPackageName) {
        Log.v(TAG, "delete()"
                + " packageName=" + packageName
                + " providerPackageName=" + providerPackageName
        );

        if (!Util.isExsistProvider(context, providerPackageName)) {
            Log.d(TAG, "プロバイダが存在しない providerPackageName=" + providerPackageName);
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return false;
        }

        // A null packageName produces the path client/package/null.
        Uri uri = KlopProvider.getUri(providerPackageName, "client/package/" + packageName);

        try {
            // The count of rows deleted is ignored; deleting an absent package still returns true.
            resolver.delete(uri, null, null);
            return true;
        } catch (RuntimeException e) {
            Log.d(TAG, "deleteエラー");
            Log.d(TAG, e);
            return false;
        }
    }

	/**
	 * 全てのクライアント情報をDBから削除する。
	 *
	 * @param context コンテキスト
     * @return true:処理成功, false:処理失敗
	 */
	static boolean deleteAll(Context context) {
        return deleteAll(context, context.getPackageName());
    }

	/**
	 * プロバイダのクライアント管理情報テーブルにある、全てのクライアント情報を削除する。
	 *
	 * @param context コンテキスト
	 * @param providerPackageName プロバイダのpackage名
     * @return true:処理成功, false:処理失敗
	 */
	static boolean deleteAll(Context context, String providerPackageName) {
		Log.v(TAG, "deleteAll()"
						+ " providerPackageName=" + providerPackageName
		);

        // Checked before isExsistProvider and getContentResolver, both of which need the context.
        if (context == null) {
            Log.d(TAG, "context == null");
            return false;
        }
        if (!Util.isExsistProvider(context, providerPackageName)) {
            Log.d(TAG, "プロバイダが存在しない providerPackageName="+providerPackageName);
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return false;
        }

        // The bare client path, with no package segment and no selection, targets the whole table.
        Uri uri = KlopProvider.getUri(providerPackageName, "client");
        try {
            resolver.delete(uri, null, null);
            return true;
        } catch (RuntimeException e) {
            Log.d(TAG, "deleteエラー");
            Log.d(TAG, e);
            return false;
        }
	}

	/**
	 * 指定されたクライアント情報で、DBの内容を置き換える。
	 *
	 * @param context コンテキスト
     * @param providerPackageName プロバイダのpackage名
	 * @param clients クライアント情報リスト
	 * @param doClear true:登録済みのクライアント情報をクリアする, false:クリアしない
     * @return true:処理成功, false:処理失敗
	 */
	static boolean replaceAll(Context context, String providerPackageName, List<Client> clients, boolean doClear) {
		Log.v(TAG, "replaceAll()");

		if (clients == null) {
			Log.d(TAG, "clients == null");
			return false;
		}

		if (!Util.isExsistProvider(context, providerPackageName))
		{
			Log.d(TAG, "プロバイダが存在しない providerPackageName="+providerPackageName);
			return false;
		}

		// With doClear, a failed delete stops here, before any batch is built.
		if (doClear) {
			if (!deleteAll(context, providerPackageName)) {
				Log.d(TAG, "deleteエラーなので処理中断");
				return false;
			}
		}

		ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        // Read after any clearing. With doClear, a successful delete leaves this empty, so
        // changePartially falls back to defaults for -1 and null fields.
        List<Client> allData = gets(context, providerPackageName);
		for (Client item : clients) {
			// When the package is not found, search returns null and changePartially starts from a
			// default Client.
			Client currentClient = search(allData, item.mPackageName);
			Client newClient = changePartially(
					currentClient,
                    item.mPackageName,
					item.mAgreement,
                    item.mOperatingMode,
					item.mLibVersion,
                    item.mIpdbToken,
					item.mPoiCategoryIds
			);

			ContentProviderOperation.Builder builder = null;
			Uri uri = KlopProvider.getUri(providerPackageName, "client/package/" + item.mPackageName);
			// With doClear every item is inserted. Otherwise each item becomes an update on its
			// package path, which changes nothing if that package has no row.
			if (doClear) {
				builder = ContentProviderOperation.newInsert(uri);
			} else {
				builder = ContentProviderOperation.newUpdate(uri);
			}
			builder.withValues(toContentValues(newClient));
			list.add(builder.build());
		}

		try {
			ContentResolver resolver = context.getContentResolver();
			String authority = KlopProvider.getAuthority(providerPackageName);
			// The operations go to the provider in one applyBatch call. Any exception turns into
			// false rather than being rethrown.
			resolver.applyBatch(authority, list);
		} catch (Exception e) {
			Log.d(TAG, e);
			return false;
		}
		return true;
	}

	/**
	 * クライアント情報のリストからpackage名がターゲットと等しいものを返す。
	 *
	 * @param clients 検索対象
	 * @param packageName 目標パッケージ
	 * @return Client型
	 */
	static Client search(List<Client> clients, String packageName) {
		// A null list gives null, the same as not found.
		if (clients == null) {
			Log.d(TAG, "search() return=null" + " clients == null");
			return null;
		}

		for (Client client : clients) {
			String token = client.mPackageName;
			// Entries with a null package name are skipped, and a null packageName never matches.
			// The first match wins.
			if (token == null)
				continue;

			if (token.equals(packageName)) {
				return client;
			}
		}

		Log.d(TAG, "search() return=null 見つからない target=" + packageName);
		return null;
	}

	/**
	 * 指定されたuriに対応するクライアントアプリの権限が適正であるか確認する。
	 *
	 * @param context	コンテキスト
	 * @param uri		検索条件URI
	 */
	@TargetApi(Build.VERSION_CODES.M)
	static void checkPermission(Context context, Uri uri) {
		Log.v(TAG, "checkPermission() uri=" + uri);

		Cursor cursor = null;
		try {
			// The cursor is only opened and closed. getCursor already catches query
			// RuntimeExceptions, so this catch handles the rest.
			cursor = getCursor(context, uri);
		} catch(RuntimeException e) {
			Log.d(TAG, "queryエラー");
			Log.d(TAG, e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
