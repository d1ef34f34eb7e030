/*
 * Keeps one record per content id as a JSON string in a private preferences file. save serializes
 * through toJson and load parses through fromJson; the caller checks isValid before using the key.
 * The key is stored as Base64, times as ISO 8601 date-times and the interval as an ISO period.
 * Storage and encoding failures both surface as IOException, so callers handle a single exception
 * type.
 */
package jp.co.ixnerex.drm.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.ISOPeriodFormat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rights acquired for each content, kept in the app's private preferences under the content
 * id. A record holds the content key and the limits the rights issuer set on it.
 */
public class RightsStore {

    /**
     * The preferences file name; changing it leaves every stored record unreadable by this class.
     */
    private static final String PREFS_NAME = "jp.co.ixnerex.drm.rights";

    private final SharedPreferences prefs;

    public RightsStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces any record stored for contentId.
     */
    public void save(String contentId, RightsRecord record) throws IOException {
        try {
            // commit writes synchronously, blocking the caller until the write is done, and
            // returns false when the write fails.
            if (!prefs.edit().putString(contentId, record.toJson().toString()).commit()) {
                throw new IOException("Could not store the rights of " + contentId);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns null when no rights were stored for contentId.
     */
    public RightsRecord load(String contentId) throws IOException {
        String stored = prefs.getString(contentId, null);
        if (stored == null) {
            return null;
        }
        try {
            // IllegalArgumentException comes from Base64 decoding a bad key or from the Joda
            // parsers on a malformed time or period; like malformed JSON, it means the stored
            // record is corrupt.
            return RightsRecord.fromJson(new JSONObject(stored));
        } catch (JSONException | IllegalArgumentException e) {
            throw new IOException("Stored rights of " + contentId + " are unreadable", e);
        }
    }

    /**
     * The key of one content and its limits: a play count, a validity window, and an interval
     * counted from the time the rights were acquired. A limit left null does not apply.
     */
    public static class RightsRecord {
        private byte[] keyValue;
        /**
         * Remaining plays: zero or below invalidates the record, and null means no count limit.
         */
        private Integer count;
        private DateTime start;
        private DateTime end;
        /**
         * Counted from acquiredAt, so an interval without acquiredAt makes the record invalid.
         */
        private Period interval;
        private DateTime acquiredAt;

        /**
         * True while the record has a key and every limit it carries still allows playback.
         */
        public boolean isValid() {
            if (keyValue == null) {
                return false;
            }
            if (count != null && count <= 0) {
                return false;
            }
            // A single clock read is shared by every time check, so they all judge the same
            // instant.
            DateTime now = new DateTime();
            if (start != null && now.isBefore(start)) {
                return false;
            }
            // Both bounds are inclusive: at exactly start isBefore is false, and at exactly end
            // isAfter is false, so playback is still allowed.
            if (end != null && now.isAfter(end)) {
                return false;
            }
            if (interval != null) {
                // With acquiredAt at 10:00 and interval PT2H, the record is valid until just
                // before 12:00; at 12:00 exactly, isBefore is false and the record is invalid.
                if (acquiredAt == null || !now.isBefore(acquiredAt.plus(interval))) {
                    return false;
                }
            }
            return true;
        }

        public byte[] getKeyValue() {
            // Returns the stored array itself, so changes to it change the record.
            return keyValue;
        }

        public void setKeyValue(byte[] keyValue) {
            this.keyValue = keyValue;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setStart(DateTime start) {
            this.start = start;
        }

        public void setEnd(DateTime end) {
            this.end = end;
        }

        public void setInterval(Period interval) {
            this.interval = interval;
        }

        public void setAcquiredAt(DateTime acquiredAt) {
            this.acquiredAt = acquiredAt;
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            if (keyValue != null) {
                // NO_WRAP keeps the text on one line; fromJson decodes it with the same flag.
                json.put("key", Base64.encodeToString(keyValue, Base64.NO_WRAP));
            }
            if (count != null) {
                // Null fields are left out rather than written as null, so fromJson's has checks
                // tell which limits are absent.
                json.put("count", count.intValue());
            }
            putTime(json, "start", start);
            putTime(json, "end", end);
            putTime(json, "acquiredAt", acquiredAt);
            if (interval != null) {
                // Prints ISO period text such as P1D or PT2H.
                json.put("interval", ISOPeriodFormat.standard().print(interval));
            }
            return json;
        }

        /**
         * A field present with the wrong type makes the getters throw JSONException.
         */
        static RightsRecord fromJson(JSONObject json) throws JSONException {
            RightsRecord record = new RightsRecord();
            if (json.has("key")) {
                record.keyValue = Base64.decode(json.getString("key"), Base64.NO_WRAP);
            }
            if (json.has("count")) {
                record.count = json.getInt("count");
            }
            record.start = getTime(json, "start");
            record.end = getTime(json, "end");
            record.acquiredAt = getTime(json, "acquiredAt");
            if (json.has("interval")) {
                record.interval = ISOPeriodFormat.standard().parsePeriod(json.getString("interval"));
            }
            return record;
        }

        private static void putTime(JSONObject json, String name, DateTime time) throws JSONException {
            if (time != null) {
                // Prints milliseconds and the zone offset. The parser in getTime reads the same
                // instant back, though in the default time zone, which leaves isValid's
                // comparisons unchanged.
                json.put(name, ISODateTimeFormat.dateTime().print(time));
            }
        }

        private static DateTime getTime(JSONObject json, String name) throws JSONException {
            return json.has(name) ? ISODateTimeFormat.dateTimeParser().parseDateTime(json.getString(name)) : null;
        }
    }
}
