/*
 * Reads up to five genre values from a "genre_info" element into numbered string fields. selector
 * fetches the tag name once per call and stores XMLParser.getData's text in the matching field.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XGenreInfo extends XBase {

	private final static String TAG_SELF = "genre_info";
	private final static String TAG_GENRE1 = "genre1";
	private final static String TAG_GENRE2 = "genre2";
	private final static String TAG_GENRE3 = "genre3";
	private final static String TAG_GENRE4 = "genre4";
	private final static String TAG_GENRE5 = "genre5";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * Each slot is filled only by its own numbered tag, so a missing genre2 leaves that field null
	 * while later ones may be set. No list is kept, so any tag beyond genre5 is ignored.
	 */
	public String genre1;
	public String genre2;
	public String genre3;
	public String genre4;
	public String genre5;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		String tagName = parser.getName();
		if (TAG_GENRE1.equals(tagName)) {
			genre1 = XMLParser.getData(parser);
		} else if (TAG_GENRE2.equals(tagName)) {
			genre2 = XMLParser.getData(parser);
		} else if (TAG_GENRE3.equals(tagName)) {
			genre3 = XMLParser.getData(parser);
		} else if (TAG_GENRE4.equals(tagName)) {
			genre4 = XMLParser.getData(parser);
		} else if (TAG_GENRE5.equals(tagName)) {
			genre5 = XMLParser.getData(parser);
		}
	}
}
