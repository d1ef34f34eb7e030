/*
 * Opens DRM-protected content. start stores the caller's context, URL and callback, opens a facade
 * bound to a sink and requests the URI. The sink reports a playable URI, or error code 600, to the
 * callback. On a rights request it launches WSDrmLicenseActivity, which later calls retry on the
 * shared instance. Only one rights request per start is honored.
 */
package jp.dalrezo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import jp.co.ixnerex.drm.android.pub.WsdAcquireRightsInteraction;
import jp.co.ixnerex.drm.android.pub.WsdVideoInteraction;

public class WSDrmUtil {

	/**
	 * Set only at the end of start, so getInstance returns null before the first completed start
	 * and the latest starter afterwards.
	 */
	private static WSDrmUtil instance;

    private MySink                      sink;
    private WsdVideoInteraction.Facade  facade;
    private Context                     context;
    private DrmCallback                 callback;
    private String                      contentUrl;
    /**
     * Cleared by each start and set on the first rights request, so a repeated request after retry
     * becomes error 600 instead of another license screen.
     */
    private boolean                     rightsRequested;

    public interface DrmCallback {
    	void onSuccess(String path);
    	void onError(int code);
    }

	public static WSDrmUtil getInstance(){
		return instance;
	}

	public void start(Context context, String contentUrl, DrmCallback callback) {
		this.context = context;
		this.callback = callback;
		this.contentUrl = contentUrl;
		// A null or empty URL shows a toast and returns before the facade or instance is set, and
		// the callback is never called.
		if(this.contentUrl == null || this.contentUrl.equals("")){
			Toast.makeText(context, "認証に失敗しました。", Toast.LENGTH_SHORT).show();
			return;
		}
		rightsRequested = false;
		// keep a reference to the sink so that it is not collected by the garbage collector
		sink = new MySink();  // the sink

	    // open DRM protected content
		facade = WsdVideoInteraction.open(context, sink);
		WsdVideoInteraction.OpenParams defaultParam = WsdVideoInteraction.OpenParams.defaults
				.withReuse(true);
		facade.openUri(Uri.parse(contentUrl), defaultParam);
		instance = this;
	}

	/**
	 * Reopens the URL stored by start through the same facade; start must have completed first, or
	 * facade and contentUrl are null.
	 */
	public void retry(){
		Logger.debug("WSDrmUtil retry");
		WsdVideoInteraction.OpenParams defaultParam = WsdVideoInteraction.OpenParams.defaults
				.withReuse(true);
		facade.openUri(Uri.parse(contentUrl), defaultParam);
	}

	public WsdVideoInteraction.Facade getFacade(){ return facade; }

	public class MySink implements WsdVideoInteraction.Sink {
		@Override
		public void onUriReceived(Uri url) {
			// content Uri ready to play
			Logger.debug("WSDrmUtil MySink#onRightsChecked:" + url);
			callback.onSuccess(url.toString());
		}

		@Override
		public void onError(Exception e) {
			Logger.warn("WSDrmUtil MySink#onError: " + e.getMessage());
			callback.onError(600);
		}

		@Override
		public void onRightsRequested(WsdAcquireRightsInteraction.StartParam startParam) {
			// this flag is needed to prevent multiple attempts to acquire rights
			Logger.debug("WSDrmUtil MySink#onAcquireRights:");
			if (rightsRequested) {
				Logger.debug("WSDrmUtil drmError");
				callback.onError(600);
			} else {
				rightsRequested = true;
				Intent i = new Intent(context, WSDrmLicenseActivity.class);
				// writeTo fills the intent with the acquisition parameters that
				// WSDrmLicenseActivity forwards unchanged.
				context.startActivity(startParam.writeTo(i));
			}
		}
	}
}
