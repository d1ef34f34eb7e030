/*
 * Shows a web page in an activity by fetching its HTML on a background thread and then loading
 * that string into a WebView. The page is the "url" extra when present, or else a per-device form
 * address built from the API base and the stored uuid. The fetch yields the page text or null, and
 * onPostExecute either shows an error code or configures the WebView and routes link clicks to
 * AlarmScheduler.handleUrl.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import jp.quavalor.popinfo.sdk.exception.HttpResponseException;

/**
 * 特殊条件WebView
 *
 */
public final class PopinfoWebView extends Activity {
	/**
	 * Filled with the API base and the device uuid, giving
	 * "<base>/users/segment_form/android/<uuid>/".
	 */
	private final static String URL_FORMAT = "%s/users/segment_form/android/%s/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AlarmScheduler2.getResourceId(this, "popinfo_webview", "layout"));

		Intent intent = getIntent();
		// The launching intent goes to AlarmScheduler.handleIntent before its url extra is read.
		AlarmScheduler.handleIntent(this, intent);
		String presetUrl = intent.getStringExtra("url");
		String formatPopinfoUrl = String.format(URL_FORMAT, AlarmScheduler2.apiBaseUrl(), PopinfoPrefs.getUuid(this));
		
		final String url = presetUrl == null ? formatPopinfoUrl : presetUrl;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				HttpURLConnection conn = AlarmScheduler2.openConnection(PopinfoWebView.this, url);
				try {
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setDoOutput(false);
					conn.connect();
					// Any status other than 200 is thrown and, like network errors, becomes a null
					// result through the catch below.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new HttpResponseException();
					}
					BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
					BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
					StringBuilder buf = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						buf.append(line).append("\n");
					}
					// Lines are rejoined with real newlines; the replace acts on the literal text
					// backslash-r-backslash-n inside the body, not on line breaks, turning each
					// escaped CRLF into an escaped LF.
					return buf.toString().replace("\\r\\n", "\\n");
				} catch (Exception ex) {
					return null;
				} finally {
					conn.disconnect();
				}
			}

			@Override
			protected void onPostExecute(String content) {
				// A null result means the fetch failed; error code 13 is shown and the WebView is
				// left unloaded.
				if (content == null) {
					ActivityLauncher.showErrorCode(PopinfoWebView.this, 13);
					return;
				}

				final WebView webView = (WebView) findViewById(AlarmScheduler2.getResourceId(PopinfoWebView.this, "webView1", "id"));
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Once the page has finished, the view with id linearLayout1 is hidden and
						// the WebView is made visible.
						findViewById(AlarmScheduler2.getResourceId(PopinfoWebView.this, "linearLayout1", "id"))
								.setVisibility(View.GONE);
						view.setVisibility(View.VISIBLE);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						super.shouldOverrideUrlLoading(view, url);
						return AlarmScheduler.handleUrl(PopinfoWebView.this, view, url);
					}
				});
				// Passing the fetched url as the base URL lets relative links and resources in the
				// HTML resolve against it.
				webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
			}

		}.execute((Void) null);
	}
}
