/*
 * Parses the server's configuration JSON into typed settings and derives the smaller configuration
 * objects handed to the in-app message, logger and uploader actors. The insight id, app_id,
 * trackable and in_app_message_refetchable keys, and the top-level responded_at key, are required:
 * if any is missing or of the wrong type, the constructor throws JSONException. All other keys
 * fall back to defaults. Each generate method builds a new holder from the fields parsed here,
 * plus any value the caller supplies.
 */
package io.repro.android.actor.util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
    private long dataUploadInterval;
    private long appId;
    private long insightId;
    /**
     * Milliseconds to add to the local clock to estimate the server clock; fixed when the object
     * is parsed.
     */
    private long serverClockOffset;
    private long imageDownloadTimeout;
    private boolean trackable;
    private boolean allowDataCompression;
    private JSONObject rawConfiguration;
    private JSONObject remoteConfig;
    private String apiToken;
    private boolean messageRefetchable;
    private long messageRefetchInterval;
    private String silverEggDomain;
    private String silverEggMerchantId;

    /**
     * Fields are filled by parsing before the raw JSON is stored, so a JSONException leaves no
     * half-built Configuration for callers.
     */
    public Configuration(JSONObject config, String apiToken) throws JSONException {
        this.apiToken = apiToken;
        this.parseRawConfiguration(config);
        this.rawConfiguration = config;
    }

    private void parseRawConfiguration(JSONObject config) throws JSONException {
        JSONObject insight = config.getJSONObject("insight");

        insightId = insight.getLong("id");
        appId = insight.getLong("app_id");
        trackable = insight.getBoolean("trackable");
        messageRefetchable = insight.getBoolean("in_app_message_refetchable");

        // Optional keys; a missing key takes the default given as the second argument.
        allowDataCompression = insight.optBoolean("allow_data_compression", false);

        //default download timeout 3second
        imageDownloadTimeout = insight.optLong("image_download_timeout", 3000L);
        // default upload interval 3 seconds
        dataUploadInterval = insight.optLong("data_upload_interval", 3000L);
        // default refetch interval 3 minutes
        messageRefetchInterval = insight.optLong("in_app_message_refetch_interval", 180000L);

        // Both silver egg strings end up as an empty string rather than null when the section or
        // the key is missing.
        JSONObject silverEgg = config.optJSONObject("silver_egg");
        if (silverEgg != null) {
            silverEggDomain = silverEgg.optString("domain", "");
            silverEggMerchantId = silverEgg.optString("merchant_id", "");
        } else {
            // no silver_egg section
            silverEggDomain = "";
            silverEggMerchantId = "";
        }

        // responded_at is in seconds, hence the factor of 1000. Example: responded_at 1,000,000
        // and a local clock of 999,998,500 ms give an offset of 1,000,000,000 − 999,998,500 =
        // 1,500 ms, so the server is ahead by 1.5 s.
        long respondedAt = config.getLong("responded_at");
        serverClockOffset = respondedAt * 1000L - System.currentTimeMillis();
        // Null when the response has no remote_config object; toString and the logger
        // configuration carry that null through.
        remoteConfig = config.optJSONObject("remote_config");
    }

    /**
     * The first-launch flag comes from the caller on each call; it is not part of the parsed JSON.
     */
    public InAppMsgActorConfiguration generateInAppMsgActorConfiguration(boolean isFirstTimeLaunchAfterInstallation) {
        return new InAppMsgActorConfiguration(apiToken,
                messageRefetchable,
                messageRefetchInterval,
                isFirstTimeLaunchAfterInstallation
        );
    }
    /**
     * The logger holder receives only the remote_config section, so its getRawConfiguration
     * returns that section, or null, rather than the whole response.
     */
    public LoggerActorConfiguration generateLoggerActorConfiguration() {
        return new LoggerActorConfiguration(serverClockOffset, allowDataCompression,
                remoteConfig);
    }
    /**
     * The session token comes from the caller; every other value is copied from this parsed
     * configuration.
     */
    public UploaderConfiguration generateUploaderConfigurationWithTokens(SessionToken sessionToken) {
        return new UploaderConfiguration(apiToken, insightId, dataUploadInterval, serverClockOffset, allowDataCompression, sessionToken);
    }
    public long getAppId() {
        return appId;
    }
    public long getDataUploadInterval() {
        return dataUploadInterval;
    }
    public long getImageDownloadTimeout() {
        return imageDownloadTimeout;
    }
    public long getInsightId() {
        return insightId;
    }
    public boolean getIsTrackable() {
        return trackable;
    }
    public JSONObject getRawConfiguration() {
        return rawConfiguration;
    }
    public JSONObject getRemoteConfig() { return remoteConfig; }
    public long getServerClockOffset() {
        return serverClockOffset;
    }
    public String getSilverEggDomain() {return silverEggDomain;}
    public String getSilverEggMerchantId() {return silverEggMerchantId;}
    public boolean isAllowDataCompression() {
        return allowDataCompression;
    }

    /**
     * Leaves out apiToken and the silver egg values and reports remoteConfig only as present or
     * unset. Locale.US fixes the number formatting whatever the device locale is.
     */
    @Override
    public String toString() {
        String strLikeRemoteConfig = remoteConfig != null ? "present" : "unset";
        return String.format(
                Locale.US,
                "SDK Configuration:\n"
                + "    appId: %d\n"
                + "    insightId: %d\n"
                + "    trackable: %b\n"
                + "    imageDownloadTimeout: %d\n"
                + "    dataUploadInterval: %d\n"
                + "    serverClockOffset: %d\n"
                + "    remoteConfig: %s\n"
                + "    messageRefetchable: %b\n"
                + "    messageRefetchInterval: %d",
                this.appId,
                this.insightId,
                this.trackable,
                this.imageDownloadTimeout,
                this.dataUploadInterval,
                this.serverClockOffset,
                strLikeRemoteConfig,
                this.messageRefetchable,
                this.messageRefetchInterval
        );
    }

    /**
     * Plain holder for the logger actor; its values are set only in the constructor.
     */
    public static class LoggerActorConfiguration {
        private long serverClockOffset;
        private boolean allowDataCompression;
        private JSONObject rawConfiguration;
        public LoggerActorConfiguration(long serverClockOffset,
                                        boolean allowDataCompression,
                                        JSONObject rawConfiguration) {
            this.serverClockOffset = serverClockOffset;
            this.allowDataCompression = allowDataCompression;
            this.rawConfiguration = rawConfiguration;
        }
        public JSONObject getRawConfiguration() {
            return rawConfiguration;
        }
        public long getServerClockOffset() {
            return serverClockOffset;
        }
        public boolean isAllowDataCompression() {
            return allowDataCompression;
        }
    }

    /**
     * Plain holder for the uploader; no setters, so a change of session token needs a new
     * instance.
     */
    public static class UploaderConfiguration {
        private long insightId;
        private long dataUploadInterval;
        private long serverClockOffset;
        private boolean allowDataCompression;
        private String apiToken;
        private SessionToken sessionToken;

        public UploaderConfiguration(String apiToken,
                                     long insightId,
                                     long dataUploadInterval,
                                     long serverClockOffset,
                                     boolean allowDataCompression,
                                     SessionToken sessionToken) {
            this.apiToken = apiToken;
            this.insightId = insightId;
            this.dataUploadInterval = dataUploadInterval;
            this.serverClockOffset = serverClockOffset;
            this.allowDataCompression = allowDataCompression;
            this.sessionToken = sessionToken;
        }
        public String getApiToken() {
            return apiToken;
        }
        public long getDataUploadInterval() {
            return dataUploadInterval;
        }
        public long getInsightId() {
            return insightId;
        }
        public long getServerClockOffset() {
            return serverClockOffset;
        }
        public SessionToken getSessionToken() {
            return sessionToken;
        }
        public boolean isAllowDataCompression() {
            return allowDataCompression;
        }
    }

    /**
     * Plain holder for the in-app message actor; wasFirstLaunch records the flag passed to
     * generateInAppMsgActorConfiguration.
     */
    public static class InAppMsgActorConfiguration {
        private String apiToken;
        private boolean messageRefetchable;
        private long messageRefetchInterval;
        private boolean wasFirstLaunch;
        public InAppMsgActorConfiguration(String apiToken,
                                          boolean messageRefetchable,
                                          long messageRefetchInterval,
                                          boolean wasFirstLaunch) {
            this.apiToken = apiToken;
            this.messageRefetchable = messageRefetchable;
            this.messageRefetchInterval = messageRefetchInterval;
            this.wasFirstLaunch = wasFirstLaunch;
        }
        public String getApiToken() {
            return apiToken;
        }
        public long getMessageRefetchInterval() {
            return messageRefetchInterval;
        }
        public boolean messageRefetchable() {
            return messageRefetchable;
        }
        public boolean wasFirstLaunch() {return wasFirstLaunch;}
    }
}
