/*
 * Reads the device's advertising ID off the main thread and posts it as JSON to a sync endpoint,
 * together with a caller-supplied user ID and a timestamp. sendId starts the chain.
 * fetchAdvertisingId runs on an AsyncTask and reports through IAdvertisingIdListener, and on
 * success postIdToServer builds the body and queues a GsonRequestPost on a fresh Volley queue.
 * Error codes reach ISendIdListener from three paths: 0–4 from the fetch, the server's non-200
 * result, or 0 for any network or parse failure.
 */
package com.briravio.nazs;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.briravio.nazs.model.RequestBody;
import com.briravio.nazs.model.Response;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Nazs {

	private static void fetchAdvertisingId(final Context context, final IAdvertisingIdListener listener) {
		//check for context
		if(context == null){
			// With no listener, a null context is dropped without any callback.
			if(listener != null){
				LogUtils.error("Error code: 1");
				listener.onAdvertisingIdError(1);
			}
			return;
		}

		//fetch the ID
		new AsyncTask<Void,Void,ResponseWrapper>() {
			@Override
			protected ResponseWrapper doInBackground(Void... voids) {
				ResponseWrapper r = new ResponseWrapper();
				try {
					// The Play services lookup blocks, which is why it runs in doInBackground
					// rather than on the calling thread.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

					// user opt-out of advertising setting
					if (adInfo.isLimitAdTrackingEnabled()) {
						// When the user has limited ad tracking, an empty ID is still reported as
						// received and then posted.
						r.advertisingId = "";
					} else {
						r.advertisingId = adInfo.getId();
					}
				} catch (Exception e) {
					if (e.getMessage() != null) {
						LogUtils.error("Error:\n" + e.getMessage());
					} else {
						LogUtils.error("Error code: 0");
					}
					classifyError(r, e);
				}
				return r;
			}

			@Override
			protected void onPostExecute(ResponseWrapper response) {
				if (listener != null) {
					// -1 is ResponseWrapper's default and means classifyError never ran.
					if (response.errorCode != -1) {
						listener.onAdvertisingIdError(response.errorCode);
					} else {
						listener.onAdvertisingIdReceived(response.advertisingId);
					}
				}
				super.onPostExecute(response);
			}
		}.execute();
	}

	/**
	 * Maps the fetch exception to a code: IOException gives 3, Play services not available gives
	 * 2, repairable gives 4, and anything else gives 0.
	 */
	private static void classifyError(ResponseWrapper responseWrapper, Exception e){
		if (e instanceof IOException) {
			responseWrapper.errorCode = 3;
		} else if (e instanceof GooglePlayServicesNotAvailableException) {
			responseWrapper.errorCode = 2;
		} else if (e instanceof GooglePlayServicesRepairableException) {
			responseWrapper.errorCode = 4;
		} else {
			responseWrapper.errorCode = 0;
		}
	}

	public static void sendId(final Context context,final String uid){
		// No listener is passed, so neither success nor failure produces a callback.
		fetchAndSendId(context,uid,null);
	}

	//if context is null, don't have to check it
	private static void fetchAndSendId(final Context context, final String uid, final ISendIdListener listener) {
		Nazs.fetchAdvertisingId(context, new IAdvertisingIdListener() {
			@Override
			public void onAdvertisingIdReceived(String id) {
				postIdToServer(context, id, uid, listener);
			}

			@Override
			public void onAdvertisingIdError(int errorCode) {
				if(listener != null) listener.onSendIdError(errorCode);
			}
		});
	}

	private static void postIdToServer(final Context context,final String id, final String uid, final ISendIdListener listener){
		// Creates a new queue on every call, and both response callbacks stop it once the single
		// request finishes.
		final RequestQueue queue = Volley.newRequestQueue(context);

		SimpleDateFormat ISO8601BASICFORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
		RequestBody body =
				new RequestBody(
						2,
						uid,
						id,
						ISO8601BASICFORMAT.format(new Date())
				);

		// Request a json response from the provided URL.
		Gson gson = new GsonBuilder().create();
		GsonRequestPost<Response> gsonRequest = new GsonRequestPost<>(
				"https://api.example/api/sync",
				Response.class,
				gson.toJson(body),
				new com.android.volley.Response.Listener<Response>() {
					@Override
					public void onResponse(Response response) {
						queue.stop();
						if (listener != null) {
							// Success depends on the result field of the JSON body being 200, not
							// on the HTTP status alone.
							if(response.resultCode==200){
								listener.onSendIdSuccess();
							} else {
								listener.onSendIdError(response.resultCode);
							}
						}
					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtils.error("Error code: 0");
						if (volleyError.getMessage() != null) {
							LogUtils.error("Error:\n" + volleyError.getMessage());
						}
						queue.stop();
						if (listener != null) {
							// Every Volley failure, including a ParseError from GsonRequestPost,
							// is reported as 0, the same code as an unclassified fetch error.
							listener.onSendIdError(0);
						}
					}
				}
		);
		queue.add(gsonRequest);
	}
}
