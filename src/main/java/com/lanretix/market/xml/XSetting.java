/*
 * Holds the settings block of a response, with fields set by selector, one per known child tag.
 * Nearly every value is kept as the element's raw text. Only control_request_interval and
 * control_request_count are converted, into boxed Long and Integer, and a value that will not
 * parse aborts with AppException. Unknown tags are ignored, and a repeated tag overwrites the
 * earlier value.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

public class XSetting extends XBase {
	/**
	 * Interval, time and period fields are plain strings; their units and format are not checked
	 * here, so an empty or malformed value is stored as received.
	 */
	public String		update_interval_info;
	public String		get_newpac_interval_info;
	public String		get_notice_interval_info;
	public String		market_update_interval_info;
	public String		market_update_start_times;
	public String		market_update_end_times;
	/**
	 * Boxed, so a missing tag leaves null, which stays distinct from a parsed 0.
	 */
	public Long			control_request_interval;
	public Integer		control_request_count;
	public String		au_one_id_link;
	public String		captcha_auth_url;
	public String		market_consumer_key;
	public String		market_consumer_secret;
	public String		comment_guideline_url;
	public String		show_app_interval_info;
	public String		ad_delivery_interval_info;
	public String		ad_delivery_start_time;
	public String		ad_delivery_end_time;
	public String		applog_count;
	public String		bu_price;
	public String		catv_logo_url;
	public String		important_info_redirect_url;
	public String		important_info_redirect_premium_url;
	public String		login_help_url;
	public String		set_password_url;
	public String		au_wifi_url;
	public String		au_wifi_size;
	public String		applog_url;
	public String		lifelog_url;
	public String		cache_retention_period;
	public String		limit_free_space;
	public String		licenseauth_cache_period;
	public String		cp_licenseauth_cache_period;
	public String		foreign_licenseauth_period;
	public String		smartpass_authorize_period;
	public String		licenseauth_cache_keep_period;
	public String		licenseauth_cache_extend_period;

	public String getSelfName() {return "setting";}

	/**
	 * Each branch reads exactly one child element's text. Tag names match field names one for one,
	 * so adding a setting takes a new field, its tag string and one branch.
	 */
	public void selector(XmlPullParser p) throws AppException {
		String tagName = p.getName();
		if ("update_interval_info".equals(tagName)) {
			update_interval_info = XMLParser.getData(p);
		} else if ("get_newpac_interval_info".equals(tagName)) {
			get_newpac_interval_info = XMLParser.getData(p);
		} else if ("get_notice_interval_info".equals(tagName)) {
			get_notice_interval_info = XMLParser.getData(p);
		} else if ("market_update_interval_info".equals(tagName)) {
			market_update_interval_info = XMLParser.getData(p);
		} else if ("market_update_start_times".equals(tagName)) {
			market_update_start_times = XMLParser.getData(p);
		} else if ("market_update_end_times".equals(tagName)) {
			market_update_end_times = XMLParser.getData(p);
		} else if ("control_request_interval".equals(tagName)) {
			// Long.valueOf accepts only an optional sign and decimal digits, e.g. "3000" gives
			// 3000L. "3s", "" or a value above Long.MAX_VALUE throws NumberFormatException, which
			// becomes AppException, the type selector declares; the original message is not kept.
			try {
				control_request_interval = Long.valueOf(XMLParser.getData(p));
			} catch (NumberFormatException e) {
				throw new AppException();
			}
		} else if ("control_request_count".equals(tagName)) {
			// Same rule with Integer.valueOf, whose limit is Integer.MAX_VALUE, 2147483647;
			// "2147483648" fails here though it would parse as a Long above.
			try {
				control_request_count = Integer.valueOf(XMLParser.getData(p));
			} catch (NumberFormatException e) {
				throw new AppException();
			}
		} else if ("au_one_id_link".equals(tagName)) {
			au_one_id_link = XMLParser.getData(p);
		} else if ("captcha_auth_url".equals(tagName)) {
			captcha_auth_url = XMLParser.getData(p);
		} else if ("market_consumer_key".equals(tagName)) {
			market_consumer_key = XMLParser.getData(p);
		} else if ("market_consumer_secret".equals(tagName)) {
			market_consumer_secret = XMLParser.getData(p);
		} else if ("comment_guideline_url".equals(tagName)) {
			comment_guideline_url = XMLParser.getData(p);
		} else if ("show_app_interval_info".equals(tagName)) {
			show_app_interval_info = XMLParser.getData(p);
		} else if ("ad_delivery_interval_info".equals(tagName)) {
			ad_delivery_interval_info = XMLParser.getData(p);
		} else if ("ad_delivery_start_time".equals(tagName)) {
			ad_delivery_start_time = XMLParser.getData(p);
		} else if ("ad_delivery_end_time".equals(tagName)) {
			ad_delivery_end_time = XMLParser.getData(p);
		} else if ("applog_count".equals(tagName)) {
			applog_count = XMLParser.getData(p);
		} else if ("bu_price".equals(tagName)) {
			bu_price = XMLParser.getData(p);
		} else if ("catv_logo_url".equals(tagName)) {
			catv_logo_url = XMLParser.getData(p);
		} else if ("important_info_redirect_url".equals(tagName)) {
			important_info_redirect_url = XMLParser.getData(p);
		} else if ("important_info_redirect_premium_url".equals(tagName)) {
			important_info_redirect_premium_url = XMLParser.getData(p);

		} else if ("login_help_url".equals(tagName)) {
			login_help_url = XMLParser.getData(p);
		} else if ("set_password_url".equals(tagName)) {
			set_password_url = XMLParser.getData(p);
		} else if ("au_wifi_url".equals(tagName)) {
			au_wifi_url = XMLParser.getData(p);
		} else if ("au_wifi_size".equals(tagName)) {
			au_wifi_size = XMLParser.getData(p);
		} else if ("applog_url".equals(tagName)) {
			applog_url = XMLParser.getData(p);
		} else if ("lifelog_url".equals(tagName)) {
			lifelog_url = XMLParser.getData(p);
		} else if ("cache_retention_period".equals(tagName)) {
			cache_retention_period = XMLParser.getData(p);
		} else if ("limit_free_space".equals(tagName)) {
			limit_free_space = XMLParser.getData(p);
		} else if ("licenseauth_cache_period".equals(tagName)) {
			// The license cache period tags each map to their own field; their names are close, so
			// match the full tag string when adding one.
			licenseauth_cache_period = XMLParser.getData(p);
	 	} else if ("cp_licenseauth_cache_period".equals(tagName)) {
		    	cp_licenseauth_cache_period = XMLParser.getData(p);
		}else if ("foreign_licenseauth_period".equals(tagName)){
			foreign_licenseauth_period = XMLParser.getData(p);
		}else if ("smartpass_authorize_period".equals(tagName)){
			smartpass_authorize_period = XMLParser.getData(p);
		}else if ("licenseauth_cache_keep_period".equals(tagName)) {
			licenseauth_cache_keep_period = XMLParser.getData(p);
			} else if ("licenseauth_cache_extend_period".equals(tagName)) {
				licenseauth_cache_extend_period = XMLParser.getData(p);
		}
	}
}
