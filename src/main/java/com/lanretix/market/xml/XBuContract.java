/*
 * Reads the ten children of a "bu_contract" element into string fields. selector fetches the tag
 * name once, walks an else-if chain of the ten known names and stores XMLParser.getData's result
 * in the matching field; any other tag is left alone. Flags and dates are kept as raw text, with
 * no conversion or validation.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XBuContract extends XBase {

	private final static String TAG_SELF = "bu_contract";
	private final static String TAG_BU_FLG = "bu_flg";
	private final static String TAG_LIFE_LOG_FLG = "life_log_flg";
	private final static String TAG_APP_LOG_FLG = "app_log_flg";
	private final static String TAG_BU_CONTRACT_DATE = "bu_contract_date";
	private final static String TAG_BU_CANCEL_DATE = "bu_cancel_date";
	private final static String TAG_ACCESS_TIME = "access_time";
	private final static String TAG_IMPORTANT_INF_DISP_FLG = "important_inf_disp_flg";
	private final static String TAG_INTERIM_REGIST_FLG = "interim_regist_flg";
	private final static String TAG_BUNDLE_FLG = "bundle_flg";
	private final static String TAG_APP_LOG_DISP_FLG = "app_log_disp_flg";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * Each field remains null until its tag appears, and a repeated tag overwrites the earlier
	 * value.
	 */
	public String bu_flg;
	public String life_log_flg;
	public String app_log_flg;
	/**
	 * Contract, cancel and access times are stored unparsed, in whatever format the element text
	 * holds.
	 */
	public String bu_contract_date;
	public String bu_cancel_date;
	public String access_time;
	public String important_inf_disp_flg;
	public String interim_regist_flg;
	public String bundle_flg;
	public String app_log_disp_flg;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		// Reading the name once keeps every comparison on the same tag. Calling equals on the
		// constant avoids a null check when getName returns null for a non-tag event.
		String tagName = parser.getName();
		if (TAG_BU_FLG.equals(tagName)) {
			bu_flg = XMLParser.getData(parser);
		} else if (TAG_LIFE_LOG_FLG.equals(tagName)) {
			life_log_flg = XMLParser.getData(parser);
		} else if (TAG_APP_LOG_FLG.equals(tagName)) {
			app_log_flg = XMLParser.getData(parser);
		} else if (TAG_BU_CONTRACT_DATE.equals(tagName)) {
			bu_contract_date = XMLParser.getData(parser);
		} else if (TAG_BU_CANCEL_DATE.equals(tagName)) {
			bu_cancel_date = XMLParser.getData(parser);
		} else if (TAG_ACCESS_TIME.equals(tagName)) {
			access_time = XMLParser.getData(parser);
		} else if (TAG_IMPORTANT_INF_DISP_FLG.equals(tagName)) {
			important_inf_disp_flg = XMLParser.getData(parser);
		} else if (TAG_INTERIM_REGIST_FLG.equals(tagName)) {
			interim_regist_flg = XMLParser.getData(parser);
		} else if (TAG_BUNDLE_FLG.equals(tagName)) {
			bundle_flg = XMLParser.getData(parser);
		} else if (TAG_APP_LOG_DISP_FLG.equals(tagName)) {
			app_log_disp_flg = XMLParser.getData(parser);
		}
	}
}
