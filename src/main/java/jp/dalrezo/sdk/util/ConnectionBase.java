/*
 * Runs an HTTP request on a new thread against the full URL held in path, with any added headers
 * and an optional body, and passes the result to a ConnectionListener: onSuccess for status 200
 * and onFailure for anything else. ResultSet holds the status, the raw body and, when the body
 * parses as JSON, a flat map from slash-separated paths to string values, read with getValue.
 * After each request the finished ResultSet is stored in result and busy is cleared. sendRequest
 * with isBlocking polls busy every 100 ms.
 */
package jp.dalrezo.sdk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.cms.ConnectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionBase {
	private ConnectionListener listener = null;

	public class ResultSet {
		private String host;
		private int port;
		private String path;
		private int responseCode;
		private String body;
		private HashMap<String, String> values;

		public ResultSet() {
			this.responseCode = -1;
			this.body = "";
		}

		/**
		 * Tries a String cast, then boolean, then int. Anything else, such as a long or double,
		 * and JSON null are all stored as "".
		 */
		private void handlePlainItem(String namespace, Object o) {

			if (values == null) {
				values = new HashMap<String, String>();
			}

			Logger.info("handlePlaneItem putHash:[" + namespace + "]" + o);
			String value = "";
			if (o != null && o != JSONObject.NULL) {
				try {
					value = (String) o;
				} catch (Exception e) {
					try {
						value = String.valueOf((boolean) o);
					} catch (Exception e2) {
						try {
							value = String.valueOf((int) o);
						} catch (Exception e3) {
							value = "";
						}
					}
				}
			}
			// A path that is already present is overwritten, so the later value wins.
			values.put(namespace, value);
		}

		/**
		 * Elements that are objects get their index in the path (e.g. "/items/0/name"). Nested
		 * arrays and plain elements share the array's own path, so for "tags": ["a","b"] the key
		 * "/tags" ends up holding "b".
		 */
		private void handleJsonArray(String namespace, JSONArray arr)
				throws JSONException {
			for (int i = 0; i < arr.length(); i++) {
				Logger.info("handleJsonArray index:[" + i + "] " + namespace);
				Object ao = arr.get(i);
				if (ao instanceof JSONObject) {
					handleJsonObject(namespace + "/" + i, (JSONObject) ao);
				} else if (ao instanceof JSONArray) {
					JSONArray arrArr = (JSONArray) ao;
					handleJsonArray(namespace, arrArr);
				} else {
					handlePlainItem(namespace, ao);
				}
			}
		}

		private void handleJsonObject(String namespace, JSONObject json)
				throws JSONException {
			Logger.info("handleJsonObject:[" + namespace + "]");
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object commontJson = json.get(key);
				if (commontJson instanceof JSONObject) {
					handleJsonObject(namespace + "/" + key,
							(JSONObject) commontJson);
				} else if (commontJson instanceof JSONArray) {
					handleJsonArray(namespace + "/" + key,
							(JSONArray) commontJson);
				} else {
					handlePlainItem(namespace + "/" + key, commontJson);
				}
			}
		}

		public int getResponseCode() {
			return this.responseCode;
		}

		void setResponseCode(int responseCode) {
			this.responseCode = responseCode;
		}

		/**
		 * A body starting with "[" is wrapped as {"list": ...}, so [{"id":"7"}] yields
		 * "/list/0/id" = "7". A non-JSON body such as "UNAUTHORIZED" only logs a warning, and
		 * values keeps whatever it already held.
		 */
		public void setBody(String body) {

			Logger.debug("ConnectionBase respon=" + body);

			this.body = body;

			String jsonDecord = body;
			try {
				if (body.startsWith("[")) {
					// arrayを配下に無理やりくっつける
					jsonDecord = "{\"list\":" + body + "}";
				}

				JSONObject json = new JSONObject(jsonDecord);
				// The root namespace is "", so every stored path starts with "/".
				handleJsonObject("", json);
			} catch (JSONException e) {
				Logger.warn("ConnectionBase setResultBody: response is not Json format.");
				e.printStackTrace();
			}
		}

		public String getBody() {
			return this.body;
		}

		void setPort(int port) {
			this.port = port;
		}

		void setHost(String host) {
			this.host = host;
		}

		void setPath(String path) {
			this.path = path;
		}

		/**
		 * Returns null until some JSON has been parsed, and null for any path that is absent.
		 */
		public String getValue(String jsonPath) {

			if (values == null) {
				return null;
			}
			return values.get(jsonPath);
		}
	}

	protected String baseUrl = "https://";
	protected String host = null;
	protected int port = 0;
	protected String path = null;
	protected String body = null;
	protected boolean busy = false;
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds.
	 */
	protected int timeout = 60 * 1000; // 60sec

	protected ResultSet result;
	protected ArrayList<String[]> headers = new ArrayList<String[]>();

	/**
	 * Joins lines without separators, so newlines in the response are dropped. Both the reader and
	 * the stream are closed.
	 */
	protected String readStream(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			sb.append(line);
		}
		in.close();
		is.close();
		return sb.toString();
	}

	// do GET request asyncronously
	public void get() {
		sendRequest("GET", false);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void addHeader(String key, String val) {
		if (headers == null) {
			headers = new ArrayList<String[]>();
		}
		String[] header = { key, val };
		headers.add(header);
	}

	// send request
	protected void sendRequest(final String method, boolean isBlocking) {
		// busy is set before the thread starts, so a blocking caller's poll can't miss it.
		this.busy = true;
		new Thread(new Runnable() {
			public void run() {
				ResultSet result = new ResultSet();
				HttpURLConnection connection = null;
				try {

					// open connection
					String portPart = "";
					if (port > 0) {
						portPart = ":" + Integer.toString(port);
					}
					Logger.debug("host:" +  host);
					Logger.debug("path:" + path );
					// path must be a complete URL; host and port are only copied into the result.
					URL url = new URL(path);
					connection = (HttpURLConnection) url.openConnection();
					connection.setReadTimeout(timeout);
					connection.setConnectTimeout(timeout);
					connection.setRequestMethod(method);
					connection.setInstanceFollowRedirects(true);

					// set headers
					for (int i = 0; i < headers.size(); i++) {
						String[] keyValue = headers.get(i);
						connection.setRequestProperty(keyValue[0], keyValue[1]);
					}

					// write body if have
					if (body != null) {
						connection.setDoOutput(true);
						PrintStream output = new PrintStream(
								connection.getOutputStream());
						output.print(body);
						output.close();
					}

					// get response
					result.setHost(host);
					result.setPort(port);
					result.setPath(path);
					connection.connect();
					result.setResponseCode(connection.getResponseCode());

					Logger.info("ConnectionBase result.getResponseCode():"
							+ result.getResponseCode());

					// responseCodeごとの振り分け
					switch (result.getResponseCode()) {
					case 200:
						if (method != "HEAD") {
							// file取得用にheadリクエストのときはreadしなくはする
							result.setBody(readStream(connection
									.getInputStream()));
						}
						break;

					case 401:
						result.setBody("UNAUTHORIZED");
						break;

					case 404:
						result.setBody("NOT_FOUND");
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failed connect or read, is reported as status 999
					// with body "NETWORK_ERROR".
					result.setResponseCode(999); // 999を通信エラーとする
					result.setBody("NETWORK_ERROR");
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
					// The listener runs on the worker thread before result and busy are updated,
					// so a blocking caller returns only after the listener has finished.
					if (listener != null) {
						if (result.getResponseCode() == 200) {
							listener.onSuccess(result);
						} else {
							listener.onFailure(result);
						}
					}
					ConnectionBase.this.result = result;
					ConnectionBase.this.busy = false;
				}
			}
		}).start();

		if (isBlocking == true) {

			// Interruptions are ignored and polling goes on; only the connection timeouts limit
			// how long this waits.
			while (this.busy) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	public void head() {
		sendRequest("HEAD", false);
	}
}
