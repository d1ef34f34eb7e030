/*
 * Works out which of three device auth types applies and, from that, loads an ID and a password
 * into the shared DataManager singleton. getDeviceAuthType tests for the token authenticator first
 * and then usesSafetyBox, which accepts either an enabled aST core or an installed settings
 * package. In the old-aST case, values are read from a content provider through
 * getDataFromSafetyBox. In the other cases, the ID comes from values stored locally through
 * KSLUtil keys. isAliasIdChanged compares the provider's alias ID with the stored one and latches
 * the outcome in mAliasIdChanged until clearAliasIdChanged runs.
 */
package com.lanretix.market.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lanretix.market.activity.ActivityCore;
import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.openlib.R;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KPackageManager;
import com.lanretix.market.util.KSLUtil;

import java.io.IOException;

public class ProtectedDataManager {

    /**
     * Base of every provider query: the ID or password key is appended as the last path segment,
     * e.g. the base plus SECURITY_DATA_BRAVOVEL_PW gives the password URI.
     */
    private static final String SECURITY_DATA_PROVIDER_BASE_URI = "content://com.lanretix.android.providers.securitydata.SecurityDataProvider/";
	private static final String SECURITY_DATA_COLUMN_FOR_VALUE = "value";
	private static final String SECURITY_DATA_BRAVOVEL_ID = "auoneid";
	private static final String SECURITY_DATA_BRAVOVEL_PW = "auoneid_passwd";
	/**
	 * Package whose presence, checked through KPackageManager.existsPackage in existsSafetyBox,
	 * counts as the old aST existing when the core is not enabled.
	 */
	private static final String DATA_ATATCH_APPLICATION_PKG = "com.lanretix.android.auoneidsetting";
	
	/**
	 * Created eagerly once per class load, so every getInstance caller shares the same
	 * mAliasIdChanged flag.
	 */
	private static ProtectedDataManager instance = new ProtectedDataManager();
	
	/*======================*/
	/*	 Device Auth Type   */
	/*======================*/
	/**
	 * 旧aST／新aSTのいずれも使用しない
	 */
    public static final int DEV_TYPE_NO_AST		= 0;
    /**
     * 旧aSTを使用する
     */
    public static final int DEV_TYPE_OLD_AST	= 1;
    /**
     * 新aSTを使用する
     */
    public static final int DEV_TYPE_NEW_AST	= 2;
    
    /*======================*/
	/*	 Flag   			*/
	/*======================*/
    /**
	 * エイリアスIDが変更されたかを保持するフラグ<br>
	 * isAliasIdChangedで設定され、clearAliasIdChangedで解除される
	 */
	private boolean mAliasIdChanged = false;
    
    /**
     * 外部からの生成を禁止する
     */
    private ProtectedDataManager(){
    	
    	// nop
    }

    /**
     * instance getter
     */
	public static ProtectedDataManager getInstance(){
		
		return instance;
	}
	
	/**
	 * セキュリティボックスを使用するかを判定して返す<br>
	 * セキュリティボックスが存在し、かつIS01以外の端末の場合に使用する
	 * @param context アプリケーションコンテキスト
	 * @return 判定結果 {@code true}：セキュリティボックスを使用する, {@code false}：セキュリティボックスを使用しない
	 */
	public boolean usesSafetyBox(Context context) {
		
		// Starts from plain existence; the model test below can only turn true into false, never
		// the reverse.
		boolean result = existsSafetyBox(context);
		
		// IS01は対象外とする
		String model = Build.MODEL;
		// Exact, case-sensitive match on Build.MODEL, so only that one model string is excluded.
		if ("IS01".equals(model)) {
			result = false;
		}
		return result;
	}
	
	/**
	 * セキュリティボックスの存在を確認する<br>
	 * 新aST（暗号箱）が有効かを判定し、無効の場合は
	 * 旧aST（セキュリティボックス）のインストール有無を
	 * PackageManagerから取得して判定する<br>
	 * @param context アプリケーションコンテキスト
	 * @return セキュリティボックスの存在 {@code true}：存在する, {@code false}：存在しない
	 */
	public boolean existsSafetyBox(Context context) {

		boolean result = false;
		
		// 新たな暗号箱が取得可能か
	    boolean isAstCore = BravoVelTokenAccessWrapper.isAstCoreEnabled(context);
	    // When the core is enabled the package lookup is skipped entirely, so the result is true
	    // whether or not the package is installed.
	    if (isAstCore) {
	    	// 暗号箱(新aST)が存在する場合
	    	result = true;
	    }
		// 旧aSTが存在するか(暗号箱が存在しない場合のみ取得)
	    else{
			KPackageManager pm;
			pm = new KPackageManager(context);
			result = pm.existsPackage(DATA_ATATCH_APPLICATION_PKG);
	    }
		
		return result;
	}
	
