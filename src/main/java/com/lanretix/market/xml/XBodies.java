/*
 * Gathers the text of every "body" child of a "bodies" element into a list, in the order selector
 * sees them.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XBodies extends XBase {

	private final static String TAG_SELF = "bodies";
	private final static String TAG_BODY = "body";

	public String getSelfName() {
		return TAG_SELF;
	}

	public List<String> bodies;

	public XBodies() {
		// Created up front so the list is empty, not null, when no body tag appears.
		bodies = new CopyOnWriteArrayList<String>();
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_BODY.equals(parser.getName())) {
			String body = XMLParser.getData(parser);
			bodies.add(body);
		}
	}

}
