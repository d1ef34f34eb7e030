/*
 * Collects pay_service children into a list in document order. Each child is handed to
 * XMLParser.parseXML with a fresh XPayService, and the object it returns is kept.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 決済サービス情報を管理するクラス
 */
public class XPayServices extends XBase {
	
	/**
	 * CopyOnWriteArrayList copies its array on each add, so a thread iterating the list sees a
	 * stable snapshot while entries are appended.
	 */
	public List<XPayService> payservice_list = new CopyOnWriteArrayList<XPayService>();
	
	@Override
	public String getSelfName() {
		return "pay_services";
	}
	
	@Override
	public void selector(XmlPullParser parser) throws AppException {

		if( "pay_service".equals( parser.getName() ) ){
			XPayService xPayService = XMLParser.parseXML( parser, new XPayService() );
			this.payservice_list.add( xPayService );
		}	
	}
}
