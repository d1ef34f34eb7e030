/*
 * Routes one argument to one of thirty unrelated functions, chosen by the int stored at
 * construction. The targets cover text savers, font resolution, Room statements, saved state,
 * window embedding and metrics, work preferences, entertainment shelves, HTTP client setup, an
 * error handler and analytics event builders. The selector is the only state. Most cases cast the
 * argument to the type their target expects, and the target's result is returned as is.
 */
package androidx.compose.ui.text;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.room.RoomRawQuery;
import androidx.room.TransactorKt;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.savedstate.serialization.SavedStateConfig_androidKt;
import androidx.sqlite.SQLiteStatement;
import androidx.window.embedding.EmbeddingBackend;
import androidx.window.layout.WindowMetricsCalculator;
import androidx.work.impl.utils.PreferenceUtils;

import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager;
import com.lanretix.pass.launcher.http.entertainment.EntertainmentShelfData;
import com.lanretix.pass.launcher.http.video.TelasaRequest;
import com.lanretix.pass.launcher.search.SearchView;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent;
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams;
import com.lanretix.smartpass.api.SmartpassApiException;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.okhttp.OkHttpConfig;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

import okhttp3.OkHttpClient;

public final class e implements Function1 {
    public final int d;

    public e(int i) {
        this.d = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Codes 0 to 28 each have their own case; any other code, such as 29 or a negative value,
        // runs the last analytics helper.
        switch (this.d) {
            case 0:
                // Cases 0 to 2 and 6 pass the argument uncast and leave type checks to the callee.
                // The other cases cast first, so a wrong type throws ClassCastException before the
                // target runs.
                return Savers_androidKt.j(obj);
            case 1:
                return Savers_androidKt.a(obj);
            case 2:
                return Savers_androidKt.h(obj);
            case 3:
                return FontFamilyResolverImpl.a((TypefaceResult.Immutable) obj);
            case 4:
                return FontFamilyResolverImpl.e((TypefaceResult.Immutable) obj);
            case 5:
                return FontListFontFamilyTypefaceAdapter.a((TypefaceRequest) obj);
            case 6:
                return TextFieldValue.b(obj);
            case 7:
                return RoomRawQuery.a((SQLiteStatement) obj);
            case 8:
                return TransactorKt.a((SQLiteStatement) obj);
            case 9:
                return TriggerBasedInvalidationTracker.c((SQLiteStatement) obj);
            case 10:
                // This cast checks only that the object is a List; element types go unchecked
                // because generics are erased at run time.
                return SavedStateConfig_androidKt.a((List) obj);
            case 11:
                return EmbeddingBackend.Companion.b((EmbeddingBackend) obj);
            case 12:
                return EmbeddingBackend.Companion.a((EmbeddingBackend) obj);
            case 13:
                return WindowMetricsCalculator.Companion.b((WindowMetricsCalculator) obj);
            case 14:
                return WindowMetricsCalculator.Companion.a((WindowMetricsCalculator) obj);
            case 15:
                // A null passes this cast, as a cast of null always succeeds, so a null Long
                // reaches the callee.
                return PreferenceUtils.a((Long) obj);
            case 16:
                return EntertainmentManager.Companion.isEnabledShelf((EntertainmentShelfData) obj);
            case 17:
                return EntertainmentManager.Companion.isOtherGeneration((EntertainmentShelfData) obj);
            case 18:
                // Cases 18 to 22 each configure one stage of the HTTP stack: JSON settings, the
                // OkHttp client builder, content negotiation, the OkHttp engine and the client. An
                // instance must be given the builder type that matches its stage, or the cast
                // fails.
                return TelasaRequest.configureJson((JsonBuilder) obj);
            case 19:
                return TelasaRequest.configureOkHttpClient((OkHttpClient.Builder) obj);
            case 20:
                return TelasaRequest.configureContentNegotiation((ContentNegotiationConfig) obj);
            case 21:
                return TelasaRequest.configureOkHttp((OkHttpConfig) obj);
            case 22:
                return TelasaRequest.configureHttpClient((HttpClientConfig) obj);
            case 23:
                // The error is ignored.
                SmartpassApiException smartpassApiException = (SmartpassApiException) obj;
                int i = SearchView.DEFAULT_INDEX;
                return Unit.INSTANCE;
            case 24:
                // Cases 24 to 28 and the default each pass the same event params type to a
                // different analytics component helper.
                return FirebaseAnalyticsEventComponent.AppealFloatingButton.applyAppealFloatingButton((FirebaseAnalyticsEventParams) obj);
            case 25:
                return FirebaseAnalyticsEventComponent.AuIdSettings.applyAuIdSettings((FirebaseAnalyticsEventParams) obj);
            case 26:
                return FirebaseAnalyticsEventComponent.CouponDetail.applyCouponDetail((FirebaseAnalyticsEventParams) obj);
            case 27:
                return FirebaseAnalyticsEventComponent.Entertainment.applyEntertainment((FirebaseAnalyticsEventParams) obj);
            case 28:
                return FirebaseAnalyticsEventComponent.PPassLogin.applyPPassLogin((FirebaseAnalyticsEventParams) obj);
            default:
                return FirebaseAnalyticsEventComponent.PontaPassBoost.fillPontaPointTap((FirebaseAnalyticsEventParams) obj);
        }
    }
}
