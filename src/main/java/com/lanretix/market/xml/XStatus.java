/*
 * Reads a status element, keeping the text of its one recognised child tag; the match is
 * case-sensitive, so the tag must be written exactly as in the check below.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XStatus extends XBase {
	public String kddiCertified;

	@Override
	public String getSelfName() {
		return "status";
	}

	@Override
	public void selector(XmlPullParser p) throws CriticalException,
	TelegramException {
		String tagName = p.getName();
		if("KDDICertified".equals(tagName)){
			kddiCertified = XMLParser.getData(p);
		}
	}
}
