/*
 * Reads a specified_id_result element into five text fields, one per child tag; unknown tags are
 * skipped, a repeated tag keeps the last value, and a tag that never appears leaves its field
 * null.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XSpecifiedIdResult extends XBase {
	public String account_status;
	public String apass_status;
	public String apass_status_org;
	public String lifelog_status;
	public String license_result;

	@Override
	public String getSelfName() {
		return "specified_id_result";
	}

	@Override
	public void selector(XmlPullParser p) throws CriticalException,
	TelegramException {
		String tagName = p.getName();
		if ("account_status".equals(tagName)) {
			account_status = XMLParser.getData(p);
		} else if ("apass_status".equals(tagName)) {
			apass_status = XMLParser.getData(p);
		} else if ("lifelog_status".equals(tagName)) {
			lifelog_status = XMLParser.getData(p);
		} else if ("license_result".equals(tagName)) {
			license_result = XMLParser.getData(p);
		}else if ("apass_status_org".equals(tagName)) {
			apass_status_org = XMLParser.getData(p);
		}
	}
}
