/*
 * Reads the billing, price and first_account children of a monthly_billing element into strings
 * through selector, which XMLParser.parseXML calls for each direct child start tag.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XMonthlyBilling<br>
 *
 */
public class XMonthlyBilling extends XBase {

	public String billing;
	public String price;
	public String first_account;
	
	@Override
	public String getSelfName() {
		return "monthly_billing";
	}

	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		// Tags other than these three are ignored, and a missing one leaves its field null.
		if("billing".equals(parser.getName())){
			this.billing = XMLParser.getData(parser);
		}
		else if("price".equals(parser.getName())){
			this.price = XMLParser.getData(parser);
		}
		else if("first_account".equals(parser.getName())){
			this.first_account = XMLParser.getData(parser);
		}
		
	}
}
