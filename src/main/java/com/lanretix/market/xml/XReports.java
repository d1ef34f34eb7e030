/*
 * Collects each report child of a reports element as an XReport parsed by XMLParser.parseXML, in
 * document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XReports extends XBase {

	public List<XReport> reports;

	/**
	 * Starting with an empty list means a reports element with no children gives an empty list.
	 */
	public XReports() {
		this.reports = new CopyOnWriteArrayList<XReport>();
	}

	@Override
	public String getSelfName() {
		return "reports";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if("report".equals(parser.getName())){
			XReport report = new XReport();
			report = XMLParser.parseXML(parser, report);
			this.reports.add(report);
		}
	}
}
