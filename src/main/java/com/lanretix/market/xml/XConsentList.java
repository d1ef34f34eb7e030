/*
 * Collects the "consent" children of a "consent_list" element, parsing each into a new XConsent
 * and appending it in document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XConsentList extends XBase {

	public final static String TAG_SELF = "consent_list";
	private final static String TAG_CONSENT = "consent";

	public String getSelfName() {
		return TAG_SELF;
	}

	public List<XConsent> consents;

	public XConsentList() {
		// Empty by default, so an element with no consents gives a list of size zero, not null.
		consents = new CopyOnWriteArrayList<XConsent>();
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if (TAG_CONSENT.equals(parser.getName())) {
			XConsent item = new XConsent();
			item = (XConsent) XMLParser.parseXML(parser, item);
			consents.add(item);
		}
	}

}
