/*
 * No-argument Kotlin function that holds two strings and, when invoked, passes them in order to
 * ReproRepository.describeEvent for variant 0, or to FirebaseAnalyticsRepository.describeEvent
 * otherwise, returning that call's result.
 */
package app.lambdas;

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsRepository;
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproRepository;

import kotlin.jvm.functions.Function0;

public final class AnalyticsCall implements Function0 {
    public final int variant;
    public final String input1;
    public final String input2;

    public AnalyticsCall(String str, String str2, int i) {
        this.variant = i;
        this.input1 = str;
        this.input2 = str2;
    }

    @Override
    public final Object invoke() {
        // The variant selects which repository builds the result.
        switch (this.variant) {
            case 0:
                return ReproRepository.describeEvent(this.input1, this.input2);
            // Every non-zero variant, negative included, takes this branch.
            default:
                return FirebaseAnalyticsRepository.describeEvent(this.input1, this.input2);
        }
    }
}
