/*
 * Reads a supply_point_list element: its supply_point_number as text, and every daily_list child
 * as a parsed XDailyList appended in document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XSupplyPointList  extends XBase {
	public String supply_point_number;
	public List<XDailyList> daily_list;
	
	/**
	 * Starting with an empty list means a response with no daily_list tags gives size 0, not null.
	 */
	public XSupplyPointList(){
		this.daily_list= new CopyOnWriteArrayList<XDailyList>();
	}
	
	public String getSelfName() {
		return "supply_point_list";
	}
	@Override
	public void selector(XmlPullParser p) throws AppException {
		if("supply_point_number".equals(p.getName())){
			supply_point_number =  XMLParser.getData(p);
		}else if("daily_list".equals(p.getName())){
			XDailyList dailyList = new XDailyList();
			dailyList= (XDailyList)XMLParser.parseXML(p, dailyList);
			daily_list.add(dailyList);
		}
	}
}
