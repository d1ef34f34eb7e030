/*
 * Maps the top-level element of a response onto one object whose fields hold each recognised
 * child. selector is called with the parser on a child element and checks that element's name. It
 * then either reads the element's text with XMLParser.getData or creates a fresh XBase subclass.
 * That subclass is handed to XMLParser.parseXML, which fills it from the nested elements and
 * returns it. Fields whose tag never appears keep their initial value.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every field starts null, or 0 for item_result, and is set only when its tag is met, so code
 * reading an XRoot must handle the unset case for each one.
 */
public class XRoot extends XBase {
	public XResult			result;
	public XUser			user;
	public XLinks			links;
	public XNotices			notices;
	public XVersionup		versionup;
	public XReports			reports;
	public XCategories		categories;
	public XParents			parents;
	public XApplication		application;
	public XCheck			check;
	public XApplications	applications;
	public XUpdateApplications	updateApplications;
	public XInstallApplications	installApplications;
	public XList			list;
	/**
	 * The URL strings take the element text exactly as sent, and nothing here checks its form; tag
	 * names differ in case and underscores from these field names, e.g. topurl_bu fills topUrlBU.
	 */
	public String			topUrl;
	public String			topUrlBU;
	public String			topUrlSt;
	public String			buUrl;
	public String			premiumUrl;
	public String			helpUrl;
	public String			category_url;
	public String			ranking_url;
	
	public XAgreement		agreement;
	public XDl				dl;
	public XPurchase		purchase;
	public XStatus			status;
	public XPermissions		permissions;
	public XSetting			setting;
	public XLicense			license;
	public XAuth			auth;
	public XImportant		important_point;
	public XMarketUpdateInfo market_update_info;
	public XAplUpdateInfo	apl_update_info;
	public XBravoVelId			bravovel_id;
	public XPacs			pacs;
	public XPac				pac;
	public XMonthlyBilling 	monthly_billing;
	public XItem			item;
	public XReceipts		receipts;
	public XReceipt			receipt;
	public XAdUser			ad_user;
	public XAdvetisements	advertisements;
	public XTargetingInfos	targetinginfos;
	/**
	 * Plain text values such as ids and tokens; each holds the last element text seen for its tag.
	 */
	public String			sub_id;
	public String			auonetoken;
	public String			bravovelSecrettoken;
	public XPayInfo			pay_info;
	public XBravovelInfo		bravovel_info;
	public String			auoneid_client;
	public XWebmoneyInfo	webmoney_info;
	public String			pay_over_flg;
	public XBuContract		bu_contract;
	public XAppLogUser		applog_user;
	public XCategoryIdList	category_id_list;
	public XOtherCategory	other_category;
	public XModelResponse	model_response;
	/**
	 * This null initialiser, like those on password_info, cancel_account, specified_id_result and
	 * comment, only restates Java's default.
	 */
	public String           specified_id_flg = null;
	public XPresetUpdateIntervalInfo presetUpdateIntervalInfo;
	public XArtifact		artifact;
	public XPayServices		pay_services;
	public XApplicationsPreset	applicationsPreset;
	public XPasswordInfo	password_info = null;
	public XCancelAccount	cancel_account = null;
	public XSpecifiedIdResult specified_id_result = null;
	public XApplicationsType1	applicationsType1;
	public XApplicationsType2	applicationsType2;
	public XAplNightTimeInfo	apl_nighttime_dl_info;
	public XNoPopupResumedApp	no_popup_resumed_app;
	public XAplWifiUpdateUnfo	apl_wifi_update_info;
	public XInstallerApp		installer_app;
	public String		comment = null;
	/**
	 * The only numeric field; because it starts at 0, a missing item_result tag and an explicit 0
	 * look the same to readers.
	 */
	public int			item_result = 0;
	public XBackupAplDlInfo	backup_apl_dl_info;
	public XPassdayInfo		passday_info;
	public XCustomer		customer;
	public XLayoutInfo		layout_info;
	public XElectricityUsage	electricity_usage;
	public XPointInfo		point_info;
	public XVideoContentsInfo	video_contents_info;
	public XBookContentsInfo	book_contents_info;
	public XLinkType		link_type;