	/**
	 * セキュリティデータ保持アプリのContentProviderから値を読み出す
	 * @param context アプリケーションコンテキスト
	 * @param uri 取得対象のURI
	 * @return Value
	 * @throws CriticalException Cursorが取得できない場合
	 */
    private String getDataFromSafetyBox(Context context, Uri uri)
    				throws CriticalException{
		
        KLog.beginProcess("旧aSTからデータ取得", "Uri = " + uri);
        
        String theValue = null;
        
        Cursor cursor = null;
		try {
			// No projection, selection or sort order is passed; the URI alone selects the row.
			cursor = context.getContentResolver().query(uri, null, null, null, null);
            // ContentResolver.query returns null, for instance when no provider answers the URI;
            // this becomes a CriticalException so callers can tell a failure apart from a missing
            // value.
            if (null == cursor) {
                throw new CriticalException(context.getString(R.string.insmn_error_system));
            }
            // getColumnIndex gives -1 when the column is absent; in that case, or when there are
            // no rows, theValue stays null without any error. Only the first row is ever read.
            final int dataIndex = cursor.getColumnIndex(SECURITY_DATA_COLUMN_FOR_VALUE);
            
            if (dataIndex >= 0 && cursor.moveToFirst()) {
                theValue = cursor.getString(dataIndex);
            }
        }
        finally{
        	// Runs on both the normal path and the exception path, so the cursor is closed even
        	// when CriticalException or a read error leaves the method.
        	if (cursor != null) {
        		cursor.close();
        	}
        }

        // Only whether a value was found is logged, so the value itself, which may be a password,
        // never reaches the log.
        KLog.endProcess("旧aSTからデータ取得", "Value = " + (theValue == null ? "null" : "(set)"));

        return theValue;
	}

	/**
	 * 保護データを読み込み、DataManagerに設定する<br>
	 * IDには保存済みのシステムIDを、パスワードには旧aST利用時のみセキュリティボックスの値を設定する
	 * @param context　アプリケーションコンテキスト
	 */
	public void loadProtectedData(Context context) throws CriticalException {

		/*===================================*/
		/*	 システムID(AU ONE ID）を取得	 */
		/*===================================*/
		String theSystemId = loadSystemId(context);
		// Stays null unless the old-aST branch below sets it.
		String thePw = null;
				
		/*==========================*/
		/*	 保護データを取得		*/
		/*==========================*/
		switch (getDeviceAuthType(context)) {
			// getDeviceAuthType is recomputed on every call, re-checking the authenticator, the
			// core and the package each time.
			case DEV_TYPE_OLD_AST:
				/* 旧aSTにアクセス */
				//	ACCESS to Security Data Protection Service or ContentProvider
				thePw = getDataFromSafetyBox(context, 
										Uri.parse(SECURITY_DATA_PROVIDER_BASE_URI + SECURITY_DATA_BRAVOVEL_PW));
				break;
			case DEV_TYPE_NO_AST:
			case DEV_TYPE_NEW_AST:
			default:
				/*
				 * 旧aST以外ではパスワードはnullのまま
				 */
				break;
		}

		// Normalises empty to null, so DataManager only ever receives a non-empty string or null;
		// for example, a stored "" becomes null.
		if( TextUtils.isEmpty( theSystemId ) ) {
			theSystemId = null;
		}
		
		if( TextUtils.isEmpty( thePw ) ) {
			thePw = null;
		}

		// Both setters run every time, so values from an earlier load are always overwritten, with
		// null if nothing was found.
		DataManager.getInstance().setBravoVelId(theSystemId);
		DataManager.getInstance().setBravoVelPassword(thePw);
	}
	
	/**
	 * loadProtectedDataで読み込んだシステムID(au ID)を返す(未読込・未保存ならnull)
	 */
	public String getBravoVelId() {
		return DataManager.getInstance().getBravoVelId();
	}

	/**
	 * loadProtectedDataで読み込んだパスワードを返す(旧aST以外ではnull)
	 */
	public String getBravoVelPassword() {
		return DataManager.getInstance().getBravoVelPassword();
	}

	/**
	 * 保護データの中から、エイリアスIDだけ取得する<br>
	 * また、旧aST利用端末でない場合はエイリアスIDは取れない
	 * @param context アプリケーションコンテキスト
	 * @return エイリアスID
	 */
	public String getAliasBravoVelId(Context context){
		
		String aliasId = null;
		
		switch (getDeviceAuthType(context)) {
		case DEV_TYPE_OLD_AST:
			// A CriticalException caused by a missing cursor is swallowed here, so a provider
			// failure returns null, just as an absent or empty alias does.
			try {
				String aliasIdTemp = getDataFromSafetyBox(context, 
						Uri.parse(SECURITY_DATA_PROVIDER_BASE_URI + SECURITY_DATA_BRAVOVEL_ID));

				if(!TextUtils.isEmpty(aliasIdTemp)) {
					aliasId = aliasIdTemp;
				}
			} catch (CriticalException e) {
				// nop
			}
			
			break;
		case DEV_TYPE_NEW_AST:
		case DEV_TYPE_NO_AST:
		default:

			break;
		}
		
		return aliasId;
	}
	
