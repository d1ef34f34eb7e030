/*
 * Parses an apl_wifi_update_info element holding two time windows, a busy one and a reallocation
 * one, each as a start and an end string, plus a base date and an update order. selector reads the
 * current element name once, walks the six tag constants in order and stores the value
 * XMLParser.getData returns in the field of the same name. Children matching none of the six are
 * ignored, and no value is converted or checked, so a start later than its end is kept as given.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Wi-Fi更新情報
 */
public class XAplWifiUpdateUnfo extends XBase {
	/** 自分のタグ名 */
    private static final String TAG_SELF = "apl_wifi_update_info";
    
    /** タグ名 */
    private static final String TAG_START_BUSY_TIMES = "start_busy_times";
    
    /** タグ名 */
    private static final String TAG_END_BUSY_TIMES = "end_busy_times";
    
    /** タグ名 */
    private static final String TAG_START_REALLOCATION_TIMES = "start_reallocation_times";
    
    /** タグ名 */
    private static final String TAG_END_REALLOCATION_TIMES = "end_reallocation_times";
    
    /** タグ名 */
    private static final String TAG_BASE_DATE = "base_date";
    
    /** タグ名 */
    private static final String TAG_UPDATE_ORDER = "update_order";
    
    /** 混雑時間帯の開始時刻 */
    public String start_busy_times;
    
    /** 混雑時間帯の終了時刻 */
    public String end_busy_times;
    
    /** 再割当時間帯の開始時刻 */
    public String start_reallocation_times;
    
    /** 再割当時間帯の終了時刻 */
    public String end_reallocation_times;
    
    /** 基準日 */
    public String base_date;
    
    /** 更新順序 */
    public String update_order;

   
    @Override
    public String getSelfName() {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException {
    	final String name = xmlPullParser.getName();
    	if ( TAG_START_BUSY_TIMES.equals( name ) ) {
            this.start_busy_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_END_BUSY_TIMES.equals( name ) ) {
        	this.end_busy_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_START_REALLOCATION_TIMES.equals( name ) ) {
        	this.start_reallocation_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_END_REALLOCATION_TIMES.equals( name ) ) {
        	this.end_reallocation_times = XMLParser.getData(xmlPullParser);
        } else if ( TAG_BASE_DATE.equals( name ) ) {
        	// base_date is tested between the time fields and update_order, but since every tag
        	// name differs, reordering the branches would change no result.
        	this.base_date = XMLParser.getData(xmlPullParser);
        } else if ( TAG_UPDATE_ORDER.equals( name ) ) {
        	this.update_order = XMLParser.getData(xmlPullParser);
        }
    }



 }
