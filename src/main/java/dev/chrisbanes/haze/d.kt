/*
 * A single function object whose behavior is picked by the integer d, with e and f holding
 * captured values that each branch casts to the types it needs. Depending on d it checks a haze
 * area, passes an engine config to e and then f, reports a failure cause against an HTTP response,
 * copies headers into a builder, reads from a channel into a buffer while storing the byte count,
 * passes one cause to two byte channels, runs a sequence step, removes a posted handler runnable,
 * or restores a value from a Bundle. Branches that only act return Unit.
 */
package dev.chrisbanes.haze

import android.os.Bundle

import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.savedstate.serialization.SavedStateConfiguration

import dispatch.HandlerRunnable

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.ClientEventsKt
import io.ktor.http.HeadersBuilder
import io.ktor.http.HeadersImpl
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteChannel

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel

import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

import kotlinx.coroutines.android.HandlerContext
import kotlinx.serialization.KSerializer

class d(
    @JvmField val d: Int,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        when (d) {
            0 -> {
                val area = p as HazeArea
                // Returns true when f is null or the area's c value is negative, so -1.0f gives
                // true; only a present f with c at or above 0 gives false.
                return (f as HazeSourceNode?) == null || area.c.floatValue < 0.0f
            }
            1 -> {
                val config = p as HttpClientEngineConfig
                (e as (HttpClientEngineConfig) -> Unit).invoke(config)

                (f as androidx.compose.ui.text.e).invoke(config)
                return Unit
            }
            2 -> {
                val cause = p as Throwable?
                if (cause != null) {
                    (e as HttpClient).m.a(
                        ClientEventsKt.e,
                        f as HttpResponse,
                    )
                }
                return Unit
            }
            3 -> {
                val builder = p as HeadersBuilder
                // Headers from e are added before those from the outgoing content in f.
                builder.e(e as HeadersImpl)
                builder.e((f as OutgoingContent).c())

                return Unit
            }
            4 -> {
                val buf = p as ByteBuffer
                (e as Ref.IntRef)
                    .element = (f as ReadableByteChannel).read(buf)

                return Unit
            }
            5 -> {
                val cause = p as Throwable?
                if (cause != null) {
                    (e as ByteChannel).a(cause)
                    (f as ByteChannel).a(cause)
                }

                return Unit
            }
            6 -> {
                return `SequencesKt___SequencesKt$minus$1`.a(
                    e as Ref.BooleanRef,
                    f,
                    p,
                )
            }
            7 -> {
                (e as HandlerContext).d
                    .removeCallbacks(f as HandlerRunnable)

                return Unit
            }
            else -> {
                // Every d outside 0 to 7 falls through to this branch and expects a Bundle.
                val it = p as Bundle
                return SerializableSaverKt.a(
                    e as KSerializer<*>,
                    f as SavedStateConfiguration,
                    it,
                )
            }
        }
    }
}
