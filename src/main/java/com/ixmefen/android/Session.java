/*
 * Holds the identifiers and settings of one session, matches exception rules against an activity
 * and field name, and writes the session out as JSON. The values are fixed at construction, apart
 * from a counter that nextIndex hands out and increments. sameIdentity, equals and hashCode let
 * sessions be compared, and isEmpty and isComplete tell a default session from a fully populated
 * one.
 */
package com.ixmefen.android;

import com.ixmefen.collection.commons.AppCommsProtocolVersion;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session object containing the session data.
 */
public class Session {

    private final boolean active;
    private final long csaNumber;
    private final long sessionNumber;
    private final String licenceId;
    private final String databaseId;
    private final String realTimeId;
    private final String sessionKey;
    private final ExceptionRule[] exceptionRules;
    /**
     * Holds the next index for nextIndex; the constructor always replaces the initial 3 with the
     * protocol's mode value.
     */
    private final AtomicInteger indexCounter = new AtomicInteger(3);
    /**
     * True when bit 39 of configFlags is set, for example when configFlags is 1L << 39.
     */
    private final boolean flagBitSet;
    private final long configFlags;

    Session(final AppCommsProtocolVersion protocolVersion, final boolean active, final long sessionNumber, 
            final long csaNumber, final String licenceId, final String databaseId,
            final String realTimeId, final String sessionKey, final boolean expectingNetworkCapture, final long configFlags,
            final ExceptionRule... exceptionRules) {
        this.active = active;
        this.csaNumber = csaNumber;
        this.sessionNumber = sessionNumber;
        this.licenceId = licenceId;
        this.databaseId = databaseId;
        this.realTimeId = realTimeId;
        this.configFlags = configFlags;
        this.sessionKey = sessionKey;
        // A copy of the rules array, so later changes to the caller's array do not change this
        // session.
        this.exceptionRules = exceptionRules.clone();
        flagBitSet = (configFlags & ((long) 1 << 39)) == ((long) 1 << 39);
        // The starting index depends on the protocol version and whether network capture is
        // expected.
        indexCounter.set(protocolVersion.getModeValue(expectingNetworkCapture));
    }

    /**
     * Returns a default session.
     *
     * @return a new default session
     */
    static Session createDefault() {
        // Numbers 0, null identifiers and no exception rules, so the result reports isEmpty true
        // and isComplete false.
        return new Session(AppCommsProtocolVersion.latest(), true ,0, 0, null, null,
                null, null, false, 0);
    }

    /**
     * Returns the first rule, in array order, whose matches2 accepts the names, or null when none
     * does or the array is empty.
     */
    public ExceptionRule findExceptionRule(final CharSequence activityName, final CharSequence fieldName) {
        for (final ExceptionRule rule : exceptionRules) {
            if (rule.matches2(activityName, fieldName)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Compares session and csa numbers, licence id, real-time id, session key and config flags;
     * the null-safe checks count two null ids as equal.
     */
    boolean sameIdentity(final Session that) {
        if (this.sessionNumber != that.sessionNumber) {
            return false;
        }
        if (this.csaNumber != that.csaNumber) {
            return false;
        }
        if (!(Utils.equalsNullSafe(this.licenceId, that.licenceId))) {
            return false;
        }
        if (!(Utils.equalsNullSafe(this.realTimeId, that.realTimeId))) {
            return false;
        }
        if (!(Utils.equalsNullSafe(this.sessionKey, that.sessionKey))) {
            return false;
        }
        if (this.configFlags != that.configFlags) {
            return false;
        }

        return true;
    }

    /**
     * @return the configuration flags
     */
    public long getConfigFlags() {
        return configFlags;
    }

    long getCsaNumber() {
        return csaNumber;
    }

    long getSessionNumber() {
        return sessionNumber;
    }

    String getLicenceId() {
        return licenceId;
    }

    /**
     * Two sessions are equal only when their index counters currently hold the same value and
     * sameIdentity holds, so a session stops equalling a copy once it hands out an index.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (other.getClass() != Session.class) {
            return false;
        }

        final Session otherSession = (Session)other;

        final int otherCounter = otherSession.indexCounter.get();
        final int thisCounter = this.indexCounter.get();

        if (thisCounter != otherCounter) {
            return false;
        }

        return sameIdentity(otherSession);
    }

    String getDatabaseId() {
        return databaseId;
    }

    String getRealTimeId() {
        return realTimeId;
    }

    String getSessionKey() {
        return sessionKey;
    }

    /**
     * Only the low 32 bits of sessionNumber are used; equal sessions share a session number and so
     * share a hash.
     */
    @Override
    public int hashCode() {
        return (int)sessionNumber;
    }

    int nextIndex() {
        // A default or partly set session, whose numbers are 0 or negative, cannot hand out
        // indices.
        if (sessionNumber <= 0 || csaNumber <= 0) {
            throw new IllegalStateException("Cannot retrieve next index when the session context is invalid " + "with a session or csa number <= 0");
        }

        // Return the current number, and then increment it
        return indexCounter.getAndIncrement();
    }

    /**
     * Needs positive numbers and non-null licence id, real-time id and session key; databaseId is
     * not checked.
     */
    boolean isComplete() {
        return this.sessionNumber > 0 && this.csaNumber > 0 && this.licenceId != null && this.realTimeId != null && this.sessionKey != null;
    }

    /**
     * is this session object empty/null?
     *
     * @return true if it is otherwise false;
     */
    boolean isEmpty() {
        // A session with only some values set is neither empty nor complete.
        return this.sessionNumber == 0 && this.csaNumber == 0 && this.licenceId == null && this.realTimeId == null && this.sessionKey == null;
    }

    /**
     * With org.json, putting a null value removes the key, so null identifiers do not appear in
     * the output.
     */
    public String toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("sessionNumber", sessionNumber);
        json.put("csaNumber", csaNumber);
        json.put("licenceId", licenceId);
        json.put("configFlags", configFlags);
        json.put("databaseId", databaseId);
        json.put("realTimeId", realTimeId);
        json.put("sessionKey", sessionKey);

        // Each rule is written as an element of the exceptionRules array, in array order.
        if (exceptionRules != null) {
            final JSONArray rules = new JSONArray();
            for (final ExceptionRule rule : exceptionRules) {
                rules.put(rule.toJson());
            }
            json.put("exceptionRules", rules);
        }
        return json.toString();
    }

    /**
     * Holds the same identifiers as toJson, without configFlags and exceptionRules.
     */
    public String toJsonBasic() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("sessionNumber", sessionNumber);
        json.put("csaNumber", csaNumber);
        json.put("licenceId", licenceId);
        json.put("databaseId", databaseId);
        json.put("realTimeId", realTimeId);
        json.put("sessionKey", sessionKey);
        return json.toString();
    }

    @Override
    public String toString() {
        return "csaNumber=" + csaNumber + "; sessionNumber;=" + sessionNumber + "; licenceNumber=" + licenceId + "; databaseId=" + databaseId + "; realTimeId=" + realTimeId + "; sessionKey=" + sessionKey;
    }
}
