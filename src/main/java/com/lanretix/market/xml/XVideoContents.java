/*
 * Describes one video item from a "video_contents" element. selector is handed one child tag at a
 * time. Two tags are nested structures, each parsed into its own object. Every other recognised
 * tag is copied as text, and unknown tags are skipped.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

/**
 * video_contents class
 * 
 */
public class XVideoContents extends XBase {
	public String title;
	/**
	 * The nested info fields are replaced wholesale by a new parse whenever their tag appears
	 * again.
	 */
	public XCastStaffInfo cast_staff_info;
	public String synopsis;
	public XGenreInfo genre_info;
	public String category;
	public String age_restriction;
	public String videopass_id;
	public String thumbnail_url;
	public String search_flg;
	public String start_date;
	public String end_date;

	@Override
	public String getSelfName() {
		return "video_contents";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		// Dates, flags and the age restriction are kept as strings exactly as sent; nothing here
		// parses or validates them, so callers must interpret the formats.
		if ("title".equals(parser.getName())) {
			title = XMLParser.getData(parser);
		} else if ("cast_staff_info".equals(parser.getName())) {
			cast_staff_info = (XCastStaffInfo) XMLParser.parseXML(parser, new XCastStaffInfo());
		} else if ("synopsis".equals(parser.getName())) {
			synopsis = XMLParser.getData(parser);
		} else if ("genre_info".equals(parser.getName())) {
			genre_info = (XGenreInfo) XMLParser.parseXML(parser, new XGenreInfo());
		} else if ("category".equals(parser.getName())) {
			category = XMLParser.getData(parser);
		} else if ("age_restriction".equals(parser.getName())) {
			age_restriction = XMLParser.getData(parser);
		} else if ("videopass_id".equals(parser.getName())) {
			videopass_id = XMLParser.getData(parser);
		} else if ("thumbnail_url".equals(parser.getName())) {
			thumbnail_url = XMLParser.getData(parser);
		} else if ("search_flg".equals(parser.getName())) {
			// search_flg is stored as raw text, unlike the Boolean conversion done in XVersionup.
			search_flg = XMLParser.getData(parser);
		} else if ("start_date".equals(parser.getName())) {
			start_date = XMLParser.getData(parser);
		} else if ("end_date".equals(parser.getName())) {
			end_date = XMLParser.getData(parser);
		}
	}
}
