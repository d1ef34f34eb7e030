/*
 * Holds one consent choice read from a "consent_option" element: its id and its contents text,
 * each taken from XMLParser.getData when the matching tag is current.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XConsentOption extends XBase {

	public final static String TAG_SELF = "consent_option";
	private final static String TAG_CONSENT_OPTION_ID = "consent_option_id";
	private final static String TAG_CONSENT_CONTENTS = "consent_contents";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * Both fields stay null if their tags are missing; other child tags are ignored.
	 */
	public String consent_option_id;
	public String consent_contents;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_CONSENT_OPTION_ID.equals(parser.getName())) {
			consent_option_id = XMLParser.getData(parser);
		} else if (TAG_CONSENT_CONTENTS.equals(parser.getName())) {
			consent_contents = XMLParser.getData(parser);
		}
	}
}