	/**
	 * 現在有効なエイリアスIDを取得する<br>
	 * 旧aSTの場合はセキュリティボックスから取得し、<br>
	 * aSTを使用しない場合は端末に保存された値を返す<br>
	 * 新aSTの場合はnullを返す
	 * @param context アプリケーションコンテキスト
	 * @return エイリアスID
	 */
	public String getCurrentAliasBravoVelId(Context context) {
		
		String aliasId = null;
		
		switch (getDeviceAuthType(context)) {
			case DEV_TYPE_OLD_AST:
				try {
					// Refreshes DataManager's ID and password as a side effect before the alias is
					// read; if it throws, the alias read is skipped and null is returned.
					loadProtectedData(context);
					aliasId = getAliasBravoVelId(context);
				} catch (CriticalException e) {
					// nop
				}
				break;
			case DEV_TYPE_NEW_AST:
				break;
			case DEV_TYPE_NO_AST:
				// Returns whatever saveAliasId last stored, or null if nothing was saved.
				aliasId = loadAliasId(context);
				break;
		}
		
		return aliasId;
	}
	
	/**
	 * 保護データ管理機能（セキュリティボックス）の起動処理を行う
	 * 保護データ管理機能（セキュリティボックス）の起動処理画面へ遷移させる
	 */
	public void showDataAtatchApplication(ActivityCore activity){
		
	    boolean isAstCore = BravoVelTokenAccessWrapper.isAstCoreEnabled(activity);
	    // Does nothing unless the core is enabled; there is no fallback for the old aST.
	    if (isAstCore) {
	    	// 暗号箱が存在する場合は暗号箱を起動する
	    	BravoVelTokenAccessWrapper.startupAst(activity, null);
	    }
		
	}

	/**
	 * 保護データを保持しているか判定<br>
	 * 保護データを読み込み、読み込み後にIDを保持しているかを返す<br>
	 * エイリアスIDではなく、AU ONE IDを使用する
	 * @param activity アクティビティ
	 * @return 判定結果 {@code true}：有り, {@code false}：無し
	 */
	public boolean hasProtectedData(ActivityCore activity)
			throws CriticalException {

		// loadProtectedData runs first, so DataManager is refreshed before the check, and its
		// CriticalException propagates to the caller.
		boolean result = false;
		
		// セキュアデータを読み込む
		loadProtectedData(activity);
		
		// セキュアデータ有無判定時はエイリアス値ではなく、IDが保持されているかを見る
		
		switch (getDeviceAuthType(activity)) {
			case DEV_TYPE_OLD_AST:
				
				String bravoVelId = null;
				// Reads the ID key straight from the provider instead of DataManager. A null
				// cursor here throws CriticalException out of the method.
				bravoVelId = getDataFromSafetyBox(activity, 
						Uri.parse(SECURITY_DATA_PROVIDER_BASE_URI + SECURITY_DATA_BRAVOVEL_ID));
				if (!TextUtils.isEmpty(bravoVelId)) {
					result = true;
				}

				break;
			case DEV_TYPE_NO_AST:
			case DEV_TYPE_NEW_AST:
			default:
				/*
				 * ユーザ名／パスワード保持状態と判定すれば、それはログイン状態とみなす
				 */
				bravoVelId = DataManager.getInstance().getBravoVelId();
				// DataManager's ID was just set from the stored system ID by loadProtectedData, so
				// a missing or empty stored ID gives false.
				if (!TextUtils.isEmpty(bravoVelId)) {
					result = true;
				}

				break;
		}
		
		return result;
	}
	
