/*
 * Reads five values (rs_type, passday_aplflg, passday_start, passday_end, passday_comment) from
 * the direct children of a passday_info element into strings, with one selector call per child
 * start tag from XMLParser.parseXML.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XPassdayInfo<br>
 *
 */
public class XPassdayInfo extends XBase {

	/**
	 * Each field is null until its matching tag is read, and start and end stay as raw text, with
	 * no date parsing here.
	 */
	public String rs_type;
	public String passday_aplflg;
	public String passday_start;
	public String passday_end;
	public String passday_comment;
	
	@Override
	public String getSelfName() {
		return "passday_info";
	}

	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		// Fetched once so that each branch tests the same name.
		String name = parser.getName();
		
		if("rs_type".equals(name)){
			this.rs_type = XMLParser.getData(parser);
		}
		else if("passday_aplflg".equals(name)){
			this.passday_aplflg = XMLParser.getData(parser);
		}
		else if("passday_start".equals(name)){
			this.passday_start = XMLParser.getData(parser);
		}
		else if("passday_end".equals(name)){
			this.passday_end = XMLParser.getData(parser);
		}
		else if("passday_comment".equals(name)){
			this.passday_comment = XMLParser.getData(parser);
		}
		
	}
}
