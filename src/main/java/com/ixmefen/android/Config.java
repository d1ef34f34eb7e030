/*
 * Holds the server's per-session configuration as fixed values, built from either of two response
 * formats. fromLegacyString strips a <config>…</config> wrapper and splits the body on semicolons
 * and underscores; fromJson reads a nested config object. Both consult the supplied Session's
 * config flags when the response carries none. The exception rule array is copied on the way in
 * and on the way out.
 */
package com.ixmefen.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the configuration document sent back by the server.
 */
public final class Config {

    private final boolean deviceTrackingPermitted;
    private final long sessionNumber;
    private final long csaNumber;
    private final String databaseId;
    private final String realTimeId;
    private final String sessionKey;
    private final String uniqueVisitorTracking;
    private final String licenceId;
    private final long configFlags;
    private final ExceptionRule[] exceptionRules;

    Config(final boolean deviceTrackingPermitted, final long sessionNumber, final long csaNumber,
           final String databaseId, final String realTimeId, final String sessionKey, final String uniqueVisitorTracking,
           final String appLicenseId, final long configFlags, ExceptionRule... exceptionRules) {
        this.deviceTrackingPermitted = deviceTrackingPermitted;
        this.sessionNumber = sessionNumber;
        this.csaNumber = csaNumber;
        this.databaseId = databaseId;
        this.realTimeId = realTimeId;
        this.sessionKey = sessionKey;
        this.uniqueVisitorTracking = uniqueVisitorTracking;
        this.licenceId = appLicenseId;
        this.configFlags = configFlags;
        // Cloning the varargs array keeps a caller's later writes to its own array from reaching
        // this object; legacy configs pass no rules and get an empty array.
        this.exceptionRules = exceptionRules.clone();
    }

    /**
     * Creates a new instance of this class from the given legacy format configuration, returns null if it couldn't be
     * created.
     *
     * @param configXml     the raw configuration to convert into an object
     * @param session the current session, whose config flags are used when the configuration has none
     * @return {@code configXml} as a {@link Config} object or {@code null} if unsupported
     */
    static Config fromLegacyString(final String configXml, final Session session) {
        if (configXml == null) {
            return null;
        }
        // Any text not starting with { counts as legacy here, so JSON must go to fromJson instead.
        if (!isLegacyFormat(configXml)) {
            return null;
        }
        final String configContents = extractConfigBody(configXml);
        if (configContents == null) {
            return null;
        }
        // String.split drops trailing empty strings, so a body ending in ; yields one field fewer.
        // Indexes 0 to 4 are read below without a length check, so at least five fields are
        // expected, and more than six makes the config unsupported.
        final String[] configFields = configContents.split(";");
        if (configFields.length > 6) {
            return null;
        }
        // Non-numeric session or CSA numbers throw NumberFormatException out of this method rather
        // than returning null.
        final long sessionNumber = Long.parseLong(configFields[0]);
        final long csaNumber = Long.parseLong(configFields[1]);
        final String[] ids = configFields[2].split("_");
        final String appLicenseId = configFields[3];
        final String uniqueVisitorTracking = configFields[4];
        final long configFlags = configFields.length >= 6 ? Long.parseLong(configFields[5]) : 1029713805087L;
        // The legacy format carries no tracking flag, so tracking is always reported as permitted.
        final boolean isDeviceTrackingPermitted = true;
        // Six fields supply explicit flags. With five fields, the session's flags win when
        // nonzero, and otherwise the built-in constant is used. Example: body 1;2;a_b_c;L;U gives
        // session 1, CSA 2, licence L, tracking U, and session-derived flags.
        final boolean shouldConfigFlagsBeDefaulted = !(configFields.length >= 6) && session.getConfigFlags() != 0;
        final long defaultConfigFlags = shouldConfigFlagsBeDefaulted ? session.getConfigFlags() : configFlags;
        // The third field holds up to three ids joined by underscores, and missing ones become
        // null; a_b gives databaseId a, realTimeId b, sessionKey null.
        final String databaseId = ids.length > 0 ? ids[0] : null;
        final String realTimeId = ids.length > 1 ? ids[1] : null;
        final String sessionKey = ids.length > 2 ? ids[2] : null;
        return new Config(isDeviceTrackingPermitted, sessionNumber, csaNumber, databaseId, realTimeId, sessionKey,
                uniqueVisitorTracking, appLicenseId, defaultConfigFlags);
    }

