/*
 * Reads one "consent" element. Four string fields come straight from XMLParser.getData, while the
 * nested "consent_option_list" is parsed recursively into an XConsentOptionList.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

public class XConsent extends XBase {

	/**
	 * Public, unlike most tag constants here, so other classes can refer to the element name.
	 */
	public final static String TAG_SELF = "consent";
	private final static String TAG_CONSENT_TYPE = "consent_type";
	private final static String TAG_CONSENT_OPTION_LIST = "consent_option_list";
	private final static String TAG_PURPOSE = "purpose";
	private final static String TAG_DESTINATION = "destination";
	private final static String TAG_CONSENT_HASH = "consent_hash";

	public String getSelfName() {
		return TAG_SELF;
	}

	public String consent_type;
	/**
	 * Null unless the option list tag appears. A second such tag replaces the first list instead
	 * of merging with it.
	 */
	public XConsentOptionList consent_option_list;
	public String purpose;
	public String destination;
	public String consent_hash;

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if (TAG_CONSENT_TYPE.equals(parser.getName())) {
			consent_type = XMLParser.getData(parser);
		} else if (TAG_CONSENT_OPTION_LIST.equals(parser.getName())) {
			consent_option_list = new XConsentOptionList();
			// parseXML is given the fresh object, and its return value is what gets stored in the
			// field.
			consent_option_list = (XConsentOptionList) XMLParser.parseXML(parser, consent_option_list);
		} else if (TAG_PURPOSE.equals(parser.getName())) {
			purpose = XMLParser.getData(parser);
		} else if (TAG_DESTINATION.equals(parser.getName())) {
			destination = XMLParser.getData(parser);
		} else if (TAG_CONSENT_HASH.equals(parser.getName())) {
			consent_hash = XMLParser.getData(parser);
		}
	}
}
