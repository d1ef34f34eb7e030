/*
 * Holds the result block of a response: a numeric code, a nested XMessages list and cca_code text.
 * The constants name known code values: 0 for success, 404 to 424 for not-found cases, and error
 * values from 501 to 599 plus 901. code starts at INVALID_RESULT_CODE (-1) and cca_code at an
 * empty string, so a result lacking those children keeps these defaults. Callers can compare code
 * with -1 to tell whether a code was read. A code that is not a plain integer becomes a
 * CriticalException.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.CriticalException;

import org.xmlpull.v1.XmlPullParser;

/**
 * パーサ共通リザルトクラス<br>
 * 結果関係を共通化して作った
 * 
 */
public class XResult extends XBase {

	/**
	 * Used only in selector; the other child names are written inline.
	 */
	private static final String TAG_CCA_CODE = "cca_code";
	/** リザルトコード キー */
	public static final String RESULT_CODE = "RESULT_CODE";

	// ( 3 * 100 ) ～
	/** リザルトコード 成功 */
	public static final int RESULT_CODE_SUCCESS = 0;
	/** リザルトコード WebAPIが見つからない */
	public static final int RESULT_CODE_NOT_FIND = 404;
	/** リザルトコード アプリケーションが見つからない */
	public static final int RESULT_CODE_NOT_FIND_APPLICATION = 414;
	/** リザルトコード カテゴリ内アプリケーションが大容量 */
	public static final int RESULT_CODE_NOT_FIND_A_LOT_APPLICATION_AT_CATEGORY = 424;

	// ( 5 * 100 ) ～
	/** リザルトコード 接続失敗 */
	public static final int CONNECTING_FAILED = 0;
	/** リザルトコード PC関連性なし */
	public static final int RESULT_CODE_NO_PC_RELATION = 501;
	/** リザルトコード パラメタエラー */
	public static final int RESULT_CODE_PARAMETER_ERROR = 502;
	/** リザルトコード サービスIDエラー */
	public static final int RESULT_CODE_SERVICE_ID_ERROR = 503;
	/** リザルトコード DBエラー */
	public static final int RESULT_CODE_DB_ERROR = 504;
	/** リザルトコード コネクションエラー */
	public static final int RESULT_CODE_CONNECTION_ERROR = 505;
	/** リザルトコード アプリ削除 */
	public static final int RESULT_CODE_APP_DELETED = 506;
	/** リザルトコード ニックネーム未設定 */
	public static final int RESULT_CODE_NICKNAME_ERROR = 507;
	/** リザルトコード 端末ルート化済み */
	public static final int RESULT_CODE_ROOTED_DEVICE_ERROR = 508;
	/** リザルトコード IPアドレスエラー */
	public static final int RESULT_CODE_IP_ERROR = 509;
	/** リザルトコード セキュリティパスワード未設定 */
	public static final int RESULT_CODE_SECURITY_PASSWORD_ERROR = 510;
	/** リザルトコード メイプルルールエラー */
	public static final int RESULT_CODE_MAPLE_RULE_ERROR = 511;
	/** リザルトコード メイプル認証エラー */
	public static final int RESULT_CODE_MAPLE_AUTHORTY_ERROR = 512;
	/** リザルトコード メイプル課金エラー */
	public static final int RESULT_CODE_MAPLE_PAY_ERROR = 513;
	/** リザルトコード メイプル認証機エラー */
	public static final int RESULT_CODE_MAPLE_AUTHY_ERROR = 516;
	/** リザルトコード メイプルセキュリティエラー */
	public static final int RESULT_CODE_MAPLE_SECURITY_ERROR = 517;
	/** リザルトコード バージョンアップ */
	public static final int RESULT_CODE_VERSIONUP_ERROR = 518;
	/** リザルトコード SIMカード未挿入 */
	public static final int RESULT_CODE_SIM_NOT_INSERT = 519;
	/** リザルトコード 未決済分残高エラー */
	public static final int RESULT_CODE_WITHOUT_PAYMENT_ERROR = 520;
	/** リザルトコード 残高不足エラー */
	public static final int RESULT_CODE_NOT_ENOUGH_BALANCE_ERROR = 521;
	/** リザルトコード 与信枠超エラー */
	public static final int RESULT_CODE_OVER_CREDIT_LIMIT = 521;
	/** リザルトコード サーバシステムエラー ( セルフ決済で使用 ) */
	public static final int RESULT_CODE_SERVER_SYSTEM_ERROR = 522;
	/** リザルトコードCOCOA認証エラー */
	public static final int RESULT_CODE_COCOA_AUTH_ERROR = 533;
	/** リザルトコードCaptchaエラー */
	public static final int RESULT_CODE_CAPTCHA_AUTH_ERROR = 534;
	/** リザルトコードライセンスエラー */
	public static final int RESULT_CODE_LICENSE_ERROR = 535;
	/** リザルトコードCOCOA認証不可エラー */
	public static final int RESULT_CODE_COCOA_CANNOT_AUTH_ERROR = 536;
	/** リザルトコードアイテムアップデート失敗エラー */
	public static final int RESULT_CODE_UPDATE_ITEM_FAILED = 537;
	/** リザルトコードアイテム購入済みエラー */
	public static final int RESULT_CODE_ITEM_PURCHASED_ERROR = 538;
	/** リザルトコードアイテム毎月課金済みエラー */
	public static final int RESULT_CODE_ALREADY_MONTHLY_CHARGES_ERROR = 539;
	/** リザルトコードアナウンスリブート通知 */
	public static final int RESULT_CODE_ALERT_REBOOT = 530;
	/** リザルトコードユーザ情報なしエラー */
	public static final int RESULT_CODE_NO_USER = 540;
	/** リザルトコードEZ決済ID取得エラー */
	public static final int RESULT_CODE_GOT_EZ_NUMBER_ERROR = 541;
	/** リザルトコードAU決済選択 ０元ポイントなしエラー */
	public static final int RESULT_CODE_AU_SELECT_NO_FREE_ERROR = 542;
	/** リザルトコードお財布上限超過エラー */
	public static final int RESULT_CODE_OVER_WALLER_LIMIT = 543;
	/** リザルトコード優遇セキュリティエラー */
	public static final int RESULT_CODE_HONEY_SEC_PW_ERROR = 544;
	/** リザルトコードサービス連携エラー */
	public static final int RESULT_CODE_SERVICES_LNK_ERROR = 545;
	/** リザルトコードサービス終了エラー */
	public static final int RESULT_CODE_SERVICE_END = 550;
	/** リザルトコードスマートパスアップグレードエラー */
	public static final int RESULT_CODE_SMART_PASS_UPGRADE_ERROR = 551;
	/** リザルトコード共通エラー */
	public static final int RESULT_CODE_MAPLE_COMMON_ERROR = 555;
	/** リザルトコード広告同意エラー */
	public static final int RESULT_CODE_AD_AGREEMENT_ERROR = 563;
	/** リザルトコードBU同意済みエラー */
	public static final int RESULT_CODE_BU_ALREADY_REGISTERED_ERROR = 564;
	/** リザルトコードBU同意エラー */
	public static final int RESULT_CODE_BU_NOT_REGISTERED_ERROR = 566;
	/** リザルトコードライセンス上限エラー */
	public static final int RESULT_CODE_LICENSE_LIMIT_ERROR = 567;
	/** リザルトコード非サポート機種 */
	public static final int RESULT_CODE_UNSUPPORTED_DEVICE_ERROR = 565;
	/** リザルトコード au ID とパスワードが一致しない場合 */
	public static final int RESULT_CODE_ACCOUNT_UNMATCH_ERROR = 580;
	/** リザルトコードサブスクリプション登録エラー */
	public static final int RESULT_CODE_SUBSCRIBE_ERROR = 581;
	/** リザルトコードサブスクリプション登録解除エラー */
	public static final int RESULT_CODE_UNSUBSCRIBE_ERROR = 582;
	/** リザルトコード auIDパスワード変更周期切れエラー */
	public static final int RESULT_CODE_PASSWORD_FORCE_CHANGE_ERROR = 579;
	/** リザルトコード auID パスワードが規定フォーマットでない 場合 */
	public static final int RESULT_CODE_PASSWORD_FORMAT_ERROR = 578;
	/** リザルトコード AUONEトークンエラー */
	public static final int RESULT_CODE_BRAVOVEL_TOKEN_ERROR = 590;
	/** decisyロック済みエラー */
	public static final int RESULT_CODE_DEISY_LOCK_ERROR = 589;
	/** 所有権情報リミット */
	public static final int RESULT_CODE_TOKEN_LIMIT_ERROR = 588;
	/** アイテム定義検証エラー */
	public static final int RESULT_CODE_ITEM_VERIFICATION = 594;
	/** メンテナンス */
	public static final int RESULT_CODE_SERVER_MAINTENANCE = 599;
	/** リザルトコード Stb 光事業者 TOKEN エラー */
	public static final int RESULT_CODE_STB_TOKEN_ERROR = 901;
	/** リザルトコード 無効値 */
	public static final int INVALID_RESULT_CODE = -1;
	
