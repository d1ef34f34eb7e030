/*
 * Reads up to five cast or staff entries from a "cast_staff_info" element into five fixed string
 * fields, one per numbered tag. selector fetches the tag name once and stores XMLParser.getData's
 * value in the matching field. There is no list, so a sixth numbered tag would be ignored.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XCastStaffInfo extends XBase {

	private final static String TAG_SELF = "cast_staff_info";
	private final static String TAG_CAST_STAFF1 = "cast_staff1";
	private final static String TAG_CAST_STAFF2 = "cast_staff2";
	private final static String TAG_CAST_STAFF3 = "cast_staff3";
	private final static String TAG_CAST_STAFF4 = "cast_staff4";
	private final static String TAG_CAST_STAFF5 = "cast_staff5";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * The slots are independent: a missing cast_staff2 leaves that field null even when
	 * cast_staff3 is set.
	 */
	public String cast_staff1;
	public String cast_staff2;
	public String cast_staff3;
	public String cast_staff4;
	public String cast_staff5;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		String tagName = parser.getName();
		if (TAG_CAST_STAFF1.equals(tagName)) {
			cast_staff1 = XMLParser.getData(parser);
		} else if (TAG_CAST_STAFF2.equals(tagName)) {
			cast_staff2 = XMLParser.getData(parser);
		} else if (TAG_CAST_STAFF3.equals(tagName)) {
			cast_staff3 = XMLParser.getData(parser);
		} else if (TAG_CAST_STAFF4.equals(tagName)) {
			cast_staff4 = XMLParser.getData(parser);
		} else if (TAG_CAST_STAFF5.equals(tagName)) {
			cast_staff5 = XMLParser.getData(parser);
		}
	}
}
