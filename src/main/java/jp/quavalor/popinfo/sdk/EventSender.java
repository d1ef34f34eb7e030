package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events for the popinfo server: kept in a queue until they are sent in one request.
 */
final class EventSender {

    private static final String FILE = "jp.quavalor.popinfo.events";
    private static final String KEY_QUEUE = "queue";
    private static final Object LOCK = new Object();

    private EventSender() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Queues the event and has PopinfoService send the queue. */
    static void sendEvent(Context context, String name, String value) {
        addEvent(context, name, value);
        AlarmScheduler2.sendAction(context, "jp.quavalor.popinfo.sdk.intent.SEND_EVENTS");
    }

    /** Queues the event with the time it happened. */
    static void addEvent(Context context, String name, String value) {
        if (name == null) {
            return;
        }
        synchronized (LOCK) {
            try {
                JSONArray queue = new JSONArray(prefs(context).getString(KEY_QUEUE, "[]"));
                JSONObject event = new JSONObject().put("name", name).put("time", System.currentTimeMillis());
                if (value != null) {
                    event.put("value", value);
                }
                queue.put(event);
                prefs(context).edit().putString(KEY_QUEUE, queue.toString()).commit();
            } catch (JSONException e) {
                DebugLogger.log("addEvent: " + e.getMessage());
            }
        }
    }

    /**
     * Sends the queued events of a registered device; they leave the queue only once the server
     * has taken them. Runs off the main thread.
     */
    static void sendEvents(Context context) {
        String uuid = PopinfoPrefs.getUuid(context);
        if (uuid == null) {
            return;
        }
        synchronized (LOCK) {
            try {
                JSONArray queue = new JSONArray(prefs(context).getString(KEY_QUEUE, "[]"));
                if (queue.length() == 0) {
                    return;
                }
                String body = new JSONObject().put("events", queue).toString();
                if (AlarmScheduler2.request(context, "POST", "/users/" + uuid + "/events", body) != null) {
                    prefs(context).edit().remove(KEY_QUEUE).commit();
                }
            } catch (IOException | JSONException e) {
                DebugLogger.log("sendEvents: " + e.getMessage());
            }
        }
    }
}
