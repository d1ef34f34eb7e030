/*
 * Lists every dialog kind the manager can show and maps each to a new DialogBase subclass through
 * createIns, which DialogManagerBase.showDialog calls once per request.
 */
package com.lanretix.market.dialog;

/**
 * アプリから表示するダイアログの種別
 */
public enum DialogType{
	/**
	 * Returned by reOpen when nothing is open; it has no dialog class.
	 */
	NONE,

	/** エラー表示-専用 */
	ERROR,
	
	/** KDDIアカウント設定ダイアログ*/
	OPEN_ATTATCH_APP,
	NO_PC_RELATION,
	/** 認証エラーダイアログ */
	AUTH_ERROR,

	/** 空き容量の不足*/
	NO_SPACE_STORAGE,


	/** 「はい」しかない、メッセージ表示するだけのシンプルなタイプ */
	YES_ONLY_MESSAGE,

	/** 通信進捗表示するダイアログ */
	TELEGRAM_PROGRESS,

	/** EZ番号取得ダイアログ */
	GET_EZ_NUMBER,

	/** 利用停止ダイアログ */
	DIALOG_SERVICE_END,
	
	/** 上限数オーバーダイアログ*/
	ID_LIMIT_OVER,
	
	/** 認証に失敗したときの、パスワードが未設定などのエラー時のダイアログ */
	ERROR_PASSWORD,
	
	/** ライセンス認証失敗ダイアログ */
	LICENSE_AUTH_ERROR,
	
	/** データセーバー設定誘導画面 */
	DATA_SAVER_ENABLE,
	
	;
	
	/**
	 * Returns a new instance on every call, so no state carries over between showings. NONE, and
	 * any constant without a case here, yields null, so a new constant needs a case before it can
	 * be shown.
	 */
	public DialogBase createIns(){
		switch(this){
		case ERROR:
			return new DialogError();
		case OPEN_ATTATCH_APP:
			return new DialogAtatchApp();
		case NO_PC_RELATION:
			return new DialogNoPcRelation();
		case AUTH_ERROR:
			return new DialogErrorForAuthorize();
		case NO_SPACE_STORAGE:
			return new DialogNoSpaceStorage();
		case YES_ONLY_MESSAGE:
			return new DialogYesOnlyMessage();
		case TELEGRAM_PROGRESS:
			return new DialogTelegramProgress();
		case GET_EZ_NUMBER:
			return new DialogGetEzNumber();
		case DIALOG_SERVICE_END:
			return new DialogServiceEnd();
		case ID_LIMIT_OVER:
			return new DialogIdLimitOver();
		case ERROR_PASSWORD:
			return new DialogErrorForPassword();
		case LICENSE_AUTH_ERROR:
			return new DialogLicenseAuthError();
		case DATA_SAVER_ENABLE:
			return new DialogDataSaverEnable();
		case NONE:
		default:
			return null;
		}
	}
}
