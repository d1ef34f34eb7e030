/*
 * Keeps the report_id and report_word text of one report element. Other children are ignored, and
 * absent ones leave the fields null.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XReport extends XBase {

	public String report_id;
	public String report_word;

	@Override
	public String getSelfName() {
		return "report";
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		// A repeated child overwrites the earlier value.
		if("report_id".equals(parser.getName())){
			this.report_id = XMLParser.getData(parser);
		}else if("report_word".equals(parser.getName())){
			this.report_word = XMLParser.getData(parser);
		}
	}
}
