/*
 * Holds one receipt element as ten text fields, each filled from the child element of the same
 * name. Counts and dates stay unparsed strings, and unknown children are skipped.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 明細データ情報を管理するクラス
 */
public class XReceipt extends XBase {
	/**
	 * Fields are null until their child is read, and a repeated child overwrites the earlier
	 * value.
	 */
	public String item_id;
	public String pay_info_no;
	public String validity_count;
	public String used_count;
	public String validity_term;
	public String pay_date;
	public String issue_date;
	public String issue_id;
	public String commodity_id;
	public String summary;
	
	@Override
	public String getSelfName() {
		return "receipt";
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,TelegramException {

		// The else-if chain stops at the first exact, case-sensitive name match, so each call
		// fills at most one field.
		if( "item_id".equals( parser.getName() ) ){
			this.item_id = XMLParser.getData( parser );
			
		}else if( "pay_info_no".equals( parser.getName() ) ){
			this.pay_info_no = XMLParser.getData( parser );
			
		}else if( "validity_count".equals( parser.getName() ) ){
			// validity_count and used_count are kept as text, so any arithmetic on them needs the
			// caller to parse the value and handle non-numeric input.
			this.validity_count = XMLParser.getData( parser );
			
		}else if( "used_count".equals( parser.getName() ) ){
			this.used_count = XMLParser.getData( parser );
			
		}else if( "validity_term".equals( parser.getName() ) ){
			this.validity_term = XMLParser.getData( parser );
			
		}else if( "pay_date".equals( parser.getName() ) ){
			this.pay_date = XMLParser.getData( parser );
			
		}else if( "issue_date".equals( parser.getName() ) ){
			this.issue_date = XMLParser.getData( parser );
			
		}else if( "issue_id".equals( parser.getName() ) ){
			this.issue_id = XMLParser.getData( parser );
			
		}else if( "commodity_id".equals( parser.getName() ) ){
			this.commodity_id = XMLParser.getData( parser );
			
		}else if( "summary".equals( parser.getName() ) ){
			this.summary = XMLParser.getData( parser );
		}
	}
}
