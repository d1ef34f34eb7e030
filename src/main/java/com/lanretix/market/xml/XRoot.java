package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Result of parsing the top-level "root" element. Each recognised child element fills one field. A
 * field whose element never appears keeps its initial value: null, or 0 for item_result.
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
	 * Stays 0 when the response has no item_result element, so a real 0 cannot be told apart from
	 * an absent one.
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

	public String getSelfName() {return "root";}

	/**
	 * Tag names are compared exactly and case-sensitively. A name with no branch leaves every
	 * field unchanged. A tag that appears twice overwrites the field, so only the last occurrence
	 * is kept.
	 */
	public void selector(XmlPullParser p) throws AppException {
		String str = p.getName();

		if ("result".equals(str)) {
			result = new XResult();
			// The field holds whatever parseXML returns. The instance created just above only
			// seeds the call.
			result = (XResult)XMLParser.parseXML(p,result);
		} else if ("user".equals(str)) {
			user = new XUser();
			user = (XUser)XMLParser.parseXML(p,user);
		} else if ("links".equals(str)) {
			links = new XLinks();
			links = (XLinks)XMLParser.parseXML(p,links);
		} else if ("notices".equals(str)) {
			notices = new XNotices();
			notices = (XNotices)XMLParser.parseXML(p,notices);
		} else if ("versionup".equals(str)) {
			versionup = new XVersionup();
			versionup = (XVersionup)XMLParser.parseXML(p,versionup);
		} else if ("reports".equals(str)) {
			reports = new XReports();
			reports = (XReports)XMLParser.parseXML(p,reports);
		} else if ("categories".equals(str)) {
			categories = new XCategories();
			categories = (XCategories)XMLParser.parseXML(p,categories);
		} else if ("parents".equals(str)) {
			parents = new XParents();
			parents = (XParents)XMLParser.parseXML(p,parents);
		} else if ("application".equals(str)) {
			application = new XApplication();
			application = (XApplication)XMLParser.parseXML(p,application);
		} else if ("check".equals(str)) {
			check = new XCheck();
			check = (XCheck)XMLParser.parseXML(p,check);
		} else if ("applications".equals(str)) {
			applications = new XApplications();
			applications = (XApplications)XMLParser.parseXML(p,applications);
		} else if ("update_applications".equals(str)) {
			updateApplications = new XUpdateApplications();
			updateApplications = (XUpdateApplications)XMLParser.parseXML(p,updateApplications);
		} else if ("install_applications".equals(str)) {
			installApplications = new XInstallApplications();
			installApplications = (XInstallApplications)XMLParser.parseXML(p,installApplications);
		} else if ("list".equals(str)) {
			list = new XList();
			list = (XList)XMLParser.parseXML(p,list);
		} else if ("topurl".equals(str)) {
			topUrl = XMLParser.getData(p);
		} else if ("topurl_bu".equals(str)) {
			topUrlBU = XMLParser.getData(p);
		} else if ("topurl_st".equals(str)) {		
			topUrlSt = XMLParser.getData(p);
		} else if ("buurl".equals(str)) {		
			buUrl = XMLParser.getData(p);
		} else if ("premiumurl".equals(str)) {
			premiumUrl = XMLParser.getData(p);
		} else if ("helpurl".equals(str)) {		
			helpUrl = XMLParser.getData(p);
		} else if ("category_url".equals(str)) {
			category_url = XMLParser.getData(p);
		} else if ("ranking_url".equals(str)) {		
			ranking_url = XMLParser.getData(p);

		} else if ("agreement".equals(str)) {
			agreement =(XAgreement)XMLParser.parseXML(p,new XAgreement());
		} else if ("dl".equals(str)) {
			dl =(XDl)XMLParser.parseXML(p,new XDl());
		} else if ("purchase".equals(str)) {
			purchase =(XPurchase)XMLParser.parseXML(p,new XPurchase());
		} else if ("status".equals(str)) {
			status =(XStatus)XMLParser.parseXML(p,new XStatus());
		}else if ("permissions".equals(str)) {
			permissions =(XPermissions)XMLParser.parseXML(p,new XPermissions());
		} else if ("setting".equals(str)) {
			setting =(XSetting)XMLParser.parseXML(p,new XSetting());
		} else if ("license".equals(str)) {
			license =(XLicense)XMLParser.parseXML(p,new XLicense());
		} else if ("auth".equals(str)) {
			auth = (XAuth)XMLParser.parseXML(p,new XAuth());
		} else if ("important_point".equals(str)) {
			important_point = (XImportant)XMLParser.parseXML(p,new XImportant());
		} else if ("market_update_info".equals(str)) {
			market_update_info = (XMarketUpdateInfo)XMLParser.parseXML(p,new XMarketUpdateInfo());
		} else if ("apl_update_info".equals(str)) {
			apl_update_info = (XAplUpdateInfo)XMLParser.parseXML(p,new XAplUpdateInfo());
		} else if ("bravovel_id".equals(str)) {
			bravovel_id = (XBravoVelId)XMLParser.parseXML(p,new XBravoVelId());
		} else if ("pacs".equals(str)) {
			pacs = (XPacs)XMLParser.parseXML(p,new XPacs());
		} else if ("pac".equals(str)) {
			pac = (XPac)XMLParser.parseXML(p,new XPac());
		} else if ("monthly_billing".equals(str)) {
			monthly_billing = (XMonthlyBilling)XMLParser.parseXML(p,new XMonthlyBilling());
		} else if ("item".equals(str)) {
			item = (XItem)XMLParser.parseXML(p,new XItem());
		} else if ("receipts".equals(str)) {
			receipts = new XReceipts();
			receipts = (XReceipts)XMLParser.parseXML(p,receipts);
		} else if ("receipt".equals(str)) {
			receipt =(XReceipt)XMLParser.parseXML(p,new XReceipt());
		} else if ("ad_user".equals(str)) {
			ad_user = (XAdUser)XMLParser.parseXML(p,new XAdUser());
		} else if ("advertisements".equals(str)) {
			advertisements = (XAdvetisements)XMLParser.parseXML(p,new XAdvetisements());
		} else if ("targetinginfos".equals(str)) {
			targetinginfos = (XTargetingInfos)XMLParser.parseXML(p,new XTargetingInfos());
		} else if ("sub_id".equals(str)) {
			sub_id = XMLParser.getData(p);
		} else if ("cp_bravovel_token".equals(str)) {
			auonetoken = XMLParser.getData(p);
		} else if ("cp_bravovel_token_secret".equals(str)) {
			bravovelSecrettoken = XMLParser.getData(p);
		} else if ("pay_info".equals(str)) {
			pay_info = (XPayInfo)XMLParser.parseXML(p,new XPayInfo());
		} else if ("bravovel_info".equals(str)) {
			bravovel_info = (XBravovelInfo)XMLParser.parseXML(p,new XBravovelInfo());
		} else if ("auoneid_client".equals(str)) {
			auoneid_client = XMLParser.getData(p);
		} else if ("webmoney_info".equals(str)) {
			webmoney_info = (XWebmoneyInfo)XMLParser.parseXML(p,new XWebmoneyInfo());
		} else if ("pay_over_flg".equals(str)) {
			pay_over_flg = XMLParser.getData(p);
		} else if ("bu_contract".equals(str)) {
			bu_contract =(XBuContract)XMLParser.parseXML(p,new XBuContract());
		} else if ("applog_user".equals(str)) {
			applog_user =(XAppLogUser)XMLParser.parseXML(p,new XAppLogUser());
		} else if ("category_id_list".equals(str)) {
			category_id_list =(XCategoryIdList)XMLParser.parseXML(p,new XCategoryIdList());
		} else if ("other_category".equals(str)) {
			other_category =(XOtherCategory)XMLParser.parseXML(p,new XOtherCategory());
		} else if ("model_resp".equals(str)) {
			model_response =(XModelResponse)XMLParser.parseXML(p,new XModelResponse());
		} else if ("specified_id_flg".equals(str)) {
			specified_id_flg = XMLParser.getData(p);
		} else if ("preset_update_interval_info".equals(str)) {
			presetUpdateIntervalInfo =(XPresetUpdateIntervalInfo)XMLParser.parseXML(p,new XPresetUpdateIntervalInfo());
		} else if ("artifact_request".equals(str)) {
			artifact = (XArtifact)XMLParser.parseXML(p, new XArtifact());
		} else if ("pay_services".equals(str)) {
			pay_services = (XPayServices)XMLParser.parseXML(p, new XPayServices());
		} else if ("preset_applications".equals(str)) {
			applicationsPreset = new XApplicationsPreset();
			applicationsPreset = (XApplicationsPreset)XMLParser.parseXML(p,applicationsPreset);
		} else if ("password_info".equals(str)) {
			password_info = (XPasswordInfo)XMLParser.parseXML(p,new XPasswordInfo());
		} else if ("cancel_account".equals(str)) {
			cancel_account = (XCancelAccount)XMLParser.parseXML(p,new XCancelAccount());
		} else if ("specified_id_result".equals(str)) {
			specified_id_result = (XSpecifiedIdResult)XMLParser.parseXML(p,new XSpecifiedIdResult());
		} else if ("applications_type1".equals(str)) {
			applicationsType1 = (XApplicationsType1)XMLParser.parseXML(p,new XApplicationsType1());
		} else if ("applications_type2".equals(str)) {
			applicationsType2 = (XApplicationsType2)XMLParser.parseXML(p,new XApplicationsType2());
		} else if ("apl_nighttime_dl_info".equals(str)) {
			apl_nighttime_dl_info = (XAplNightTimeInfo)XMLParser.parseXML(p,new XAplNightTimeInfo());
		} else if ("no_popup_resumed_app".equals(str)) {
			no_popup_resumed_app = (XNoPopupResumedApp)XMLParser.parseXML(p,new XNoPopupResumedApp());
		} else if ("apl_wifi_update_info".equals(str)) {
			apl_wifi_update_info = (XAplWifiUpdateUnfo)XMLParser.parseXML(p,new XAplWifiUpdateUnfo());
		} else if ("installer_app".equals(str)) {
			installer_app = (XInstallerApp)XMLParser.parseXML(p,new XInstallerApp());
		} else if ("comment".equals(str)) {
			comment = XMLParser.getData(p);
		} else if ("item_result".equals(str)) {
			// The text must parse as a decimal int. Empty, null, non-numeric or out-of-range text
			// makes Integer.parseInt throw NumberFormatException, and it is not wrapped here.
			item_result = Integer.parseInt(XMLParser.getData(p));
		} else if ("backup_apl_dl_info".equals(str)) {
			backup_apl_dl_info =(XBackupAplDlInfo)XMLParser.parseXML(p,new XBackupAplDlInfo());
		} else if ("passday_info".equals(str)) {
			passday_info = (XPassdayInfo)XMLParser.parseXML(p,new XPassdayInfo());
		} else if ("customer".equals(str)) {
			customer = (XCustomer)XMLParser.parseXML(p,new XCustomer());
		} else if ("layout_info".equals(str)) {
			layout_info = (XLayoutInfo)XMLParser.parseXML(p, new XLayoutInfo());
		} else if ("electricity_usage".equals(str)) {
			electricity_usage = (XElectricityUsage)XMLParser.parseXML(p, new XElectricityUsage());
		} else if ("point_info".equals(str)) {
			point_info =(XPointInfo)XMLParser.parseXML(p,new XPointInfo());
		} else if ("video_contents_info".equals(str)) {
			video_contents_info =(XVideoContentsInfo)XMLParser.parseXML(p,new XVideoContentsInfo());
		} else if ("book_contents_info".equals(str)) {
			book_contents_info =(XBookContentsInfo)XMLParser.parseXML(p,new XBookContentsInfo());
		} else if ("link_type".equals(str)){
			link_type =(XLinkType)XMLParser.parseXML(p,new XLinkType());
		}
	}
}
