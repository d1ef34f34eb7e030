/*
 * Stores the point balance fields of a point_info element, each as the raw text of the child with
 * the same name. No number conversion happens here, so callers receive strings and must parse them
 * themselves.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * ポイント残高情報を管理するクラス
 */
public class XPointInfo extends XBase {
	/**
	 * All six fields stay null when their child element is absent, and a repeated child overwrites
	 * the earlier value.
	 */
	public String useable_cmn_point;
	public String useable_au_id_point;
	public String useable_ltd_point01;
	public String useable_ltd_point02;
	public String useable_ltd_point03;
	public String point_useable;
	
	@Override
	public String getSelfName() {
		return "point_info";
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,TelegramException {

		// Names are compared exactly, so a child spelled USEABLE_CMN_POINT would be ignored.
		if( "useable_cmn_point".equals( parser.getName() ) ){
			this.useable_cmn_point = XMLParser.getData( parser );
			
		}else if( "useable_au_id_point".equals( parser.getName() ) ){
			this.useable_au_id_point = XMLParser.getData( parser );
			
		}else if( "useable_ltd_point01".equals( parser.getName() ) ){
			this.useable_ltd_point01 = XMLParser.getData( parser );
			
		}else if( "useable_ltd_point02".equals( parser.getName() ) ){
			this.useable_ltd_point02 = XMLParser.getData( parser );
			
		}else if( "useable_ltd_point03".equals( parser.getName() ) ){
			this.useable_ltd_point03 = XMLParser.getData( parser );
			
		}else if( "point_useable".equals( parser.getName() ) ){
			this.point_useable = XMLParser.getData( parser );
		}
	}
}
