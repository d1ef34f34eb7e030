/*
 * Holds one day's entry from a "daily_list" element: the consignment date and the daily cost, both
 * stored as the raw text from XMLParser.getData.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XDailyList extends XBase {

	private final static String TAG_SELF = "daily_list";
	private final static String TAG_CONSIGNMENT_DATE = "consignment_date";
	private final static String TAG_DAILY_COST = "daily_cost";

	public String getSelfName() {
		return TAG_SELF;
	}

	public String consignment_date;
	/**
	 * Not parsed as a number, so a value such as "1,200" is kept exactly as sent.
	 */
	public String daily_cost;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_CONSIGNMENT_DATE.equals(parser.getName())) {
			consignment_date = XMLParser.getData(parser);
		} else if (TAG_DAILY_COST.equals(parser.getName())) {
			daily_cost = XMLParser.getData(parser);
		}
	}

}
