/*
 * Collects each "supply_point_list" child of an "electricity_usage" element. Each one is parsed
 * into a fresh XSupplyPointList with XMLParser.parseXML, and the result is appended.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XElectricityUsage extends XBase {

	private final static String TAG_SELF = "electricity_usage";
	private final static String TAG_SUPPLY_POINT_LIST= "supply_point_list";

	public String getSelfName() {
		return TAG_SELF;
	}

	public List<XSupplyPointList> supply_point_list;

	public XElectricityUsage() {
		// Starts empty, so a response with no supply points gives a list of size zero rather than
		// null.
		supply_point_list = new CopyOnWriteArrayList<XSupplyPointList>();
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if (TAG_SUPPLY_POINT_LIST.equals(parser.getName())) {
			XSupplyPointList item = (XSupplyPointList) XMLParser.parseXML(parser,
					new XSupplyPointList());
			supply_point_list.add(item);
		}
	}

}