	/** リザルトコード */
	public int code = INVALID_RESULT_CODE;
	/** メッセージリスト */
	public XMessages messages;
	/** ccaコード **/
	public String cca_code = "";

	@Override
	public String getSelfName() {
		return "result";
	}

	/**
	 * Dispatches on parser.getName(). code, messages and cca_code are read, and any other name
	 * does nothing.
	 */
	@Override
	public void selector(XmlPullParser parser) throws AppException {

		// The catch covers all three branches but targets the parseInt call. Other exceptions from
		// getData or parseXML propagate unchanged.
		try {
			if ("code".equals(parser.getName())) {
				// parseInt accepts only an optional sign and decimal digits. "0" gives
				// RESULT_CODE_SUCCESS, while " 0", "5.0" or an empty string throw
				// NumberFormatException. "-1" parses to INVALID_RESULT_CODE, which cannot be told
				// apart from a missing code. Several constants share values: 521 is both
				// RESULT_CODE_NOT_ENOUGH_BALANCE_ERROR and RESULT_CODE_OVER_CREDIT_LIMIT, and
				// CONNECTING_FAILED equals 0. Comparing with either name therefore matches both,
				// and a switch cannot list both as separate cases.
				this.code = Integer.parseInt(XMLParser.getData(parser));

			} else if ("messages".equals(parser.getName())) {
				// A new XMessages is built for each messages child and replaced by what parseXML
				// returns, so a repeated child drops the earlier list.
				this.messages = new XMessages();
				this.messages = XMLParser.parseXML(parser, this.messages);
			} else if (TAG_CCA_CODE.equals(parser.getName())) {
				// Overwrites the empty-string default; with a repeated cca_code the last value is
				// kept.
				this.cca_code = XMLParser.getData(parser);
			}
		} catch (NumberFormatException e) {
			// NumberFormatExceptionは数値変換失敗時（数値以外の文字列など）にthrowされます
			throw new CriticalException(e);
		}
	}
}