    /**
     * Reads a new Config instance from the "config" entry of the given {@code jsonObject}.
     */
    static Config fromJson(final JSONObject jsonObject, final Session session) throws JSONException {
        // A missing config entry yields null. Inside it, sessionNumber, csaNumber, licenceId,
        // isDeviceTrackingPermitted and sessionKey are required, and their getters throw
        // JSONException when absent.
        if (!jsonObject.has("config")) {
            return null;
        }
        final JSONObject jsonObjConfig = jsonObject.getJSONObject("config");
        final long sessionNumber = jsonObjConfig.getLong("sessionNumber");
        final long csaNumber = jsonObjConfig.getLong("csaNumber");
        final String licenceId = jsonObjConfig.getString("licenceId");
        final boolean isDeviceTrackingPermitted = jsonObjConfig.getBoolean("isDeviceTrackingPermitted");
        // isNull is true for both a missing key and an explicit JSON null, so either leaves
        // uniqueVisitorTracking null.
        final String uniqueVisitorTracking = jsonObjConfig.isNull("uvt") ? null : jsonObjConfig.getString("uvt");
        // Boxed so that absence differs from zero. When absent, the session's flags are used even
        // if they are zero, unlike the legacy path.
        final Long configFlags = jsonObjConfig.has("configFlags") ? jsonObjConfig.getLong("configFlags") : null;
        final String databaseId = jsonObjConfig.has("databaseId") ? jsonObjConfig.getString("databaseId") : null;
        final String realTimeId = jsonObjConfig.has("realTimeId") ? jsonObjConfig.getString("realTimeId") : null;
        final String sessionKey = jsonObjConfig.getString("sessionKey");
        final JSONArray jsonObjExceptionsRules = jsonObjConfig.has("exceptionRules") ? jsonObjConfig.getJSONArray("exceptionRules") : null;
        // Without exceptionRules the config holds an empty array, never null.
        final ExceptionRule[] exceptionRules = jsonObjExceptionsRules != null ?
                ExceptionRule.parseRules(jsonObjExceptionsRules) : new ExceptionRule[0];
        return new Config(isDeviceTrackingPermitted, sessionNumber, csaNumber, databaseId, realTimeId, sessionKey,
                uniqueVisitorTracking, licenceId, configFlags != null ? configFlags : session.getConfigFlags(),
                exceptionRules);
    }

    /**
     * Whether {@code configXml} contains a legacy XML payload rather than a JSON one.
     */
    static boolean isLegacyFormat(String configXml) {
        return !configXml.startsWith("{");
    }

    /**
     * Extracts the contents of the legacy XML format, e.g. <config>blahblahblah</config>.
     */
    static String extractConfigBody(final String configXml) {
        String contents = null;
        final String startDelim = "<config>";
        final int start = configXml.indexOf(startDelim);
        final int end = configXml.indexOf("</config", startDelim.length());
        // Example: <config>1;2;a_b_c;L;U</config> gives start 0 and end 21, and the body is taken
        // from index 8, the opening tag's length, giving 1;2;a_b_c;L;U. If either tag is missing,
        // the result is null.
        if (start != -1 && end != -1 && end > start) {
            contents = configXml.substring(startDelim.length(), end);
        }
        return contents;
    }

    ExceptionRule[] getExceptionRules() {
        // Returns a copy, so callers cannot change the rules held here.
        return exceptionRules.clone();
    }

    long getConfigFlags() {
        return configFlags;
    }

    boolean isDeviceTrackingPermitted() {
        return deviceTrackingPermitted;
    }

    long getSessionNumber() {
        return sessionNumber;
    }

    String getUniqueVisitorTracking() {
        return uniqueVisitorTracking;
    }

    String getLicenceId() {
        return licenceId;
    }

    String getSessionKey() {
        return sessionKey;
    }

    String getDatabaseId() {
        return databaseId;
    }

    String getRealTimeId() {
        return realTimeId;
    }

    long getCsaNumber() {
        return csaNumber;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("sessionNumber=").append(sessionNumber).append("\n");
        builder.append("csaNumber=").append(csaNumber).append("\n");
        builder.append("databaseId=").append(databaseId).append("\n");
        builder.append("realTimeId=").append(realTimeId).append("\n");
        builder.append("sessionKey=").append(sessionKey).append("\n");
        builder.append("uniqueVisitorTracking=").append(uniqueVisitorTracking).append("\n");
        builder.append("licenceId=").append(licenceId).append("\n");
        builder.append("configFlags=").append(configFlags).append("\n");
        return builder.toString();
    }
}
