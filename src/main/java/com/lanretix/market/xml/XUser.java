/*
 * Holds a user record parsed from a "user" element; selector copies only the text of a "nickname"
 * child into the field.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * user class
 * 
 */
public class XUser extends XBase {

	public String nickname;

	@Override
	public String getSelfName() {
		return "user";
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		// Any other child tag is ignored, and a repeated nickname tag overwrites the earlier
		// value.
		if ("nickname".equals(parser.getName()))
			nickname = XMLParser.getData(parser);

	}

}
