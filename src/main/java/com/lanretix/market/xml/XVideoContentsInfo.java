/*
 * Gathers every "video_contents" child of a "video_contents_info" element into a copy-on-write
 * list, parsing each one with XVideoContents.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XVideoContentsInfo extends XBase {
	public List<XVideoContents> video_contents = new CopyOnWriteArrayList<XVideoContents>();

	@Override
	public String getSelfName() {
		return "video_contents_info";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if ("video_contents".equals(parser.getName())) {
			XVideoContents videoContents = (XVideoContents) XMLParser.parseXML(parser, new XVideoContents());
			// Each matching tag appends one entry, so list order follows the order of the tags and
			// duplicates are kept.
			video_contents.add(videoContents);
		}

	}
}
