/*
 * Reads the two URLs of an "important_point" element, url and url_ad, into string fields.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XImportant extends XBase {

	private final static String TAG_SELF = "important_point";
	private final static String TAG_URL = "url";
	private final static String TAG_URL_AD = "url_ad";

	public String getSelfName() {
		return TAG_SELF;
	}
	public String url;
	public String url_ad;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		String tagName = parser.getName();
		if (TAG_URL.equals(tagName)) {
			url = XMLParser.getData(parser);
		}
		// A separate if rather than else-if; because the two tag names differ, at most one branch
		// runs per call.
		if (TAG_URL_AD.equals(tagName)) {
			url_ad = XMLParser.getData(parser);
		}
	}
}
