/*
 * Builds one application record from an application element. selector compares the parser's
 * current element name with a long chain of literal tag names. Simple children have their value
 * read by XMLParser.getData into a string field, while screenshots, permissions, consent_list,
 * user_information and rate_call are handed to XMLParser.parseXML with a fresh object of their own
 * type, and the result is kept in the field. Unmatched names are ignored, and every simple value
 * stays a string, including prices, sizes, dates and flags.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

/**
 * アプリ詳細情報
 */
public class XApplication extends XBase {
	/** 自分のタグ名 */
	private static final String TAG_SELF = "application";

	/** アプリケーションID */
	public String application_id;

	/** アプリケーション名 */
	public String application_name;

	/** アプリバージョン */
	public String application_version;

	/** アプリバージョンコード */
	public String application_version_code;

	/** アプリサイズ */
	public String data_size;

	/** サポートOS */
	public String support_version;

	/** 最大サポートOS */
	public String support_version_upper;

	/** パッケージ名 */
	public String package_name;

	/** 署名 */
	public String signature;

	/** ダウンロードフラグ */
	public String download_flg;

	/** 価格区分 */
	public String price_type;

	/** 価格 */
	public String price;

	/** サンプルオプションフラグ */
	public String sampleOption;

	/** ツールオプションフラグ */
	public String toolOption;

	/** 月額PAC決済フラグ */
	public String pac_monthly_account_flg;

	/** Application Status */
	public String application_status;

	/** Delivery Root Type */
	public String delivery_root_type;

	/** Initial Setting App Flg */
	public String initial_setting_apl_flg;

	/** Main Category */
	public String main_category;

	/** Sub Category */
	public String sub_category;

	/** Sub Sub Category */
	public String sub_sub_category;

	/** Rank */
	public String rank;

	/** アプリ詳細 */
	public String contents;

	/** 一続きプロファイル付与フラグ */
	public String dt;

	/** 再生開始フラグ */
	public String rs_type;

	/** PAC決済フラグ */
	public String pac_account_flg;

	/** 登録日時 */
	public String insert_date;

	/** 公開期限 */
	public String release_date;

	/** ダウンロード日時 */
	public String download_date;

	/** ダウンロード状態 */
	public String download_status;

	/** お試し区分 */
	public String passday_aplflg;

	/** フィードバック評価・平均値 */
	public String feedback_average;

	/** フィードバック評価・件数 */
	public String feedback_total;

	/** キャンペーン対象フラグ */
	public String campaign_flg;

	/** キャンペーン開始日 */
	public String campaign_start_date;

	/** キャンペーン終了日 */
	public String campaign_end_date;

	/** キャンペーン期間 */
	public String campaign_period;

	/** プロバイダ担当フラグ */
	public String install_flg;

	/** インストールロケーション */
	public String install_location;

	/** コピー防止フラグ */
	public String copyprotection;

	/** サイレントインストールコンテンツ */
	public String silent_install_apl_flg;

	/** 説明文 */
	public String shoulder;

	/** フィードバック・コメント */
	public String comment_total;

	/** 作者名 */
	public String creator;

	/** 作者用URL */
	public String creator_url;

	/** 作者問い合わせ先メール */
	public String creator_mail;

	/** アイコンURL */
	public String icon_url;

	/** ダウンロードURL */
	public String download_url;

	/** DL推奨フラグ */
	public String recommend;

	/** 公開フラグ */
	public String public_flag;

	/** テスト配信中 */
	public String delivery_kind;

	/** 塔載禁止フラグ */
	public String hidden;

	/** 削除フラグ */
	public String del;

	/** 規約URL */
	public String agreement_url;

	/** 規約 */
	public String terms;

	/** コンテンツククリフラグ */
	public String sda_flg;

	/** 本店掲載 */
	public String apl_dl_flg;

	/** 提供形式 */
	public String provide_form;

	/** 提供先種別 */
	public String provide_target;

	/** 配信方式種別 */
	public String delivery_type;

	/** バージョンアップ通知フラグ */
	public String ask_flg;

	/** バックアップフラグ */
	public String bu_exist_flg;

	/** ダウンロードURL */
	public String dl_url;

	/** 返品区分 */
	public String cooling_off;

	/** method_flg */
	public String method_flg;

