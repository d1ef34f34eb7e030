/*
 * Reads an apl_update_info element: selector matches the current child name against start_times,
 * end_times and update_order and stores the value XMLParser.getData returns in the matching field
 * as an unconverted string. Unknown children are ignored; a field stays null if its child is
 * missing and takes the last value if the child repeats.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * アプリ更新情報
 */
public class XAplUpdateInfo extends XBase {
	/** 自分のタグ名 */
    private static final String TAG_SELF = "apl_update_info";
    
    /** タグ名 */
    private static final String TAG_START_TIMES = "start_times";
    
    /** タグ名 */
    private static final String TAG_END_TIMES = "end_times";
    
    /** タグ名 */
    private static final String TAG_UPDATE_ORDER = "update_order";
    
    /** 開始時刻 */
    public String start_times;
    
    /** 終了時刻 */
    public String end_times;
    
    /** 更新順序 */
    public String update_order;

   
    @Override
    public String getSelfName() {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException {
    	// Reading the name once keeps all three tests on the same element.
    	final String name = xmlPullParser.getName();
    	if ( TAG_START_TIMES.equals( name ) ) {
            this.start_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_END_TIMES.equals( name ) ) {
        	this.end_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_UPDATE_ORDER.equals( name ) ) {
        	this.update_order = XMLParser.getData(xmlPullParser);
        }
    }



 }
