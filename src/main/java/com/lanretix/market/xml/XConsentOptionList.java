/*
 * Gathers the "consent_option" children of a "consent_option_list" element into consent_options.
 * Each one is parsed from a freshly created XConsentOption via XMLParser.parseXML.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XConsentOptionList extends XBase {

	public final static String TAG_SELF = "consent_option_list";
	private final static String TAG_CONSENT_OPTION = "consent_option";

	public String getSelfName() {
		return TAG_SELF;
	}

	public List<XConsentOption> consent_options;
	public XConsentOption consent_option;

	public XConsentOptionList() {
		// The list starts empty, so an element without options gives size zero rather than null.
		consent_options = new CopyOnWriteArrayList<XConsentOption>();
		consent_option = new XConsentOption();
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if (TAG_CONSENT_OPTION.equals(parser.getName())) {
			// Creating a new object per option keeps the list entries as separate instances.
			XConsentOption item = new XConsentOption();
			item = (XConsentOption) XMLParser.parseXML(parser, item);
			consent_options.add(item);
		}
	}
}
