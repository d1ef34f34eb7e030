// Stand-in for Google Analytics (play-services-analytics, not served): the analytics instance that
// makes trackers. It sends nothing off the device; the hits the trackers send are kept, in order.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;
    private final List<Map<String, String>> mHits = Collections.synchronizedList(new ArrayList<>());
    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * A tracker configured by an XML resource; its tracking id is the string named ga_trackingId.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = mContext.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                    break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable tracker configuration " + configResId, e);
        }
        return new Tracker(this, trackingId);
    }

    /** Automatic activity reports are off in this stand-in, so an activity start sends nothing. */
    public void reportActivityStart(Activity activity) {
    }

    /** Automatic activity reports are off in this stand-in, so an activity stop sends nothing. */
    public void reportActivityStop(Activity activity) {
    }

    void record(Map<String, String> hit) {
        mHits.add(hit);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (mHits) {
            return new ArrayList<>(mHits);
        }
    }
}
