/*
 * Holds one notice element's id, title and contents text, filled by selector as XMLParser.parseXML
 * visits each direct child; XNotices collects these into a list.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XNotice<br>
 *
 */
public class XNotice extends XBase {

	/**
	 * The explicit null initialisers match the default, and a field stays null if its tag never
	 * appears.
	 */
	public String notice_id = null;
	public String notice_title = null;
	public String notice_contents = null;

	@Override
	public String getSelfName() {
		return "notice";
	}

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		if ("notice_id".equals(parser.getName())) {
			this.notice_id = XMLParser.getData(parser);
		} else if ("notice_title".equals(parser.getName())) {
			this.notice_title = XMLParser.getData(parser);
		} else if ("notice_contents".equals(parser.getName())) {
			this.notice_contents = XMLParser.getData(parser);
		}
	}
}
