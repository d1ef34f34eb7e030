/*
 * Loads an SRT subtitle file from Env.baseUrl plus an encoded path and parses each cue (number
 * line, "start --> end" line, then text lines up to a blank line) into a map keyed by cue number.
 * getSubtitleText then searches that map for the cue covering a playback time in milliseconds. The
 * file is fetched twice: one stream is used only for charset detection, and the other is read with
 * the detected charset. Errors while loading are printed, and any cues parsed before the error
 * stay in the map.
 */
package jp.dalrezo.sdk.player;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import jp.dalrezo.sdk.Env;
import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.util.CharasetUtil;
import jp.dalrezo.sdk.util.Util;

public class SubTitle {

	private HashMap<Integer, SubTitleItem> items = new HashMap<Integer, SubTitleItem>();
    int currentItemIndex = -1;

	/**
	 * Load srt subtitle file
	 */
    public SubTitle(String srtFilePath){
		try	{
			Logger.debug("字幕ファイル：" + Env.baseUrl + srtFilePath);
            // The path is URL-encoded as UTF-8, then "+" becomes "%20" and "%2F" becomes "/"
            // again, so spaces are escaped and directory separators stay literal; e.g. "sub dir/a
            // b.srt" becomes "sub%20dir/a%20b.srt".
            URL url = new URL(Env.baseUrl + URLEncoder.encode(srtFilePath,"UTF-8").replace("+", "%20").replace("%2F", "/"));
            URLConnection con0 = url.openConnection();
			// A second connection is opened because charset detection reads from is0, so its data
			// can't be reused for parsing.
			URLConnection con1 = url.openConnection();
            CharasetUtil charasetUtil = new CharasetUtil();
            InputStream is0 = con0.getInputStream();
            InputStream is1 = null;
            try {
            is1 = con1.getInputStream();
			// 文字コード判定 con0はここで終了
            String encode = charasetUtil.detectCharset(is0);
			 
        	// If detection returns null, this constructor throws, the outer catch prints it, and
        	// no cues are loaded.
        	BufferedReader br = new BufferedReader(new InputStreamReader(is1, encode ));
        	String str;
        	
        	Integer no = -1;
            long unitStart = -1;
            long unitEnd = -1;
            String honbun = "";
            
            // Holds the position within a cue: 1 expects the cue number and 2 expects the timing
            // line. It goes back to 1 after each cue's text has been read.
            int count = 1;
            while((str = br.readLine()) != null)
			{
				str = Util.stripBom(str);
        		Logger.debug("SubTitle str["+count+"]::" + str);
	            if (count == 1)
				{
	            	// A non-numeric line here throws NumberFormatException, which ends parsing
	            	// through the outer catch and keeps the cues already stored.
	            	no = Integer.parseInt(str);
	            	count++;
	            	continue;
	            }
	            else if (count == 2)
				{
	            	String[] timepart = str.split(" --> ");
	            	unitStart = parseTimestamp(timepart[0]);
					unitEnd = parseTimestamp(timepart[1]);
	            	Logger.debug("SubTitle unitStart::" + unitStart + " unitEnd::" +unitEnd);
	            	honbun = "";
	            	// Reads text lines up to and including the blank separator, so the outer
	            	// loop's next line is the next cue's number.
	            	while ( (str = br.readLine()) != null)
					{
						String line = Util.stripBom(str);
	            		Logger.debug("SubTitle honbun::"+line);
						// 空行判定はBOM除去前の行で行う
						if (str.equals(""))
						{
							break;
						}
						else
						{
							if (!honbun.equals(""))
							{
								honbun = honbun + "\n";
							}
							honbun = honbun + line;
						}
					}
	            	// A duplicate cue number replaces the earlier cue, and literal "<br>" tags
	            	// become newlines.
	            	items.put(no, new SubTitleItem(no, unitStart, unitEnd, honbun.replace("<br>", "\n")));
					count = 1;

	            }
	            
        	}

            br.close();
            } finally {
                try {
                    is0.close();
                } finally {
                    if (is1 != null) is1.close();
                }
            }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
        
    }
    /**
     * Converts "HH:MM:SS,mmm" to milliseconds; e.g. "00:01:02,500" gives 0 + 60000 + 2000 + 500 =
     * 62500. Any missing part or non-numeric part returns -1.
     */
    private int parseTimestamp(String timestamp){
    	int ms, h, m, s;
    	try{
	    	String[] split = timestamp.split(",");
	    	String[] time = split[0].split(":");
	    	ms = Integer.parseInt(split[1]);
	    	h = Integer.parseInt(time[0]);
	    	m = Integer.parseInt(time[1]);
	    	s = Integer.parseInt(time[2]);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		return -1;
    	}
    	
    	return h * 60 * 60 *1000 + m * 60 * 1000 + s * 1000 + ms;
    	
    }

    /**
     * Linear scan over all cues. Both bounds are exclusive, so a time exactly at a cue's start or
     * end matches nothing. Overlapping cues resolve to the first one in HashMap iteration order.
     * Sets currentItemIndex to the cue number, or to -1 when no cue matches.
     */
    private boolean updateCurrentItem(long millis)
	{
    	Set<Integer> keys = items.keySet();
    	Integer[] keyarray = keys.toArray(new Integer[0]);
    	SubTitleItem item;
    	for (int i=0; i<keys.size(); i++){
    		item = items.get(keyarray[i]);
        	if( millis > item.startTime && millis < item.endTime )
			{
        		currentItemIndex = item.index;
        		return true;
        	}
    	}
		currentItemIndex = -1;
    	return false;
    }

    public String getSubtitleText(long millis)
	{
    	updateCurrentItem(millis);
    	if (currentItemIndex >= 0) {
    		// currentItemIndex is a cue number, so it is used as the map key here.
    		return items.get(currentItemIndex).text;
    	}
    	return "";
    }
    class SubTitleItem{
    	int index;
    	long startTime;
    	long endTime;
    	String text;
    	SubTitleItem(int index, long start, long end, String text){
    		this.index = index;
    		this.startTime = start;
    		this.endTime = end;
    		this.text = text;
    	}
    }
}
