package com.lanretix.market.common.auth;

import android.content.Context;

import com.lanretix.market.device.ProtectedDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The au ID credentials used to fetch the market auth again: the alias ID the user entered and its
 * password, as the protected data holds them (both null except on old aST devices).
 */
public class Authorizer {

    public static final String KEY_AU_ID = "KEY_AU_ID";
    public static final String KEY_AU_PASSWORD = "KEY_AU_PASSWORD";

    private final Context context;

    public Authorizer(Context context) {
        this.context = context;
    }

    public Map<String, String> getAstAuth() {
        ProtectedDataManager protectedDataManager = ProtectedDataManager.getInstance();
        Map<String, String> auth = new HashMap<String, String>();
        auth.put(KEY_AU_ID, protectedDataManager.getAliasBravoVelId(context));
        auth.put(KEY_AU_PASSWORD, protectedDataManager.getBravoVelPassword());
        return auth;
    }
}
