/*
 * Holds one link element's link_id and link_url text, filled by selector as XMLParser.parseXML
 * visits each direct child; XLinks builds a list of these.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XLink<br>
 * 説明: XMLを解析・生成する。
 * 
 */
public class XLink extends XBase {

	public String link_id;
	public String link_url;

	@Override
	public String getSelfName() {
		return "link";
	}

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		// A repeated tag overwrites the earlier value, and an absent one leaves null.
		if ("link_id".equals(parser.getName())) {
			this.link_id = XMLParser.getData(parser);
		} else if ("link_url".equals(parser.getName())) {
			this.link_url = XMLParser.getData(parser);
		}
	}

}
