/*
 * Holds one book item read from a "book_contents" element. selector compares the parser's current
 * tag name against sixteen known tags and stores the value from XMLParser.getData in the matching
 * field; unknown tags change nothing. No field is converted, so ids, flags and dates remain the
 * strings the document carried.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XBookContents extends XBase {

	private final static String TAG_SELF = "book_contents";
	private final static String TAG_PRODUCT_ID = "product_id";
	private final static String TAG_COLLECTION_NAME = "collection_name";
	private final static String TAG_CONTENTS_NAME = "contents_name";
	private final static String TAG_PUBLISHER = "publisher";
	private final static String TAG_CATEGORY_NAME = "category_name";
	private final static String TAG_GENRE = "genre";
	private final static String TAG_GENRE_NAME = "genre_name";
	private final static String TAG_AUTHOR = "author";
	private final static String TAG_SUMMARY = "summary";
	private final static String TAG_UNLIMITED_FLG = "unlimited_flg";
	private final static String TAG_DESTINATION_URL = "destination_url";
	private final static String TAG_THUMBNAIL_URL = "thumbnail_url";
	private final static String TAG_SERIES = "series";
	private final static String TAG_SEARCH_FLG = "search_flg";
	private final static String TAG_SALE_START_DATE = "sale_start_date";
	private final static String TAG_SALE_END_DATE = "sale_end_date";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * Every field stays null until its tag is seen. If a tag appears twice, the later value
	 * overwrites the earlier one.
	 */
	public String product_id;
	public String collection_name;
	public String contents_name;
	public String publisher;
	public String category_name;
	public String genre;
	public String genre_name;
	public String author;
	public String summary;
	/**
	 * Flags are stored as text, not booleans, so any test on them must compare strings.
	 */
	public String unlimited_flg;
	public String destination_url;
	public String thumbnail_url;
	public String series;
	public String search_flg;
	/**
	 * Sale dates are not parsed here, so a malformed date is stored exactly as received.
	 */
	public String sale_start_date;
	public String sale_end_date;

	/**
	 * Only one branch can run per call, because all sixteen tag names are distinct.
	 */
	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		// The chain calls parser.getName() again for each test. That is consistent, because
		// nothing in the chain advances the parser before a branch matches.
		if (TAG_PRODUCT_ID.equals(parser.getName())) {
			product_id = XMLParser.getData(parser);
		} else if (TAG_COLLECTION_NAME.equals(parser.getName())) {
			collection_name = XMLParser.getData(parser);
		} else if (TAG_CONTENTS_NAME.equals(parser.getName())) {
			contents_name = XMLParser.getData(parser);
		} else if (TAG_PUBLISHER.equals(parser.getName())) {
			publisher = XMLParser.getData(parser);
		} else if (TAG_CATEGORY_NAME.equals(parser.getName())) {
			category_name = XMLParser.getData(parser);
		} else if (TAG_GENRE.equals(parser.getName())) {
			genre = XMLParser.getData(parser);
		} else if (TAG_GENRE_NAME.equals(parser.getName())) {
			genre_name = XMLParser.getData(parser);
		} else if (TAG_AUTHOR.equals(parser.getName())) {
			author = XMLParser.getData(parser);
		} else if (TAG_SUMMARY.equals(parser.getName())) {
			summary = XMLParser.getData(parser);
		} else if (TAG_UNLIMITED_FLG.equals(parser.getName())) {
			unlimited_flg = XMLParser.getData(parser);
		} else if (TAG_DESTINATION_URL.equals(parser.getName())) {
			destination_url = XMLParser.getData(parser);
		} else if (TAG_THUMBNAIL_URL.equals(parser.getName())) {
			thumbnail_url = XMLParser.getData(parser);
		} else if (TAG_SERIES.equals(parser.getName())) {
			series = XMLParser.getData(parser);
		} else if (TAG_SEARCH_FLG.equals(parser.getName())) {
			search_flg = XMLParser.getData(parser);
		} else if (TAG_SALE_START_DATE.equals(parser.getName())) {
			sale_start_date = XMLParser.getData(parser);
		} else if (TAG_SALE_END_DATE.equals(parser.getName())) {
			sale_end_date = XMLParser.getData(parser);
		}

	}
}
