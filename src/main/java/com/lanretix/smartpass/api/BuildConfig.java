package com.lanretix.smartpass.api;

/**
 * Base URLs of the HTTP APIs this module talks to, one per Retrofit client. Each is read once,
 * when this class loads: the production URL, or, when the system property
 * {@code smartpass.api.base_url} is set (for example {@code http://127.0.0.1:8080/}), that URL for
 * every API, so one local stand-in server can answer all of them.
 */
public final class BuildConfig
{
    public static final String BASE_URL_PROPERTY = "smartpass.api.base_url";

    public static final String AI_CHAT_BASE_URL = baseUrl("https://ai.example/");
    public static final String AUCL_CDN_BASE_URL = baseUrl("https://cdn.aucl.example/");
    public static final String AU_CLOUD_BASE_URL = baseUrl("https://cloud.example/");
    public static final String FLAMINGO_BASE_URL = baseUrl("https://flamingo.example/");
    public static final String HELMES_SEARCH_BASE_URL = baseUrl("https://search.example/");
    public static final String KDDI_NOTICE_BASE_URL = baseUrl("https://notice.example/");
    public static final String LEMONADE_BASE_URL = baseUrl("https://api.example/");
    public static final String MENU_BASE_URL = baseUrl("https://menu.example/");
    public static final String NAZS_BASE_URL = baseUrl("https://ads.example/");
    public static final String NAVITIME_BASE_URL = baseUrl("https://transit.example/");
    public static final String NEXT_RYUUZIN_BASE_URL = baseUrl("https://pull.example/");
    public static final String OPO_BASE_URL = baseUrl("https://opo.example/");
    public static final String OSUSUME_BASE_URL = baseUrl("https://osusume.example/");
    public static final String PAZS_BASE_URL = baseUrl("https://content.example/");
    public static final String PONTAPASS_CDN_BASE_URL = baseUrl("https://cdn.example/");
    public static final String REPAIR_SUPPORT_BASE_URL = baseUrl("https://repair-api.example/");
    public static final String RHOMBUS_BASE_URL = baseUrl("https://rhombus.example/");
    public static final String ROBIN_BASE_URL = baseUrl("https://robin.example/");
    public static final String RYUUZIN_BASE_URL = baseUrl("https://ryuuzin.example/");
    public static final String SUBARU_BASE_URL = baseUrl("https://smartpass.example/");
    public static final String TANUKI_BASE_URL = baseUrl("https://tanuki.example/");
    public static final String WEATHER_BASE_URL = baseUrl("https://weather.example/");
    public static final String WEATHER_CDN_BASE_URL = baseUrl("https://cdn.fl-api.pass.bravovel.jp/");

    private BuildConfig() {
    }

    private static String baseUrl(String production) {
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override == null || override.isEmpty()) {
            return production;
        }
        return override.endsWith("/") ? override : override + "/";
    }
}
