/*
 * Reads preset_update_interval_info, keeping each value both as text and in parsed form: the two
 * intervals as long and access_time as a Date. A number or time parse failure is rethrown as
 * CriticalException.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

/**
 * プリセットアップデートインターバル情報を管理するクラス
 */
public class XPresetUpdateIntervalInfo extends XBase {
	public String firstInterval  = "";
	public long   firstIntervalLong = 0;
	public String nextInterval   = "";
	public long   nextIntervalLong  = 0;
	public String accessTime     = "";
	public Date   accessTimeDate = null;
	
	@Override
	public String getSelfName() {
		return "preset_update_interval_info";
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,TelegramException {

		try{
			if( "first_intarval".equals( parser.getName() ) ){
				this.firstInterval = XMLParser.getData( parser );
				// The text is stored before parsing. If "abc" arrives, firstInterval holds "abc"
				// while firstIntervalLong keeps its previous value.
				this.firstIntervalLong = Long.parseLong(this.firstInterval);
				
			}else if( "next_intarval".equals( parser.getName() ) ){
				this.nextInterval = XMLParser.getData( parser );
				this.nextIntervalLong = Long.parseLong(this.nextInterval);
				
			}else if( "access_time".equals( parser.getName() ) ){
				this.accessTime = XMLParser.getData( parser );
				// The pattern sets only hours and minutes, so "0930" yields 09:30 on 1 January
				// 1970 in the default time zone.
				this.accessTimeDate = new SimpleDateFormat("HHmm")
					.parse(this.accessTime);
			}
		}catch ( NumberFormatException e) {
			throw new CriticalException(e);
		}catch (ParseException e) {
			throw new CriticalException(e);
		}
	}
}
