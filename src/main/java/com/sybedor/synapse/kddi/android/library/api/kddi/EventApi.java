/*
 * Sends a batch of events as one JSON POST and, on a 200 reply, stores the uuid cookie that the
 * server returns. Nothing is sent and the callback is not called when the context is null or the
 * device is offline. Only a 200 reply reaches the callback.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

import android.content.Context;

import com.sybedor.synapse.kddi.android.library.SynapseConfig;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.Event;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.EventBatchSendRequest;
import com.sybedor.synapse.kddi.android.library.http.Request;
import com.sybedor.synapse.kddi.android.library.http.TypedJsonString;
import com.sybedor.synapse.kddi.android.library.http.UrlConnectionTask;
import com.sybedor.synapse.kddi.android.library.preference.SynapsePreferenceManager;
import com.sybedor.synapse.kddi.android.library.util.ConnectivityUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public final class EventApi {

    public static void sendEvents(final Context context, final EventBatchSendRequest eventBatchSendRequest, final ApiCallback<Void> callback) {
        if (context == null)
            return;
        if (!ConnectivityUtils.isConnected(context))
            return;

        final JSONObject jsonBody = new JSONObject();
        try {
            // putOpt leaves out a key whose value is null, so absent request fields are simply
            // missing from the body.
            jsonBody.putOpt("menu_name", eventBatchSendRequest.sourceId);
            jsonBody.putOpt("google_play_advertising_id", eventBatchSendRequest.message);
            jsonBody.putOpt("google_play_tracking_opt_out", eventBatchSendRequest.hasMessage);
            JSONArray jsonArray = new JSONArray();
            for (Event event : eventBatchSendRequest.events) {
                // Each event is serialized by Event.toJson and parsed back into a JSONObject, so
                // it nests as an object rather than as a quoted string.
                String eventJsonString = Event.toJson(event);
                JSONObject item = new JSONObject(eventJsonString);
                jsonArray.put(item);
            }
            jsonBody.put("events", jsonArray);
        } catch (JSONException e) {
            // A JSONException is only printed; the body keeps whatever was put before the
            // exception and is still sent.
            e.printStackTrace();
        }
        final String jsonBodyString = jsonBody.toString();

        Request[] requests = new Request[1];
        SynapseRequestBuilder builder = new SynapseRequestBuilder(context, SynapseRequestBuilder.Method.POST, "/api/partner/events/send.json");
        try {
            // Every Java platform supports UTF-8, so the wrapping RuntimeException is not expected
            // to fire.
            builder.body = new TypedJsonString(jsonBodyString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        builder.addParameter("menu_name", SynapseConfig.baseURL);
        requests[0] = builder.build();
        new UrlConnectionTask() {

            @Override
            public final void onPostExecute(ResponseSet result) {
                if (result.response.statusCode == 200) {
                    new SynapsePreferenceManager(context).saveSynapseUuid(ApiUtils.parseCookies(result.response));
                    callback.onSuccess(null);
                }
            }
        }.executeRequests(requests);
    }
}