	/** 契約状態 */
	public String contract_status;

	/**KDDIコンテンツマーク*/
	public String kddiCertified;

	/** screenshots */
	public XScreenShots screenshots;

	/** permissions */
	public XPermissions permissions;

	/** user_information */
	public XUserInformation user_information;

	/** consent_list */
	public XConsentList consent_list;

	/** rate_call */
	public XRateCall rate_call;

	/**
	 * application is also the child name that XApplications, XApplicationsType1 and
	 * XApplicationsType2 look for when they build records of this type.
	 */
	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * AppException here covers the checked exceptions of both getData and the nested parseXML
	 * calls, which this method does not catch and lets pass to its caller.
	 */
	@Override
	public void selector(XmlPullParser xmlPullParser) throws AppException {
		// getName is called anew in each test; the parser does not move between tests, so every
		// call returns the same name, and a child such as rank is compared with each earlier
		// literal before it matches. Matching is case-sensitive, so a differently cased tag falls
		// through unmatched.
		if ("application_id".equals(xmlPullParser.getName())) {
			this.application_id = XMLParser.getData(xmlPullParser);
		} else if ("application_name".equals(xmlPullParser.getName())) {
			this.application_name = XMLParser.getData(xmlPullParser);
		} else if ("application_version".equals(xmlPullParser.getName())) {
			this.application_version = XMLParser.getData(xmlPullParser);
		} else if ("application_version_code".equals(xmlPullParser.getName())) {
			this.application_version_code = XMLParser.getData(xmlPullParser);
		} else if ("data_size".equals(xmlPullParser.getName())) {
			// data_size is kept as the raw string; no unit or numeric check is applied here.
			this.data_size = XMLParser.getData(xmlPullParser);
		} else if ("support_version".equals(xmlPullParser.getName())) {
			this.support_version = XMLParser.getData(xmlPullParser);
		} else if ("support_version_upper".equals(xmlPullParser.getName())) {
			this.support_version_upper = XMLParser.getData(xmlPullParser);
		} else if ("release_date".equals(xmlPullParser.getName())) {
			this.release_date = XMLParser.getData(xmlPullParser);
		} else if ("package_name".equals(xmlPullParser.getName())) {
			this.package_name = XMLParser.getData(xmlPullParser);
		} else if ("signature".equals(xmlPullParser.getName())) {
			this.signature = XMLParser.getData(xmlPullParser);
		} else if ("download_flg".equals(xmlPullParser.getName())) {
			this.download_flg = XMLParser.getData(xmlPullParser);
		} else if ("price_type".equals(xmlPullParser.getName())) {
			this.price_type = XMLParser.getData(xmlPullParser);
		} else if ("price".equals(xmlPullParser.getName())) {
			// price is stored as received, so an empty or non-numeric price passes through
			// unchanged.
			this.price = XMLParser.getData(xmlPullParser);
		} else if ("feedback_average".equals(xmlPullParser.getName())) {
			this.feedback_average = XMLParser.getData(xmlPullParser);
		} else if ("feedback_total".equals(xmlPullParser.getName())) {
			this.feedback_total = XMLParser.getData(xmlPullParser);
		} else if ("shoulder".equals(xmlPullParser.getName())) {
			this.shoulder = XMLParser.getData(xmlPullParser);
		} else if ("comment_total".equals(xmlPullParser.getName())) {
			this.comment_total = XMLParser.getData(xmlPullParser);
		} else if ( "contents".equals(xmlPullParser.getName()) ) {
			this.contents = XMLParser.getData(xmlPullParser);
		} else if ( "screenshots".equals( xmlPullParser.getName() ) ) {
			// The field is first set to a new XScreenShots, which is passed to parseXML, and then
			// replaced by whatever parseXML returns; if parseXML throws, the outer assignment
			// never runs and the field keeps the object that was passed in.
			this.screenshots = XMLParser.parseXML(xmlPullParser, this.screenshots = new XScreenShots());
		} else if ("cooling_off".equals(xmlPullParser.getName())) {
			this.cooling_off = XMLParser.getData(xmlPullParser);
		} else if ("creator".equals(xmlPullParser.getName())) {
			this.creator = XMLParser.getData(xmlPullParser);
		} else if ("creator_url".equals(xmlPullParser.getName())) {
			this.creator_url = XMLParser.getData(xmlPullParser);
		} else if ("KDDICertified".equals(xmlPullParser.getName())) {
			// This tag is spelt in mixed case and maps to a camel-case field; because equals is
			// case-sensitive, an all-lower-case spelling of the tag would not match.
			this.kddiCertified = XMLParser.getData(xmlPullParser);
		} else if ("creator_mail".equals(xmlPullParser.getName())) {
			this.creator_mail = XMLParser.getData(xmlPullParser);
		} else if ("icon_url".equals(xmlPullParser.getName())) {
			this.icon_url = XMLParser.getData(xmlPullParser);
		} else if ("download_url".equals(xmlPullParser.getName())) {
			this.download_url = XMLParser.getData(xmlPullParser);
		} else if ("public".equals(xmlPullParser.getName())) {
			// The tag public is stored in public_flag because public is a reserved word in Java
			// and cannot name a field.
			this.public_flag = XMLParser.getData(xmlPullParser);
		} else if ("del".equals(xmlPullParser.getName())) {
			this.del = XMLParser.getData(xmlPullParser);
		} else if ("agreement_url".equals(xmlPullParser.getName())) {
			this.agreement_url = XMLParser.getData(xmlPullParser);
		} else if ("delivery_type".equals(xmlPullParser.getName())) {
			this.delivery_type = XMLParser.getData(xmlPullParser);
		} else if ("sda_flg".equals(xmlPullParser.getName())) {
			this.sda_flg = XMLParser.getData(xmlPullParser);
		} else if ("ask_flg".equals(xmlPullParser.getName())) {
			this.ask_flg = XMLParser.getData(xmlPullParser);
		} else if ("install_flg".equals(xmlPullParser.getName())) {
			this.install_flg = XMLParser.getData(xmlPullParser);
		} else if ("method_flg".equals(xmlPullParser.getName())) {
			this.method_flg = XMLParser.getData(xmlPullParser);
		} else if ("pac_account_flg".equals(xmlPullParser.getName())) {
			this.pac_account_flg = XMLParser.getData(xmlPullParser);
		} else if ("SampleOption".equals(xmlPullParser.getName())) {
			// This tag and ToolOption start with a capital letter and match only that exact
			// spelling; their fields use lower camel case.
			this.sampleOption = XMLParser.getData(xmlPullParser);
		} else if ("ToolOption".equals(xmlPullParser.getName())) {
			this.toolOption = XMLParser.getData(xmlPullParser);
		} else if ("pac_monthly_account_flg".equals(xmlPullParser.getName())) {
			this.pac_monthly_account_flg = XMLParser.getData(xmlPullParser);
		} else if ("permissions".equals(xmlPullParser.getName())) {
			// permissions follows the same pattern as screenshots: a fresh object is assigned
			// first and then replaced by parseXML's result.
			this.permissions = XMLParser.parseXML(xmlPullParser, this.permissions = new XPermissions());
		} else if ("campaign_flg".equals(xmlPullParser.getName())) {
			this.campaign_flg = XMLParser.getData(xmlPullParser);
		} else if ("campaign_start_date".equals(xmlPullParser.getName())) {
			// campaign_start_date and campaign_end_date are stored independently; nothing here
			// checks that the start comes before the end.
			this.campaign_start_date = XMLParser.getData(xmlPullParser);
		} else if ("campaign_end_date".equals(xmlPullParser.getName())) {
			this.campaign_end_date = XMLParser.getData(xmlPullParser);
		} else if ("campaign_period".equals(xmlPullParser.getName())) {
			this.campaign_period = XMLParser.getData(xmlPullParser);
		} else if ("hidden".equals(xmlPullParser.getName())) {
			this.hidden = XMLParser.getData(xmlPullParser);
		} else if ("insert_date".equals(xmlPullParser.getName())) {
			this.insert_date = XMLParser.getData(xmlPullParser);
		} else if ("apl_dl_flg".equals(xmlPullParser.getName())) {
			this.apl_dl_flg = XMLParser.getData(xmlPullParser);
		} else if ("provide_form".equals(xmlPullParser.getName())) {
			this.provide_form = XMLParser.getData(xmlPullParser);
		} else if ("provide_target".equals(xmlPullParser.getName())) {
			this.provide_target = XMLParser.getData(xmlPullParser);
		} else if ("bu_exist_flg".equals(xmlPullParser.getName())) {
			this.bu_exist_flg = XMLParser.getData(xmlPullParser);
		} else if ("dl_url".equals(xmlPullParser.getName())) {
			// dl_url and download_url are separate tags with separate fields; neither is derived
			// from the other.
			this.dl_url = XMLParser.getData(xmlPullParser);
		} else if ("install_location".equals(xmlPullParser.getName())) {
			this.install_location = XMLParser.getData(xmlPullParser);
		} else if ("copyprotection".equals(xmlPullParser.getName())) {
			this.copyprotection = XMLParser.getData(xmlPullParser);
		} else if ("silent_install_apl_flg".equals(xmlPullParser.getName())) {
			this.silent_install_apl_flg = XMLParser.getData(xmlPullParser);
		} else if ("consent_list".equals(xmlPullParser.getName())) {
			// Unlike the other nested children, the field gets one new XConsentList here while
			// parseXML is given a second, separate one; the next statement replaces the field with
			// parseXML's result, so this first object remains only if parseXML throws.
			this.consent_list = new XConsentList();
			this.consent_list = XMLParser.parseXML(xmlPullParser, new XConsentList());
		} else if ("download_date".equals(xmlPullParser.getName())) {
			this.download_date = XMLParser.getData(xmlPullParser);
		} else if ("user_information".equals(xmlPullParser.getName())) {
			// Same pattern as screenshots: the fresh XUserInformation is assigned before the call
			// and then replaced by the returned object.
			this.user_information = XMLParser.parseXML(xmlPullParser, this.user_information = new XUserInformation());
		} else if ("rate_call".equals(xmlPullParser.getName())) {
			// Same pattern again for rate_call, with a fresh XRateCall.
			this.rate_call = XMLParser.parseXML(xmlPullParser, this.rate_call = new XRateCall());
		} else if ("download_status".equals(xmlPullParser.getName())) {
			this.download_status = XMLParser.getData(xmlPullParser);
		} else if ("application_status".equals(xmlPullParser.getName())) {
			this.application_status = XMLParser.getData(xmlPullParser);
		} else if ("delivery_root_type".equals(xmlPullParser.getName())) {
			this.delivery_root_type = XMLParser.getData(xmlPullParser);
		} else if ("dt".equals(xmlPullParser.getName())) {
			this.dt = XMLParser.getData(xmlPullParser);
		} else if ("rs_type".equals(xmlPullParser.getName())) {
			this.rs_type = XMLParser.getData(xmlPullParser);
		} else if ("passday_aplflg".equals(xmlPullParser.getName())) {
			this.passday_aplflg = XMLParser.getData(xmlPullParser);
		} else if ("delivery_kind".equals(xmlPullParser.getName())) {
			this.delivery_kind = XMLParser.getData(xmlPullParser);
		} else if ("contract_status".equals(xmlPullParser.getName())) {
			this.contract_status = XMLParser.getData(xmlPullParser);
		} else if ("recommend".equals(xmlPullParser.getName())) {
			this.recommend = XMLParser.getData(xmlPullParser);
		} else if ("terms".equals(xmlPullParser.getName())) {
			this.terms = XMLParser.getData(xmlPullParser);
		} else if ("initial_setting_apl_flg".equals(xmlPullParser.getName())) {
			this.initial_setting_apl_flg = XMLParser.getData(xmlPullParser);
		} else if ("main_category".equals(xmlPullParser.getName())) {
			// The three category levels are read independently, so a sub_sub_category is stored
			// even when sub_category or main_category is absent.
			this.main_category = XMLParser.getData(xmlPullParser);
		} else if ("sub_category".equals(xmlPullParser.getName())) {
			this.sub_category = XMLParser.getData(xmlPullParser);
		} else if ("sub_sub_category".equals(xmlPullParser.getName())) {
			this.sub_sub_category = XMLParser.getData(xmlPullParser);
		} else if ("rank".equals(xmlPullParser.getName())) {
			// A repeated string child overwrites its earlier value, and a repeated nested child
			// replaces the earlier object with the newly parsed one; any name not in this chain,
			// including a misspelt one, is skipped with no error.
			this.rank = XMLParser.getData(xmlPullParser);
		} 
	}

}
