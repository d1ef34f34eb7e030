/*
 * Reads the type and layout children of a layout_info element into two strings, with one selector
 * call per direct child start tag from XMLParser.parseXML.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XLayoutInfo<br>
 * 説明: XMLを解析・生成する。
 * 
 */
public class XLayoutInfo extends XBase {
	public String layout;
	public String type;

	@Override
	public String getSelfName() {
		return "layout_info";
	}

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		// Tags other than these two are ignored, and a missing tag leaves its field null.
		if ("type".equals(parser.getName())) {
			this.type = XMLParser.getData(parser);
		} else if ("layout".equals(parser.getName())) {
			this.layout = XMLParser.getData(parser);
		}

	}

}
