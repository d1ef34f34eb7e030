/*
 * Reads a "customer" element's name, gender, age and plan into string fields. The field is picked
 * by the parser's current tag name, and XMLParser.getData supplies the stored text.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XCustomer extends XBase {

	private final static String TAG_SELF = "customer";
	private final static String TAG_NAME = "name";
	private final static String TAG_GENDER = "gender";
	private final static String TAG_AGE = "age";
	private final static String TAG_PLAN = "plan";

	public String getSelfName() {
		return TAG_SELF;
	}

	public String name;
	public String gender;
	/**
	 * Age is kept as text, so a non-numeric value is stored without error. Every field stays null
	 * until its tag is seen.
	 */
	public String age;
	public String plan;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_NAME.equals(parser.getName())) {
			name = XMLParser.getData(parser);
		} else if (TAG_GENDER.equals(parser.getName())) {
			gender = XMLParser.getData(parser);
		} else if (TAG_AGE.equals(parser.getName())) {
			age = XMLParser.getData(parser);
		} else if (TAG_PLAN.equals(parser.getName())) {
			plan = XMLParser.getData(parser);
		}
	}
}
