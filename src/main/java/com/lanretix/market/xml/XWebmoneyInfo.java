/*
 * Reads the two text children of a "webmoney_info" element, the URL and the access id, into public
 * string fields.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XWebmoneyInfo extends XBase{
	public String webmoney_url;
	public String access_id;
	
	@Override
	public void selector(XmlPullParser parser) throws CriticalException , TelegramException{
		String name = parser.getName();
		
		// The tag name is read once and then compared; unmatched tags are ignored, and a repeat
		// overwrites the earlier value.
		if( "webmoney_url".equals(name) ) {
			webmoney_url = XMLParser.getData(parser);
		} else if( "access_id".equals(name) ) {
			access_id = XMLParser.getData(parser);
		} 
	}
	
	@Override
	public String getSelfName() {
		return "webmoney_info";
	}
}