	/**
	 * Names the element this class stands for, in the same way the other X classes name theirs.
	 */
	public String getSelfName() {return "root";}

	/**
	 * Handles the child element the parser is on. Branches compare the whole tag name,
	 * case-sensitively, and at most one matches. Each branch assigns rather than adds, so a
	 * repeated tag replaces the earlier value, and a tag with no branch does nothing.
	 */
	public void selector(XmlPullParser p) throws AppException {
		String tagName = p.getName();

		if ("result".equals(tagName)) {
			// The instance made here is passed to parseXML and the field then takes whatever
			// parseXML returns, so the stored object is the returned one.
			result = new XResult();
			result = XMLParser.parseXML(p,result);
		} else if ("user".equals(tagName)) {
			user = new XUser();
			user = XMLParser.parseXML(p,user);
		} else if ("links".equals(tagName)) {
			links = new XLinks();
			links = XMLParser.parseXML(p,links);
		} else if ("notices".equals(tagName)) {
			notices = new XNotices();
			notices = XMLParser.parseXML(p,notices);
		} else if ("versionup".equals(tagName)) {
			versionup = new XVersionup();
			versionup = XMLParser.parseXML(p,versionup);
		} else if ("reports".equals(tagName)) {
			reports = new XReports();
			reports = XMLParser.parseXML(p,reports);
		} else if ("categories".equals(tagName)) {
			categories = new XCategories();
			categories = XMLParser.parseXML(p,categories);
		} else if ("parents".equals(tagName)) {
			parents = new XParents();
			parents = XMLParser.parseXML(p,parents);
		} else if ("application".equals(tagName)) {
			application = new XApplication();
			application = XMLParser.parseXML(p,application);
		} else if ("check".equals(tagName)) {
			check = new XCheck();
			check = XMLParser.parseXML(p,check);
		} else if ("applications".equals(tagName)) {
			applications = new XApplications();
			applications = XMLParser.parseXML(p,applications);
		} else if ("update_applications".equals(tagName)) {
			updateApplications = new XUpdateApplications();
			updateApplications = XMLParser.parseXML(p,updateApplications);
		} else if ("install_applications".equals(tagName)) {
			installApplications = new XInstallApplications();
			installApplications = XMLParser.parseXML(p,installApplications);
		} else if ("list".equals(tagName)) {
			list = new XList();
			list = XMLParser.parseXML(p,list);
		} else if ("topurl".equals(tagName)) {
			// Text-only children start here: getData reads the element's content and no nested
			// object is built.
			topUrl = XMLParser.getData(p);
		} else if ("topurl_bu".equals(tagName)) {
			topUrlBU = XMLParser.getData(p);
		} else if ("topurl_st".equals(tagName)) {		
			topUrlSt = XMLParser.getData(p);
		} else if ("buurl".equals(tagName)) {		
			buUrl = XMLParser.getData(p);
		} else if ("premiumurl".equals(tagName)) {
			premiumUrl = XMLParser.getData(p);
		} else if ("helpurl".equals(tagName)) {		
			helpUrl = XMLParser.getData(p);
		} else if ("category_url".equals(tagName)) {
			category_url = XMLParser.getData(p);
		} else if ("ranking_url".equals(tagName)) {		
			ranking_url = XMLParser.getData(p);

		} else if ("agreement".equals(tagName)) {
			// From here most branches create the target inline inside the parseXML call, which
			// behaves like the two-step form above.
			agreement = XMLParser.parseXML(p,new XAgreement());
		} else if ("dl".equals(tagName)) {
			dl = XMLParser.parseXML(p,new XDl());
		} else if ("purchase".equals(tagName)) {
			purchase =(XPurchase)XMLParser.parseXML(p,new XPurchase());
		} else if ("status".equals(tagName)) {
			status = XMLParser.parseXML(p,new XStatus());
		}else if ("permissions".equals(tagName)) {
			permissions = XMLParser.parseXML(p,new XPermissions());
		} else if ("setting".equals(tagName)) {
			setting = XMLParser.parseXML(p,new XSetting());
		} else if ("license".equals(tagName)) {
			license =(XLicense)XMLParser.parseXML(p,new XLicense());
		} else if ("auth".equals(tagName)) {
			auth = XMLParser.parseXML(p,new XAuth());
		} else if ("important_point".equals(tagName)) {
			important_point = XMLParser.parseXML(p,new XImportant());
		} else if ("market_update_info".equals(tagName)) {
			market_update_info = XMLParser.parseXML(p,new XMarketUpdateInfo());
		} else if ("apl_update_info".equals(tagName)) {
			apl_update_info = XMLParser.parseXML(p,new XAplUpdateInfo());
		} else if ("bravovel_id".equals(tagName)) {
			bravovel_id = XMLParser.parseXML(p,new XBravoVelId());
		} else if ("pacs".equals(tagName)) {
			// pacs and pac are separate tags with separate fields; one does not fill the other.
			pacs = XMLParser.parseXML(p,new XPacs());
		} else if ("pac".equals(tagName)) {
			pac = XMLParser.parseXML(p,new XPac());
		} else if ("monthly_billing".equals(tagName)) {
			monthly_billing = XMLParser.parseXML(p,new XMonthlyBilling());
		} else if ("item".equals(tagName)) {
			item = XMLParser.parseXML(p,new XItem());
		} else if ("receipts".equals(tagName)) {
			receipts = new XReceipts();
			receipts = XMLParser.parseXML(p,receipts);
		} else if ("receipt".equals(tagName)) {
			receipt = XMLParser.parseXML(p,new XReceipt());
		} else if ("ad_user".equals(tagName)) {
			ad_user = XMLParser.parseXML(p,new XAdUser());
		} else if ("advertisements".equals(tagName)) {
			advertisements = XMLParser.parseXML(p,new XAdvetisements());
		} else if ("targetinginfos".equals(tagName)) {
			targetinginfos = XMLParser.parseXML(p,new XTargetingInfos());
		} else if ("sub_id".equals(tagName)) {
			sub_id = XMLParser.getData(p);
		} else if ("cp_bravovel_token".equals(tagName)) {
			auonetoken = XMLParser.getData(p);
		} else if ("cp_bravovel_token_secret".equals(tagName)) {
			bravovelSecrettoken = XMLParser.getData(p);
		} else if ("pay_info".equals(tagName)) {
			pay_info = XMLParser.parseXML(p,new XPayInfo());
		} else if ("bravovel_info".equals(tagName)) {
			bravovel_info = XMLParser.parseXML(p,new XBravovelInfo());
		} else if ("auoneid_client".equals(tagName)) {
			auoneid_client = XMLParser.getData(p);
		} else if ("webmoney_info".equals(tagName)) {
			webmoney_info = XMLParser.parseXML(p,new XWebmoneyInfo());
		} else if ("pay_over_flg".equals(tagName)) {
			pay_over_flg = XMLParser.getData(p);
		} else if ("bu_contract".equals(tagName)) {
			bu_contract = XMLParser.parseXML(p,new XBuContract());
		} else if ("applog_user".equals(tagName)) {
			applog_user = XMLParser.parseXML(p,new XAppLogUser());
		} else if ("category_id_list".equals(tagName)) {
			category_id_list = XMLParser.parseXML(p,new XCategoryIdList());
		} else if ("other_category".equals(tagName)) {
			other_category = XMLParser.parseXML(p,new XOtherCategory());
		} else if ("model_resp".equals(tagName)) {
			// The short tag model_resp fills model_response.
			model_response = XMLParser.parseXML(p,new XModelResponse());
		} else if ("specified_id_flg".equals(tagName)) {
			specified_id_flg = XMLParser.getData(p);
		} else if ("preset_update_interval_info".equals(tagName)) {
			presetUpdateIntervalInfo = XMLParser.parseXML(p,new XPresetUpdateIntervalInfo());
		} else if ("artifact_request".equals(tagName)) {
			// Field and tag differ here too: artifact_request fills artifact, and
			// preset_applications below fills applicationsPreset.
			artifact = XMLParser.parseXML(p, new XArtifact());
		} else if ("pay_services".equals(tagName)) {
			pay_services = XMLParser.parseXML(p, new XPayServices());
		} else if ("preset_applications".equals(tagName)) {
			applicationsPreset = new XApplicationsPreset();
			applicationsPreset = XMLParser.parseXML(p,applicationsPreset);
		} else if ("password_info".equals(tagName)) {
			password_info = XMLParser.parseXML(p,new XPasswordInfo());
		} else if ("cancel_account".equals(tagName)) {
			cancel_account = XMLParser.parseXML(p,new XCancelAccount());
		} else if ("specified_id_result".equals(tagName)) {
			specified_id_result = XMLParser.parseXML(p,new XSpecifiedIdResult());
		} else if ("applications_type1".equals(tagName)) {
			// applications_type1 and applications_type2 fill objects separate from applications,
			// so each list kind keeps its own field.
			applicationsType1 = XMLParser.parseXML(p,new XApplicationsType1());
		} else if ("applications_type2".equals(tagName)) {
			applicationsType2 = XMLParser.parseXML(p,new XApplicationsType2());
		} else if ("apl_nighttime_dl_info".equals(tagName)) {
			apl_nighttime_dl_info = XMLParser.parseXML(p,new XAplNightTimeInfo());
		} else if ("no_popup_resumed_app".equals(tagName)) {
			no_popup_resumed_app = XMLParser.parseXML(p,new XNoPopupResumedApp());
		} else if ("apl_wifi_update_info".equals(tagName)) {
			apl_wifi_update_info = XMLParser.parseXML(p,new XAplWifiUpdateUnfo());
		} else if ("installer_app".equals(tagName)) {
			installer_app = XMLParser.parseXML(p,new XInstallerApp());
		} else if ("comment".equals(tagName)) {
			comment = XMLParser.getData(p);
		} else if ("item_result".equals(tagName)) {
			// Integer.parseInt accepts only an optional sign and decimal digits, so "1" gives 1.
			// Empty, null or non-numeric text throws the unchecked NumberFormatException out of
			// selector, unlike XSetting, which wraps that case in AppException.
			item_result = Integer.parseInt(XMLParser.getData(p));
		} else if ("backup_apl_dl_info".equals(tagName)) {
			backup_apl_dl_info = XMLParser.parseXML(p,new XBackupAplDlInfo());
		} else if ("passday_info".equals(tagName)) {
			passday_info = XMLParser.parseXML(p,new XPassdayInfo());
		} else if ("customer".equals(tagName)) {
			customer = XMLParser.parseXML(p,new XCustomer());
		} else if ("layout_info".equals(tagName)) {
			layout_info = XMLParser.parseXML(p, new XLayoutInfo());
		} else if ("electricity_usage".equals(tagName)) {
			electricity_usage = XMLParser.parseXML(p, new XElectricityUsage());
		} else if ("point_info".equals(tagName)) {
			point_info = XMLParser.parseXML(p,new XPointInfo());
		} else if ("video_contents_info".equals(tagName)) {
			video_contents_info = XMLParser.parseXML(p,new XVideoContentsInfo());
		} else if ("book_contents_info".equals(tagName)) {
			book_contents_info = XMLParser.parseXML(p,new XBookContentsInfo());
		} else if ("link_type".equals(tagName)){
			// link_type is the last branch; a new tag is added as one more else-if here together
			// with its field above.
			link_type = XMLParser.parseXML(p,new XLinkType());
		}
	}
}
