/*
 * Sends analytics hits to a Google Analytics tracker and to the AndroidCSA client, choosing
 * development or production settings by Env.isDevelopment. The constructor creates the tracker and
 * starts both services. sendEvent and sendEventWithValue forward each hit to both. A null
 * eventAction means a screen view rather than an event. The value -9999999 is a sentinel for "no
 * value" and is left out of both hits. applyHitDimensions adds fixed and device-derived custom
 * dimensions to every Google Analytics hit.
 */
package jp.dalrezo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixmefen.android.AndroidCSA;

import jp.dalrezo.sdk.Env;
import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.R;
import jp.dalrezo.sdk.common.MovieInfo;

public class AccessAnalizer {
	private Activity activity;
	private Tracker tracker;
	private MovieInfo movieInfo;
	
	public AccessAnalizer(Activity activity, MovieInfo movieInfo) {
		this.activity = activity;
		this.movieInfo = movieInfo;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
		this.tracker = analytics.newTracker(Env.isDevelopment ? R.xml.global_tracker_dev : R.xml.global_tracker_hon);
        analytics.reportActivityStart(activity);

        String celebrusUrl = Env.url(Env.isDevelopment ? "https://stg-celcollection.example" : "https://celcollection.example");
        Logger.info("celebrusUrl : " + celebrusUrl);
        AndroidCSA.start("YOUR_CSA_SYSTEM_NAME", celebrusUrl, activity, false, true);
	}
	
	/**
	 * Sets dimensions 2, 3, 5, 11 and 16 on every builder, adds 101, 102 and 112 only for screen
	 * views and 9 only for events, and returns the same builder after changing it.
	 */
	public HitBuilders.HitBuilder applyHitDimensions(HitBuilders.HitBuilder hd) {
		// dimension2 (user type)
		hd.setCustomDimension(2, "未ログイン");

		// dimension3 (direct download flag)
		hd.setCustomDimension(3, movieInfo.downloaded ? "ON" : "OFF");

		// dimension5 (registration flag)
		hd.setCustomDimension(5, "未ログイン");

		// dimension11 (wifi flag) - 0:not wifi (snet / other), 1:wifi
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means no active network, which is reported as "0".
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		hd.setCustomDimension(11, networkInfo != null  && networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0");

		// dimension16 (isOther)
		hd.setCustomDimension(16, "isOther");

		if (hd instanceof HitBuilders.ScreenViewBuilder) {
			// dimension101 (content id)
			hd.setCustomDimension(101, "(unknown)");

			// dimension102 (contract status)
			hd.setCustomDimension(102, "not-logged-in");

			// dimension112 (default app Notice Volume) - allowed or unauthorized
			hd.setCustomDimension(112, NotificationUtil.isNotificationEnabled(activity.getApplicationContext()) ? "allowed" : "unauthorized");
		}
		if (hd instanceof HitBuilders.EventBuilder) {
			// dimension9 (model name)
			hd.setCustomDimension(9, Build.MODEL);
		}

		
		return hd;
	}
	
	public void sendEvent(String analizerCat, String analizerLbl, String eventName, String eventAction) {
		// -9999999 marks the call as having no value, so both senders leave the value out.
		sendEventWithValue(analizerCat, analizerLbl, eventName, eventAction, -9999999);
	}
	
	public void sendEventWithValue(String analizerCat, String analizerLbl, String eventName, String eventAction, long eventValue) {
		// Google Analytics goes first and catches its own exceptions, so a failure there does not
		// stop the Celebrus send. Exceptions from sendCelebrusEvent do reach the caller.
		sendGoogleAnalytics(analizerCat, analizerLbl, eventName, eventAction, eventValue);
		sendCelebrusEvent(analizerCat, analizerLbl, eventName, eventAction, eventValue);
	}
	
	public void sendGoogleAnalytics(String analizerCat, String analizerLbl, String eventName, String eventAction, long eventValue) {
		try
        {
            // The screen name is stored on the tracker, so it also applies to later hits from this
            // tracker.
            this.tracker.setScreenName(analizerCat);
		    if(eventAction != null)
		    {
		    	Logger.debug("MoviePlayerActivity sendGAEvent Event:"+analizerCat+" "+eventAction+eventValue);
	    		HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
	            b.setCategory(eventName);
	            b.setAction(eventAction);
	            b.setLabel(analizerLbl);
		        if (eventValue != -9999999) {
		    		b.setValue(eventValue);
		        }
	            applyHitDimensions(b);
		        this.tracker.send(b.build());
		    }
		    else
		    {
		    	Logger.debug("MoviePlayerActivity sendGAEvent ScreenView:"+analizerCat);
	    		HitBuilders.ScreenViewBuilder b = new HitBuilders.ScreenViewBuilder();
	    		applyHitDimensions(b);
		        this.tracker.send(b.build());
	    	}
			Logger.debug("Celebrus getCurrentSessionNumber:"+AndroidCSA.getCurrentSessionNumber());
			Logger.debug("Celebrus getCurrentSessionKey:"+AndroidCSA.getCurrentSessionKey());
	    }
	    catch(Exception Ex)
	    {
	    	Logger.warn("MoviePlayerActivity sendGAEvent failed..");
	    	Ex.printStackTrace();
	    }
	}
	
	public void sendCelebrusEvent(String analizerCat, String analizerLbl, String eventName, String eventAction, long eventValue) {
		String celebId="";
	    if(eventAction != null)
	    {	
	    	String eventValueStr;
	    	if (eventValue != -9999999) {
	    		eventValueStr = eventValue + "";
	    	} else {
	    		eventValueStr = "";
	    	}
	        celebId =	"event_smapass372://"+
          				eventName+"|||"+
          				eventAction+"|||"+
          				analizerLbl+"||||||"+
          				eventValueStr+
          				"|||";
	    }
	    else
	    {
	        celebId =	"event_smapass372://"+
	         			analizerCat+"|||||||||||||||";
	    }
	    // Events are sent as button clicks and screen views as plain events.
	    if (eventAction != null) {
	        AndroidCSA.sendButtonClick(celebId, "cxaclick", "", "", "");
    	} else {
			AndroidCSA.sendEvent(celebId);
	    }
	}
}
