/*
 * Collects the parts of a "user_information" element. selector dispatches on the current tag name.
 * Three child elements are parsed into nested objects, and two are stored as plain text.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

public class XUserInformation extends XBase {
	public static final String TAG_SELF = "user_information";
	public XInformations informations;
	public XPurposes purposes;
	public XDestinations destinations;
	public String detail_url;
	public String policy_version;
	
	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if ("informations".equals(parser.getName())) {
			// Each nested element gets a fresh object, so a repeated tag replaces the earlier
			// result rather than merging into it.
			informations = (XInformations) XMLParser.parseXML(parser, informations = new XInformations());
		} else if ("purposes".equals(parser.getName())) {
			purposes = (XPurposes) XMLParser.parseXML(parser, purposes = new XPurposes());
		} else if ("destinations".equals(parser.getName())) {
			destinations = (XDestinations) XMLParser.parseXML(parser, destinations = new XDestinations());
		} else if ("detail_url".equals(parser.getName())) {
			// Text values are stored as received; tags that match no branch are ignored and leave
			// every field unchanged.
			detail_url = XMLParser.getData(parser);
		} else if ("policy_version".equals(parser.getName())) {
			policy_version = XMLParser.getData(parser);
		}
	}
	
	@Override
	public String getSelfName() {
		return TAG_SELF;
	}
}
