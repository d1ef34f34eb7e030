package jp.dalrezo.sdk;

/**
 * Settings of the SDK: the environment it runs against, debug logging, and the servers it reads
 * from. The system property smartpass.api.base_url (the app's setting that points every server at
 * one local stand-in server) replaces the production hosts when set.
 */
public class Env {

    public static final String BASE_URL_PROPERTY = "smartpass.api.base_url";

    /** Picks the development tracker and collection host instead of the production ones. */
    public static boolean isDevelopment = false;

    /** Enables debug log output. */
    public static boolean debug = false;

    /** Base of the subtitle files named in the content list. */
    public static String baseUrl = url("https://contents.example/");

    /** Base of the movie paths named in the content list. */
    public static String contentBaseUrl = url("https://contents.example/");

    /**
     * The production URL, or the stand-in server's when the setting is present.
     */
    public static String url(String production) {
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override == null || override.isEmpty()) {
            return production;
        }
        return override.endsWith("/") ? override : override + "/";
    }
}
