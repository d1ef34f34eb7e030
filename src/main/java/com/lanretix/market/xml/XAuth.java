/*
 * Maps the children of an "auth" element onto public fields. selector compares the parser's
 * current tag name with six known tags and stores the value XMLParser.getData returns in the
 * matching field, leaving other tags untouched. Only update_interval is converted; the other five
 * stay as raw strings.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

public class XAuth extends XBase {

	private final static String TAG_MARKET = "market";
	private final static String TAG_UPDATE_INTERVAL = "update_interval";
	private final static String TAG_SYSTEM_BRAVOVEL_ID = "system_bravovel_id";
	private final static String TAG_BRAVOVEL_TOKEN = "bravovel_token";
	private final static String TAG_ALIAS_AU_ID = "alias_au_id";
	private final static String TAG_RESOLVE_URL = "resolve_url";

	public String market;
	/**
	 * Boxed so it can stay null when the tag is absent or its text is empty.
	 */
	public Long update_interval;
	public String system_bravovel_id;
	public String bravovel_token;
	public String alias_au_id;
	public String resolve_url;

	@Override
	public String getSelfName() {
		return "auth";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		String tagName = parser.getName();
		if (TAG_MARKET.equals(tagName)) {
			market = XMLParser.getData(parser);
		} else if (TAG_UPDATE_INTERVAL.equals(tagName)) {
			try {
				String strInterval = XMLParser.getData(parser);
				// A null or empty value leaves any earlier interval in place. "300" becomes 300L,
				// while "5m" or " 300" makes Long.valueOf throw, because it does not trim.
				if (strInterval != null && strInterval.length() != 0) {
					update_interval = Long.valueOf(strInterval);
				}
			} catch (NumberFormatException err) {
				// The parse failure surfaces as a bare AppException, without the
				// NumberFormatException as its cause.
				throw new AppException();
			}
		} else if (TAG_SYSTEM_BRAVOVEL_ID.equals(tagName)) {
			system_bravovel_id = XMLParser.getData(parser);
		} else if (TAG_BRAVOVEL_TOKEN.equals(tagName)) {
			bravovel_token = XMLParser.getData(parser);
		} else if (TAG_ALIAS_AU_ID.equals(tagName)) {
			alias_au_id = XMLParser.getData(parser);
		} else if (TAG_RESOLVE_URL.equals(tagName)) {
			resolve_url = XMLParser.getData(parser);
		}
	}
}
