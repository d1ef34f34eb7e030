/*
 * Builds a Koin module that wires three parallel HTTP stacks: a default, a ReadQrCode and a QrPay
 * chain, each an OkHttpClient feeding a Retrofit.Builder feeding an ApiGenerator. Consumers choose
 * a chain by qualifier name, and the named strings must match exactly between definition and
 * lookup. Every single is created lazily once per Koin container. All three builders share the
 * same Moshi instance and converter factories.
 */
package jp.bravovel.aupay.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import jp.bravovel.aupay.data.source.remote.api.ApiGenerator
import jp.bravovel.aupay.util.core.NullOrEmptyConverterFactory
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {
    fun module(): Module {
        return module {
            single {
                Moshi
                    .Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build() }
            // The qualifier keeps this factory apart from the Moshi one, so an unqualified
            // get<Converter.Factory>() resolves only to the Moshi factory.
            single<Converter.Factory>(qualifier = named("NullOrEmptyConverterFactory")) { NullOrEmptyConverterFactory() }
            // get() resolves the Moshi single above.
            single<Converter.Factory> { MoshiConverterFactory.create(get()) }
            single {
                OkHttpClient
                    .Builder()
                    .build() }

            // Registers the Retrofit.Builder itself, not a built Retrofit, so ApiGenerator
            // receives the builder. Retrofit tries converters in the order they are added, so the
            // null-or-empty factory gets the first chance before Moshi.
            single {
                Retrofit
                    .Builder()
                    .addConverterFactory(get(named("NullOrEmptyConverterFactory")))
                    .addConverterFactory(get<Converter.Factory>())
                    .client(get())
            }

            // Default APIGenerator
            single { ApiGenerator(get()) }

            // Both timeouts are 25000 ms, which is 25 s, where the default client keeps OkHttp's
            // defaults.
            single(qualifier = named("ReadQrCodeOkHttpClient")) {
                OkHttpClient
                    .Builder()
                    .connectTimeout(25000L, TimeUnit.MILLISECONDS)
                    .readTimeout(25000L, TimeUnit.MILLISECONDS)
                    .build()
            }
            single(qualifier = named("ReadQrCodeRetrofit")) {
                Retrofit
                    .Builder()
                    .addConverterFactory(get(named("NullOrEmptyConverterFactory")))
                    .addConverterFactory(get<Converter.Factory>())
                    .client(get(named("ReadQrCodeOkHttpClient")))
            }

            single(qualifier = named("ReadQrCodeApiGenerator")) {
                ApiGenerator(get(named("ReadQrCodeRetrofit")))
            }

            // QR pay client does not retry failed connections
            single(qualifier = named("QrPayOkHttpClient")) {
                OkHttpClient
                    .Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(25000L, TimeUnit.MILLISECONDS)
                    .readTimeout(25000L, TimeUnit.MILLISECONDS)
                    .build()
            }
            single(qualifier = named("QrPayRetrofit")) {
                Retrofit
                    .Builder()
                    .addConverterFactory(get(named("NullOrEmptyConverterFactory")))
                    .addConverterFactory(get<Converter.Factory>())
                    .client(get(named("QrPayOkHttpClient")))
            }
            // ApiGenerator is built on the QrPay builder, so calls made through it use the client
            // that does not retry.
            single(qualifier = named("QrPayApiGenerator")) {
                ApiGenerator(get(named("QrPayRetrofit")))
            }

        }
    }
}
