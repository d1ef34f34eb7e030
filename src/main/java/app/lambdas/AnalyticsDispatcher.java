/*
 * One-argument Kotlin function that holds a single string and a variant number; when invoked, it
 * passes that string together with the argument to one of thirty bodies. Variants 0–2 fill Repro
 * in-app user properties, 3 runs a Room database helper, 4 sets Compose semantics, 5–15 fill
 * Firebase event parameters and 16 onward fill Firebase user properties. The caller must pair each
 * variant with an argument of the type that branch expects.
 */
package app.lambdas;

import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import coil.compose.UtilsKt;
import coil.size.RealSizeResolver;

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserProperty;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent;
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproInAppUserProperty;
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnalyticsDispatcher implements Function1 {
    public final int variant;
    public final String input;

    public AnalyticsDispatcher(String str, int i) {
        this.variant = i;
        this.input = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The held string is the only value, besides the argument, that any branch uses.
        String str = this.input;
        // The variant selects which captured body runs with the given argument.
        switch (this.variant) {
            // Each branch casts the argument to the type its body needs, so pairing a variant with
            // the wrong kind of argument throws ClassCastException before the body runs.
            case 0:
                // Variants 0–2 mirror 16–18: the same status, type and mode methods, but on the
                // Repro component and a ReproInAppUserProperty.
                return ReproUserPropertyComponent.applyStatusValue(str, (ReproInAppUserProperty) obj);
            case 1:
                return ReproUserPropertyComponent.applyTypeValue(str, (ReproInAppUserProperty) obj);
            case 2:
                return ReproUserPropertyComponent.applyModeValue(str, (ReproInAppUserProperty) obj);
            case 3:
                // Hands the string and the database to the Room helper and returns whatever it
                // returns.
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.u(str, (SupportSQLiteDatabase) obj);
            case 4:
                // Sets the string as the node's content description and gives the node the image
                // role; unlike the other branches, it returns Unit rather than a delegate's
                // result.
                SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) obj;
                RealSizeResolver sizeResolver = UtilsKt.b;
                SemanticsPropertiesKt.setContentDescription(receiver, str);
                SemanticsPropertiesKt.setRole_kuIjeqM(receiver, Role.Companion.getImage_o7Vup1c());
                return Unit.INSTANCE;
            case 5:
                // Event-parameter bodies take the params object first and the string second, the
                // reverse of the user-property bodies.
                return FirebaseAnalyticsEventComponent.CouponDetail.fillParams((FirebaseAnalyticsEventParams) obj, str);
            case 6:
                return FirebaseAnalyticsEventComponent.Error.fillParams((FirebaseAnalyticsEventParams) obj, str);
            case 7:
                return FirebaseAnalyticsEventComponent.Footer.fillParams((FirebaseAnalyticsEventParams) obj, str);
            case 8:
                return FirebaseAnalyticsEventComponent.HomeInformation.fillParams((FirebaseAnalyticsEventParams) obj, str);
            case 9:
                // The LocationSettings, NotificationAgree, PhonePermission, PushPermission and
                // RepairSupportEntry branches call dialog-specific or failure-specific fill
                // methods instead of fillParams; NotificationAgree alone has three of them.
                return FirebaseAnalyticsEventComponent.LocationSettings.buildOsDialogImp((FirebaseAnalyticsEventParams) obj, str);
            case 10:
                return FirebaseAnalyticsEventComponent.NotificationAgree.fillOsDialogImp((FirebaseAnalyticsEventParams) obj, str);
            case 11:
                return FirebaseAnalyticsEventComponent.NotificationAgree.fillSmpsDialogTap((FirebaseAnalyticsEventParams) obj, str);
            case 12:
                return FirebaseAnalyticsEventComponent.NotificationAgree.fillSmpsDialogImp((FirebaseAnalyticsEventParams) obj, str);
            case 13:
                return FirebaseAnalyticsEventComponent.PhonePermission.fillSmpsDialogImp((FirebaseAnalyticsEventParams) obj, str);
            case 14:
                return FirebaseAnalyticsEventComponent.PushPermission.fillPreDialogTap((FirebaseAnalyticsEventParams) obj, str);
            case 15:
                return FirebaseAnalyticsEventComponent.RepairSupportEntry.applyFailedParams((FirebaseAnalyticsEventParams) obj, str);
            case 16:
                // From here on, every branch hands the string and a Firebase user property to
                // FirebaseAnalyticsUserPropertyComponent, each to a different apply method.
                return FirebaseAnalyticsUserPropertyComponent.applyStatusValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 17:
                return FirebaseAnalyticsUserPropertyComponent.applyTypeValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 18:
                return FirebaseAnalyticsUserPropertyComponent.applyModeValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 19:
                return FirebaseAnalyticsUserPropertyComponent.applyVersionValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 20:
                return FirebaseAnalyticsUserPropertyComponent.applyFlagValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 21:
                return FirebaseAnalyticsUserPropertyComponent.applyLabelValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 22:
                return FirebaseAnalyticsUserPropertyComponent.applyCategoryValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 23:
                return FirebaseAnalyticsUserPropertyComponent.applySourceValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 24:
                return FirebaseAnalyticsUserPropertyComponent.applyChannelValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 25:
                return FirebaseAnalyticsUserPropertyComponent.applySegmentValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 26:
                return FirebaseAnalyticsUserPropertyComponent.applyRegionValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 27:
                return FirebaseAnalyticsUserPropertyComponent.applyGroupValue(str, (FirebaseAnalyticsUserProperty) obj);
            case 28:
                return FirebaseAnalyticsUserPropertyComponent.applyLevelValue(str, (FirebaseAnalyticsUserProperty) obj);
            // Variant 29, and any value outside 0–28 including negatives, lands here and applies
            // the string through applyStateValue.
            default:
                return FirebaseAnalyticsUserPropertyComponent.applyStateValue(str, (FirebaseAnalyticsUserProperty) obj);
        }
    }
}
