/*
 * Owns the shared Volley request queues and image loader. Each is created lazily on first use,
 * with the first caller's context and a connection stack that sets the API user agent. add sends a
 * request to the no-redirect queue if it opts out of redirects and to the main queue otherwise.
 * addLog uses a separate log queue. requestUse and cancel keep a use count per tag, so a tag's
 * requests on the main queue are cancelled only when its last user releases it.
 */
package com.lanretix.pass.launcher.http.base;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lanretix.pass.launcher.common.BitmapLruCache;
import com.lanretix.pass.launcher.http.SmpsRequest;
import com.lanretix.pass.launcher.x.app.AppStatusForJava;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class VolleyHelper {
    private static final String TAG = "VolleyHelper";
    private static BitmapLruCache sBitmapLruCache;
    private static ImageLoader sImageLoader;
    private static RequestQueue sImageRequestQueue;
    private static RequestQueue sLogRequestQueue;
    private static RequestQueue sNoRedirectRequestQueue;
    private static RequestQueue sRequestQueue;
    /**
     * Use count per tag; a tag that is absent from the map counts as 0.
     */
    private static final Map<String, Integer> sUseCountMap = new HashMap<>();
    /**
     * Guards sUseCountMap and the creation of the queues. No method takes the class lock while it
     * holds this one.
     */
    private static final Object[] LOCK = new Object[0];

    private VolleyHelper() {
    }

    public static synchronized void add(Context context, SmpsRequest<?> smpsRequest) {
        synchronized (VolleyHelper.class) {
            // Only requests that implement NeedsRedirectControl and return false skip redirects.
            // All others, including ones that return true, go to the main queue.
            if ((smpsRequest instanceof NeedsRedirectControl) && !((NeedsRedirectControl) smpsRequest).isFollowRedirects()) {
                smpsRequest.request(getNoRedirectQueue(context));
            } else {
                smpsRequest.request(getRequestQueue(context));
            }
        }
    }

    public static synchronized void addLog(Context context, SmpsRequest<?> smpsRequest) {
        synchronized (VolleyHelper.class) {
            smpsRequest.request(getLogRequestQueue(context));
        }
    }

    public static synchronized void cancel(String tag) {
        synchronized (VolleyHelper.class) {
            Object[] lock = LOCK;
            synchronized (lock) {
                // Worked count: after two requestUse calls a tag holds 2. The first cancel stores
                // 1 and cancels nothing; the second reaches 0, removes the tag and cancels its
                // requests. A tag never passed to requestUse drops to -1 and is cancelled at once.
                // Only the main queue's cancelAll is called.
                int useCountByTag = getUseCountByTag(tag) - 1;
                if (useCountByTag < 1) {
                    sUseCountMap.remove(tag);
                    RequestQueue queue = sRequestQueue;
                    if (queue != null) {
                        queue.cancelAll(tag);
                    }
                } else {
                    sUseCountMap.put(tag, Integer.valueOf(useCountByTag));
                }
            }
        }
    }

    /**
     * A null map returns url unchanged. Otherwise each entry is encoded and appended after any
     * query url already has, in the map's iteration order; for example, "/p" with {a=1} gives
     * "/p?a=1".
     */
    public static String createGetUrl(String url, Map<String, String> map) {
        if (map == null) {
            return url;
        }
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : entrySet) {
            buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return buildUpon.toString();
    }

    private static synchronized BitmapLruCache getBitmapLruCache() {
        BitmapLruCache bitmapLruCache;
        synchronized (VolleyHelper.class) {
            if (sBitmapLruCache == null) {
                sBitmapLruCache = new BitmapLruCache();
            }
            bitmapLruCache = sBitmapLruCache;
        }
        return bitmapLruCache;
    }

    public static synchronized ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader;
        synchronized (VolleyHelper.class) {
            if (sImageLoader == null) {
                // The image queue and the bitmap cache are both created on the first call and
                // shared by every later caller.
                sImageLoader = new ImageLoader(getImageRequestQueue(context), getBitmapLruCache());
            }
            imageLoader = sImageLoader;
        }
        return imageLoader;
    }

    private static synchronized RequestQueue getImageRequestQueue(Context context) {
        RequestQueue queue;
        synchronized (VolleyHelper.class) {
            Object[] lock = LOCK;
            synchronized (lock) {
                if (sImageRequestQueue == null) {
                    sImageRequestQueue = Volley.newRequestQueue(context, new LocalHurlStack(AppStatusForJava.getApiUserAgent(), true));
                }
                queue = sImageRequestQueue;
            }
        }
        return queue;
    }

    private static synchronized RequestQueue getLogRequestQueue(Context context) {
        RequestQueue queue;
        synchronized (VolleyHelper.class) {
            Object[] lock = LOCK;
            synchronized (lock) {
                if (sLogRequestQueue == null) {
                    sLogRequestQueue = Volley.newRequestQueue(context, new LocalHurlStack(AppStatusForJava.getApiUserAgent(), true));
                }
                queue = sLogRequestQueue;
            }
        }
        return queue;
    }

    private static synchronized RequestQueue getNoRedirectQueue(Context context) {
        RequestQueue queue;
        synchronized (VolleyHelper.class) {
            Object[] lock = LOCK;
            synchronized (lock) {
                if (sNoRedirectRequestQueue == null) {
                    // The only difference from the main queue is followRedirects false: a redirect
                    // reply comes back to the request instead of being followed.
                    sNoRedirectRequestQueue = Volley.newRequestQueue(context, new LocalHurlStack(AppStatusForJava.getApiUserAgent(), false));
                }
                queue = sNoRedirectRequestQueue;
            }
        }
        return queue;
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        RequestQueue queue;
        synchronized (VolleyHelper.class) {
            Object[] lock = LOCK;
            synchronized (lock) {
                // The context of the first call builds the queue and later contexts are ignored;
                // the user agent is read only at creation.
                if (sRequestQueue == null) {
                    sRequestQueue = Volley.newRequestQueue(context, new LocalHurlStack(AppStatusForJava.getApiUserAgent(), true));
                }
                queue = sRequestQueue;
            }
        }
        return queue;
    }

    /**
     * Reads the shared map without locking, so callers must hold LOCK.
     */
    private static int getUseCountByTag(String tag) {
        Integer num = sUseCountMap.get(tag);
        if (num == null) {
            return 0;
        }
        return num.intValue();
    }

    public static void requestUse(String tag) {
        Object[] lock = LOCK;
        synchronized (lock) {
            int useCountByTag = getUseCountByTag(tag) + 1;
            sUseCountMap.put(tag, Integer.valueOf(useCountByTag));
        }
    }

    /**
     * Sets redirect handling on each connection it opens, not process-wide, and adds the
     * User-Agent header to every one.
     */
    public static class LocalHurlStack extends HurlStack {
        private final boolean mFollowRedirects;
        private final String mUserAgent;

        public LocalHurlStack(String userAgent, boolean followRedirects) {
            this.mUserAgent = userAgent;
            this.mFollowRedirects = followRedirects;
        }

        @Override
        public HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection createConnection = super.createConnection(url);
            createConnection.setInstanceFollowRedirects(this.mFollowRedirects);
            createConnection.setRequestProperty("User-Agent", this.mUserAgent);
            return createConnection;
        }
    }

    public interface NeedsRedirectControl {
        boolean isFollowRedirects();
    }
}
