/*
 * Reads the seed and create_time children of a license element into strings as XMLParser.parseXML
 * passes each direct child start tag to selector.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XLicense<br>
 *
 */
public class XLicense extends XBase {

	public String seed;
	public String create_time;

	@Override
	public String getSelfName() {
		return "license";
	}

	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		// Read once so that both comparisons use the same current tag name.
		String name = parser.getName();

		if ("seed".equals(name)) {
			this.seed = XMLParser.getData(parser);
		} else if ("create_time".equals(name)) {
			this.create_time = XMLParser.getData(parser);
		}

	}
}
