/*
 * Reads one targetinginfo element into four text fields, id, message, url and delivery date, each
 * set from its same-named child tag.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XTargetingInfo extends XBase {

	public String targetinginfo_id;
	public String targetinginfo_message;
	public String targetinginfo_url;
	/**
	 * The delivery date is kept as raw text with no date parsing or format check here, and an
	 * absent tag leaves it null.
	 */
	public String targetinginfo_delivery_date;
	
	public String getSelfName() {
		return "targetinginfo";
	}

	@Override
	public void selector(XmlPullParser p) throws CriticalException,
			TelegramException {
		String tagName = p.getName();
		if ("targetinginfo_id".equals(tagName)) {
			targetinginfo_id = XMLParser.getData(p);
		}else if("targetinginfo_message".equals(tagName)){
			targetinginfo_message = XMLParser.getData(p);
		}else if("targetinginfo_url".equals(tagName)){
			targetinginfo_url = XMLParser.getData(p);
		}else if("targetinginfo_delivery_date".equals(tagName)){
			targetinginfo_delivery_date = XMLParser.getData(p);
		}
	}
}
