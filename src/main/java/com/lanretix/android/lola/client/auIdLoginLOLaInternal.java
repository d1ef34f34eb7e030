/*
 * Holds the library's single initialization state and the entry points that need it. initialize
 * checks the device, arguments and manifest meta-data in a fixed order, builds a user-agent string
 * and initializes the shared Command. It records the parameters and sets initialized only when
 * that call returns code 0. The login methods and getButton refuse to run before that, copy the
 * stored environment, link prefix and package name into each login request, and hand the work to
 * Command or ButtonImage. All public methods are synchronized on the singleton.
 */
package com.lanretix.android.lola.client;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.button.ButtonImage;
import com.lanretix.android.lola.client.command.Command;
import com.lanretix.android.lola.client.oidc.ModeDispatcher;
import com.lanretix.android.lola.client.oidc.OidcHelper;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.Util;

public class auIdLoginLOLaInternal {
    public static final auIdLoginLOLaInternal instance = new auIdLoginLOLaInternal();
    public Command command;
    public boolean initialized = false;
    public final InitParams params = new InitParams();

    public static class InitParams {
        public Context context;
        public String appId = null;
        public String environment = null;
        public String linkPrefix = null;
        public String packageName = null;
    }

    /**
     * Checks run in this order and the first failure returns: an x86 ABI anywhere in
     * SUPPORTED_ABIS, then a null context or empty appId (detail "00"), then an environment
     * meta-data value outside Constants.environments, then a link prefix that does not match that
     * environment. Nothing is stored on any of these failures.
     */
    public final synchronized auIdLoginLOLa.Result initialize(Context context, String appId) {
        boolean linkPrefixValid = false;
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) {
                return ResultConstants.syncNotSupported.toLoginResult("00");
            }
        }
        if (context == null) {
            return ResultConstants.syncOkCode1.toLoginResult("00");
        }
        if (!Util.isNotEmpty(appId)) {
            return ResultConstants.syncOkCode1.toLoginResult("00");
        }
        String environment = Util.getMetaDataString(context, "LOLa_aEnv");
        boolean supportedEnvironment = Constants.environments.contains(environment);
        String.valueOf(supportedEnvironment);
        if (!supportedEnvironment) {
            return ResultConstants.syncOkDetail00.toLoginResult("00");
        }
        String linkPrefix = Util.getMetaDataString(context, "LOLa_aLinkPrefix");
        // For example "release" with "test." fails here, and a prefix outside
        // Constants.linkPrefixes such as "dev." skips this block, so in both cases linkPrefixValid
        // stays false and the detail-01 result is returned.
        if (Constants.environments.contains(environment) && Constants.linkPrefixes.contains(linkPrefix)) {
            // release builds use no prefix, test environments use "test."
            if (!environment.equals("release") ? !linkPrefix.equals("test.") : !linkPrefix.equals("")) {
                linkPrefixValid = false;
            } else {
                linkPrefixValid = true;
            }
            String.valueOf(linkPrefixValid);
        }
        if (!linkPrefixValid) {
            return ResultConstants.syncOkDetail01.toLoginResult("00");
        }
        String packageName = context.getPackageName();
        String model = Build.MODEL;
        // The assignment from PRODUCT only runs when MODEL is empty; if PRODUCT is empty too, the
        // fixed fallback name is used.
        if (!Util.isNotEmpty(model) && !Util.isNotEmpty(model = Build.PRODUCT)) {
            model = "ISSeries";
        }
        String osVersion = Build.VERSION.RELEASE;
        if (!Util.isNotEmpty(osVersion)) {
            osVersion = "Android";
        }
        // The builder already holds the version tag, model and OS release separated by "; ", and
        // ModeDispatcher.concat receives the package name and the closing " )" as the remaining
        // pieces.
        String userAgent = ModeDispatcher.concat(new StringBuilder("LOLa-KDDI ( v05.00.01a-Android; ").append(model).append("; ").append(osVersion).append("; "), packageName, " )");
        Command command = Command.instance;
        this.command = command;
        // Command gets the application context, while params.context below keeps the caller's
        // context for getButton. this.command is set even when this call fails, but initialized
        // stays false, so the other entry points keep throwing.
        auIdLoginLOLa.Result initialize = command.initialize(context.getApplicationContext(), appId, userAgent, environment);
        if (initialize.code == 0) {
            InitParams initParams = this.params;
            initParams.appId = appId;
            initParams.environment = environment;
            initParams.linkPrefix = linkPrefix;
            initParams.packageName = context.getPackageName();
            initParams.context = context;
            this.initialized = true;
            String storedPackageName = initParams.packageName;
        }
        return initialize;
    }

    public final synchronized auIdLoginLOLa.Result startOidcLogin(Activity activity, auIdLoginLOLa.OidcParam oidcParam, auIdLoginLOLa.OidcCallback oidcCallback) {
        if (!this.initialized) {
            throw new IllegalStateException("auIdLoginLola is not initialized");
        }
        if (activity == null) {
            return ResultConstants.syncOkCode1.toLoginResult("02");
        }
        if (oidcCallback == null) {
            return ResultConstants.syncOkCode1.toLoginResult("02");
        }
        // OptionParam is filled from the caller's options first and the stored init values are
        // written afterwards, so display, responseMode and redirectPath from init override
        // anything applyLoginOptions set.
        OidcParam.OptionParam optionParam = new OidcParam.OptionParam();
        OidcHelper.applyLoginOptions(oidcParam, optionParam);
        InitParams initParams = this.params;
        String appId = initParams.appId;
        // OidcManager reads the environment as display, the link prefix as responseMode and the
        // package name as redirectPath.
        optionParam.display = initParams.environment;
        optionParam.responseMode = initParams.linkPrefix;
        optionParam.redirectPath = initParams.packageName;
        return this.command.startAuthentication(activity, appId, optionParam, oidcCallback);
    }

    public final synchronized auIdLoginLOLa.Result startAuthentication(Activity activity, auIdLoginLOLa.OidcParam oidcParam, String customUrl, auIdLoginLOLa.OidcCallback callback) {
        if (!this.initialized) {
            throw new IllegalStateException("auIdLoginLola is not initialized");
        }
        if (activity == null) {
            return ResultConstants.syncOkCode1.toLoginResult("02");
        }
        if (callback == null) {
            return ResultConstants.syncOkCode1.toLoginResult("02");
        }
        if (!Util.isNotEmpty(customUrl)) {
            return ResultConstants.syncOkCode1.toLoginResult("02");
        }
        OidcParam.OptionParam optionParam = new OidcParam.OptionParam();
        OidcHelper.applyLoginOptions(oidcParam, optionParam);
        // Set after applyLoginOptions, so the custom URL replaces any prompt value copied from
        // oidcParam.
        optionParam.prompt = customUrl;
        InitParams initParams = this.params;
        String appId = initParams.appId;
        // OidcManager reads the environment as display, the link prefix as responseMode and the
        // package name as redirectPath.
        optionParam.display = initParams.environment;
        optionParam.responseMode = initParams.linkPrefix;
        optionParam.redirectPath = initParams.packageName;
        return this.command.startAuthentication(activity, appId, optionParam, callback);
    }

    public final synchronized auIdLoginLOLa.ImageButton getButton() {
        if (!this.initialized) {
            throw new IllegalStateException("auIdLoginLola is not initialized");
        }
        Command command = this.command;
        InitParams initParams = this.params;
        Context context = initParams.context;
        String environment = initParams.environment;
        auIdLoginLOLa.ImageButton button;
        // Locks Command inside the singleton lock, matching getSecureValue's order, and reads
        // ButtonImage.instance under the ButtonImage class lock before loading the image for the
        // stored context and environment.
        synchronized (command) {
            ButtonImage buttonImage = ButtonImage.instance;
            ButtonImage current;
            synchronized (ButtonImage.class) {
                current = ButtonImage.instance;
            }
            button = current.loadButton(context, environment);
        }
        return button;
    }
}
