/*
 * Builds one of several objects on demand, chosen by the integer d, by acting as a no-argument
 * function. The choices are activity-embedding component lookups, the window info tracker, HTTP
 * clients, kotlinx.serialization serializers for coupon singleton types, repository defaults,
 * analytics user properties, an initial principal state, and a user-agent value. The class holds
 * no state besides d, so each invoke repeats the selected call. Any d that no branch names,
 * including negative values, falls through to apiUserAgent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.window.embedding

import androidx.window.layout.WindowInfoTracker
import com.lanretix.pass.launcher.application.`CoilInitializer$Companion$createImageLoader$lambda$1$$inlined$_addInterceptor$1`
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.app.principal.PrincipalManager
import kotlinx.serialization.internal.ObjectSerializer
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Shared provider that creates one of several objects, chosen by the index [d].
 */
class t(@JvmField val d: Int) : Function0<Any> {

    /**
     * The when picks exactly one branch. For example, d = 12 returns a default OkHttpClient, while
     * d = 13 assembles a configured client.
     */
    override fun invoke(): Any {
        return when (d) {
            0 -> SafeActivityEmbeddingComponentProvider.m()
            1 -> SafeActivityEmbeddingComponentProvider.X()
            2 -> SafeActivityEmbeddingComponentProvider.D()
            3 -> SafeActivityEmbeddingComponentProvider.q()
            4 -> SafeActivityEmbeddingComponentProvider.B()
            5 -> SafeActivityEmbeddingComponentProvider.h0()
            6 -> SafeActivityEmbeddingComponentProvider.J()
            7 -> SafeActivityEmbeddingComponentProvider.f()
            8 -> SafeActivityEmbeddingComponentProvider.v()
            9 -> SafeActivityEmbeddingComponentProvider.W()
            10 -> SafeActivityEmbeddingComponentProvider.a0()
            11 -> WindowInfoTracker.Companion.a()
            12 -> OkHttpClient()
            13 -> {
                // HTTP client for image loading, with request logging switched off
                val builder = OkHttpClient.Builder()
                // OkHttp runs application interceptors in the order they are added. This one
                // therefore sees each request before the logging interceptor added below.
                builder.addInterceptor(`CoilInitializer$Companion$createImageLoader$lambda$1$$inlined$_addInterceptor$1`())
                val interceptor = HttpLoggingInterceptor()
                // At Level.NONE the logging interceptor passes calls through without writing
                // anything. Raising the level here would turn on request and response logging for
                // this client only.
                val level = HttpLoggingInterceptor.Level.NONE
                interceptor.level = level
                builder.addInterceptor(interceptor)
                builder.build()
            }
            // Each ObjectSerializer pairs one singleton with its serial name and no class
            // annotations. Encoding the object writes that name, and decoding the name yields the
            // same instance.
            14 -> ObjectSerializer(
                "com.lanretix.pass.launcher.coupon.CouponComponent.WeeklyContent.CouponDiscountType.Free",
                CouponComponent.WeeklyContent.CouponDiscountType.Free, emptyArray()
            )
            15 -> ObjectSerializer(
                "com.lanretix.pass.launcher.coupon.CouponComponent.WeeklyContent.CouponDiscountType.Half",
                CouponComponent.WeeklyContent.CouponDiscountType.Half, emptyArray()
            )
            16 -> ObjectSerializer(
                "com.lanretix.pass.launcher.coupon.CouponComponent.WeeklyContent.CouponDiscountType.Lottery",
                CouponComponent.WeeklyContent.CouponDiscountType.Lottery, emptyArray()
            )
            17 -> ObjectSerializer(
                "com.lanretix.pass.launcher.coupon.CouponComponent.WeeklyContent.CouponDiscountType.Other",
                CouponComponent.WeeklyContent.CouponDiscountType.Other, emptyArray()
            )
            18 -> ObjectSerializer(
                "com.lanretix.pass.launcher.coupon.CouponComponent.WeeklyContent.Type.Other",
                CouponComponent.WeeklyContent.Type.Other, emptyArray()
            )
            19 -> AppRepository.provideDefault()
            20 -> AppRepository.provideFallback()
            21 -> AppRepository.provideInitial()
            22 -> FirebaseAnalyticsUserPropertyComponent.createUserProperties()
            23 -> PrincipalManager.createInitialState()
            // Indices 24 through 28 and the else branch return the same value. Every d outside 0
            // to 23 therefore gives apiUserAgent.
            24 -> AppRepository.apiUserAgent
            25 -> AppRepository.apiUserAgent
            26 -> AppRepository.apiUserAgent
            27 -> AppRepository.apiUserAgent
            28 -> AppRepository.apiUserAgent
            else -> AppRepository.apiUserAgent
        }
    }
}
