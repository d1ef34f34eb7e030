/*
 * Holds one pay_service entry. Each of creator, service_name and url takes the text of the child
 * element with the same name, and any other child name is ignored.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 決済サービス情報を管理するクラス
 */
public class XPayService extends XBase {
	
	public String creator;
	public String service_name;
	public String  url;
	
	@Override
	public String getSelfName() {
		return "pay_service";
	}
	
	@Override
	public void selector(XmlPullParser parser) 
			throws CriticalException,TelegramException {

		// Names are compared exactly and case-sensitively. A repeated child overwrites the earlier
		// value, and an absent one leaves the field null.
		if( "creator".equals( parser.getName() ) ){
			this.creator = XMLParser.getData( parser );
			
		}else if( "service_name".equals( parser.getName() ) ){
			this.service_name = XMLParser.getData( parser );
			
		}else if( "url".equals( parser.getName() ) ){
			this.url = XMLParser.getData( parser );
		
		}
	}
}
