/*
 * Builds a User-Agent header value from an optional prefix, the app's package name and version,
 * and a parameter list made of the app id and an optional target. getDefault fixes the target to
 * "streaming", and withPrefix leaves the target out. Both go through build, which uses
 * ParamBuilder to skip empty values.
 */
package jp.co.ixnerex.drm.android.pub.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * HTTPアクセス時に使用するUser-Agentヘッダ値の組み立て機構。
 * 
 */
@SuppressWarnings("javadoc")
public class HttpUserAgent {

    private final Context context;
    private final String appId;

    public HttpUserAgent(Context context, String appId) {
        // Keeps the application context instead of the one passed in, so holding this object does
        // not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    private String getVersionName(String packageName) {
        final PackageManager manager = this.context.getPackageManager();
        try {
            return manager.getPackageInfo(packageName, 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // An unknown package yields null, which String.format prints as the text "null" in the
            // version slot.
            return null;
        }
    }

    public String getDefault() {
        return build(null, "streaming");
    }

    public String withPrefix(String prefix) {
        return build(prefix, null);
    }

    public String build(String prefix, String target) {
        final StringBuilder ua = new StringBuilder();
        // A null or empty prefix becomes no prefix. Any other prefix ends with exactly one added
        // space when it lacks one: "Foo" becomes "Foo ", and "Foo " stays as it is.
        if (TextUtils.isEmpty(prefix)) {
            prefix = "";
        } else if (!prefix.endsWith(" ")) {
            prefix += " ";
        }
        final String packageName = this.context.getPackageName();

        // For example, appId "x" with a null target gives "app/x; ", so the parentheses hold that
        // text with its trailing separator.
        final String params = new ParamBuilder()
                .append2("app", this.appId)
                .append2("target", target)
                .toString();
        ua.append(prefix)
          .append(String.format("AndroidToaster/%s/%s (%s)",
                packageName, getVersionName(packageName), params));

        return ua.toString();
    }

    private static final class ParamBuilder {

        private final StringBuilder text = new StringBuilder();

        /**
         * Null or empty values are dropped whole, so a name never appears without a value.
         */
        final ParamBuilder append2(String name, String value) {
            if (!TextUtils.isEmpty(value)) {
                this.text.append(name).append("/").append(value).append("; ");
            }
            return this;
        }

        @Override
        public final String toString() {
            return this.text.toString();
        }
    }
}
