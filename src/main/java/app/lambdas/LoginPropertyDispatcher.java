/*
 * One-argument Kotlin function that holds a LoginManager and a variant number; when invoked, it
 * passes the manager with the argument to one login-related user-property method. Variant 0
 * targets a ReproInAppUserProperty, and every other variant targets a
 * FirebaseAnalyticsUserProperty.
 */
package app.lambdas;

import com.lanretix.pass.launcher.common.LoginManager;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserProperty;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent;
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproInAppUserProperty;
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent;

import kotlin.jvm.functions.Function1;

public final class LoginPropertyDispatcher implements Function1 {
    public final int variant;
    public final LoginManager loginManager;

    public LoginPropertyDispatcher(LoginManager loginManager, int i) {
        this.variant = i;
        this.loginManager = loginManager;
    }

    @Override
    public final Object invoke(Object obj) {
        // The variant selects which user property is filled from the login state.
        switch (this.variant) {
            // The argument is cast to the property type of the chosen branch, so passing the other
            // property type throws ClassCastException.
            case 0:
                return ReproUserPropertyComponent.applyLoginStatus(this.loginManager, (ReproInAppUserProperty) obj);
            case 1:
                return FirebaseAnalyticsUserPropertyComponent.applyLoginStatus(this.loginManager, (FirebaseAnalyticsUserProperty) obj);
            case 2:
                return FirebaseAnalyticsUserPropertyComponent.applyLoginType(this.loginManager, (FirebaseAnalyticsUserProperty) obj);
            case 3:
                return FirebaseAnalyticsUserPropertyComponent.applyLoginState(this.loginManager, (FirebaseAnalyticsUserProperty) obj);
            // Variant 4, and any value outside 0–3, applies the login id.
            default:
                return FirebaseAnalyticsUserPropertyComponent.applyLoginId(this.loginManager, (FirebaseAnalyticsUserProperty) obj);
        }
    }
}