	/**
	 * 取得できるエイリアスIDが変化したかを判定、および変化した状態をキャッシュして保持する<br>
	 * セキュリティボックスから取得したエイリアスIDと、保存済みのエイリアスIDとの不一致をもって判定する<br>
	 * セキュリティボックスを使用しない場合、新aSTの場合は未変化とする
	 * @param context アプリケーションコンテキスト
	 * @return 判定結果 {@code true}：変化あり, {@code false}：変化なし
	 */
	public boolean isAliasIdChanged(Context context) {
		
		// A device with both a safety box and the token authenticator passes the first test but is
		// excluded by the second.
		if (!usesSafetyBox(context) || (DEV_TYPE_NEW_AST == getDeviceAuthType(context))) {
			/*
			 * 旧aST非対応端末、新aST端末では無変化として返却する
			 */
			return false;
		}
		
		String savedAliasId = loadAliasId(context);
		String currentAliasId = getAliasBravoVelId(context);

		// Examples: stored "A" and current "B" gives true; stored null and current "A" gives true;
		// an empty current value, including a swallowed provider failure, gives true. Equal
		// non-empty values leave the flag as it was.
		if ((currentAliasId == null) || (currentAliasId.length() == 0) || !currentAliasId.equals(savedAliasId)) {
			mAliasIdChanged = true;
		}
		
		// Returns the latched flag, which may reflect an earlier call rather than this comparison.
		return mAliasIdChanged; 
	}
	
	/**
	 * isAliasIdChangedで一時保持した変化を削除する<br>
	 */
	public void clearAliasIdChanged() {
		
		mAliasIdChanged = false;
	}

	/**
	 * 認証種別を取得して返す<br>
	 * 「Token Authenticator」を持つ場合は新aST、<br>
	 * セキュリティボックスを使用する場合は旧aST、それ以外はaST未使用とする<br>
	 * @param context アプリケーションコンテキスト
	 * @return 認証種別
	 */
	public int getDeviceAuthType(Context context) {
		
		int result;
		
		// Order matters: the authenticator is tested before the safety box, so a device that has
		// both is NEW_AST.
		if (BravoVelTokenAccessWrapper.hasBravoVelTokenAuthenticator(context)) {
			// 新aSTを使用
			result = DEV_TYPE_NEW_AST;
		} else if (usesSafetyBox(context)) {
			// 旧aSTを使用する
			result = DEV_TYPE_OLD_AST;
		} else {
			// aSTを使用しない端末
			result = DEV_TYPE_NO_AST;
		}
		
		return result;
	}
	
	/**
	 * AU ONE IDを保存する<br>
	 * nullもしくは空文字のものが渡された場合は保存済みの値を削除する<br>
	 * セキュリティデータを扱うためのプリファレンスである<br>
	 * @param value 保存対象値
	 */
	public void SaveId(Context context, String value){

		KSLUtil ksf = new KSLUtil(context);
		
		{
			if  (TextUtils.isEmpty(value)){
				// While isStartupSetting is true, an empty value clears only the in-memory ID and
				// keeps the stored one; otherwise both are cleared.
				if   (!DataManager.getInstance().isStartupSetting())
				   ksf.delete("KEY_SYSTEM_AU_ONE_ID");
				DataManager.getInstance().setBravoVelId(null);
			} else {
		    	// A non-empty value is written to storage only; DataManager's in-memory ID is not
		    	// updated here.
		    	ksf.writeToKsfHashMapSimple("KEY_SYSTEM_AU_ONE_ID", value);
			}
		}
				
	};

	/**
	 * エイリアスIDを保存する<br>
	 * nullもしくは空文字のものが渡された場合は保存済みの値を削除する<br>
	 * セキュリティデータを扱うためのプリファレンスである
	 * @param value 保存対象値
	 */
	public void saveAliasId(Context context, String value){

		KSLUtil ksf = new KSLUtil(context);
		
		{
			if  (TextUtils.isEmpty(value)){
				// Same rule as SaveId, applied to the alias key and DataManager's alias field.
				if   (!DataManager.getInstance().isStartupSetting())
				   ksf.delete("KEY_ALIAS_AU_ONE_ID");
				DataManager.getInstance().setAliasBravovelId(null);
			} else {
		    	ksf.writeToKsfHashMapSimple("KEY_ALIAS_AU_ONE_ID", value);
			}
		}
				
	};
	
	/**
	 * 保存されたAU ONE IDを読み込む<br>
	 * 読み込みに失敗した場合はnullを返す
	 */
	public String loadSystemId(Context context){

		// Reads the value that SaveId wrote under the same key; loadProtectedData uses it as the
		// ID for every auth type.
		KSLUtil ksf = new KSLUtil(context);
		
		String value = null;
		{

			value = ksf.readToKsfHashMapSimple("KEY_SYSTEM_AU_ONE_ID");
			
		}
		return value;
				
	};
	
	/**
	 * 保存されたエイリアスIDを読み込む<br>
	 * 読み込みに失敗した場合はnullを返す
	 */
	public String loadAliasId(Context context){

		// Reads what saveAliasId wrote; isAliasIdChanged compares against it and
		// getCurrentAliasBravoVelId returns it when no aST is used.
		KSLUtil ksf = new KSLUtil(context);
		
		String value = null;
		{

			value = ksf.readToKsfHashMapSimple("KEY_ALIAS_AU_ONE_ID");
			
		}
		return value;
				
	};
}
