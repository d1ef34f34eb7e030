/*
 * Holds the list of targeting entries parsed from a "targetinginfos" element. selector builds one
 * XTargetingInfo for each "targetinginfo" child tag and appends it to the list.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * targetinginfos class
 *
 */
public class XTargetingInfos extends XBase {

	public final List<XTargetingInfo> targetinginfos = new ArrayList<XTargetingInfo>();

	@Override
	public String getSelfName() {
		return "targetinginfos";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if ("targetinginfo".equals(parser.getName())) {
			XTargetingInfo targetinginfo = XMLParser
					.parseXML(parser, new XTargetingInfo());
			// A null result is skipped, so the list holds only non-null entries, in the order
			// their tags were handed to selector.
			if (targetinginfo != null)
				targetinginfos.add(targetinginfo);
		}

	}
}
