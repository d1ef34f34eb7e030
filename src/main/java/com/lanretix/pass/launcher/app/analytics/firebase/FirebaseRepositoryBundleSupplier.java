/*
 * Delays describing a Bundle under a tag, handing the work to FirebaseAnalyticsRepository.
 * Selector 0 calls describeBundleTimed and any other value calls describeBundle, both with the
 * same bundle and tag.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

public final class FirebaseRepositoryBundleSupplier implements Function0 {
    public final Bundle $this_describeBundle;
    public final String $tag;
    public final int selector;

    /**
     * Takes the selector, then the tag, then the bundle, which is the reverse of the order the two
     * are passed on in.
     */
    public FirebaseRepositoryBundleSupplier(int i, String str, Bundle bundle) {
        this.selector = i;
        this.$this_describeBundle = bundle;
        this.$tag = str;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return FirebaseAnalyticsRepository.describeBundleTimed(this.$this_describeBundle, this.$tag);
            default:
                return FirebaseAnalyticsRepository.describeBundle(this.$this_describeBundle, this.$tag);
        }
    }
}
