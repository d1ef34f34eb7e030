/*
 * Describes one category from a "category" element. selector checks the parser's current tag
 * against six names and stores XMLParser.getData's text in the matching field, leaving unmatched
 * tags untouched. has_subcategory, application_count and next_type are not converted here, so any
 * yes/no or numeric meaning they carry stays encoded as text.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XCategory extends XBase {

	private final static String TAG_SELF = "category";
	private final static String TAG_CATEGORY_ID = "category_id";
	private final static String TAG_CATEGORY_IMAGE_URL = "category_image_url";
	private final static String TAG_CATEGORY_NAME = "category_name";
	private final static String TAG_HAS_SUBCATEGORY = "has_subcategory";
	private final static String TAG_APPLICATION_COUNT = "application_count";
	private final static String TAG_NEXT_TYPE = "next_type";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * Fields stay null until their tag appears; a repeated tag keeps the last value read.
	 */
	public String category_id;
	public String category_image_url;
	public String category_name;
	public String has_subcategory;
	public String application_count;
	public String next_type;
	public ArrayList<String> category_id_list = new ArrayList<String>();

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_CATEGORY_ID.equals(parser.getName())) {
			category_id = XMLParser.getData(parser);
		} else if (TAG_CATEGORY_IMAGE_URL.equals(parser.getName())) {
			category_image_url = XMLParser.getData(parser);
		} else if (TAG_CATEGORY_NAME.equals(parser.getName())) {
			category_name = XMLParser.getData(parser);
		} else if (TAG_HAS_SUBCATEGORY.equals(parser.getName())) {
			has_subcategory = XMLParser.getData(parser);
		} else if (TAG_APPLICATION_COUNT.equals(parser.getName())) {
			// application_count is stored as text, so a non-numeric value is not rejected here.
			application_count = XMLParser.getData(parser);
		} else if (TAG_NEXT_TYPE.equals(parser.getName())) {
			next_type = XMLParser.getData(parser);
		}
	}
}
