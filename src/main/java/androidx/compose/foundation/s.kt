/*
 * Packages one of five single-argument callbacks chosen by kind: three forward a stored draw or
 * layout step, one filters notices, and the last draws a blurred layer with noise and tints.
 * Constructors place a Long in p1 and up to three objects in p2 to p4. The kind branches cast them
 * back, so a mismatched slot fails at invoke time. The drawing branch reads a packed offset from
 * p1 and blurs first, then overlays noise and tints in that order. It translates by the negated
 * offset when that offset is usable.
 */
package androidx.compose.foundation

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Shader

import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo

import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.preferences.AppPreferences

import dev.chrisbanes.haze.BlurEffectKt
import dev.chrisbanes.haze.HazeEffectNode
import dev.chrisbanes.haze.HazeEffectNodeKt
import dev.chrisbanes.haze.PaintKt
import dev.chrisbanes.haze.Paint_androidKt
import dev.chrisbanes.haze.RenderEffect_androidKt
import dev.chrisbanes.haze.RenderScriptBlurEffect
import dev.chrisbanes.haze.c

import java.io.Serializable

import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * 描画・判定用の 1 引数ラムダ。[kind] で処理を切り替える。
 */
class s private constructor(
    val kind: Int,
    val p1: Long,
    val p2: Any?,
    val p3: Any?,
    val p4: Any?,
) : Function1<Any?, Any?> {

    /**
     * Kind is taken from i, and serializable goes into p2, o into p3 and o1 into p4.
     */
    constructor(l: Long, serializable: Serializable, o: Any?, o1: Any?, i: Int) :
        this(i, l, serializable, o, o1)

    /**
     * Kind 3 is the notice filter, with the line type in p2 and the Long in p1, which
     * isDisplayable receives as its third argument.
     */
    constructor(f: LoginStatus.LineType, e: Long, appPreferences: AppPreferences, list: List<*>) :
        this(3, e, f, appPreferences, list)

    /**
     * Same slots as the first constructor, with the Long given third in the parameter list.
     */
    constructor(o: Any?, o1: Any?, l: Long, o2: Any?, i: Int) :
        this(i, l, o, o1, o2)

    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val scope = p1 as ContentDrawScope
                BorderModifierNode.c(this.p2 as Rect, this.p3 as Ref.ObjectRef<*>, this.p1, this.p4 as ColorFilter?, scope)
            }
            1 -> {
                val scope = p1 as DrawScope
                val state = this.p3 as State<*>
                PullToRefreshKt.f(this.p2 as FloatProducer, state, this.p1, this.p4 as Path, scope)
            }
            2 -> {
                val ref = this.p4 as Ref.FloatRef
                val info = p1 as ParagraphInfo
                val ref1 = this.p3 as Ref.IntRef
                // The refs are shared objects, so every call works on the same IntRef and FloatRef
                // instances held by whoever built this lambda.
                MultiParagraph.b(this.p1, this.p2 as FloatArray, ref1, ref, info)
            }
            3 -> {
                val notice = p1 as Notice
                val preferences = this.p3 as AppPreferences
                val list = this.p4 as List<*>
                // The filter setting is read on every call, so a change applies to the next notice
                // that is checked.
                val flag = preferences.isNoticeFilterEnabled()
                // Only the first saved entry with a matching id counts, an element that is not
                // NoticeData throws, and an empty list lets every displayable notice through.
                if (NoticeManager.isDisplayable(notice, this.p2 as LoginStatus.LineType?, this.p1, true, flag)) {
                    // 保存済みの同じ ID のお知らせが既読なら表示しない
                    val data = list.firstOrNull { (it as NoticeManager.NoticeData).noticeId == notice.id } as NoticeManager.NoticeData?
                    !(data != null && data.isRead)
                } else {
                    // Notices that isDisplayable rejects are excluded without consulting the saved
                    // list.
                    false
                }
            }
            else -> {
                val scope = p1 as DrawScope
                val e = this.p1
                // e の x, y 両成分の符号を反転したオフセット
                val negatedBits = e xor 0x8000000080000000UL.toLong()
                // For e = (3, -4) the negated offset is (-3, 4).
                val negatedOffset = Offset(negatedBits)
                // The FloatRef is read at draw time, so a scale written after construction still
                // applies; with element 0.5 a 200x100 scope gives 100x50.
                val scaledSize = scope.size * (this.p2 as Ref.FloatRef).element
                val effect = this.p3 as RenderScriptBlurEffect
                BlurEffectKt.b(scope, negatedOffset, scaledSize, HazeEffectNodeKt.g(effect.a), c(effect, 2))

                val size = scope.size
                // Negative components clamp to 0 and the margin is added on both sides. For e =
                // (10, 5) on a 100x200 scope the expanded size is 120x210, because offsetY is
                // doubled here and offsetX in the Size call.
                val offsetX = max(Float.fromBits((e shr 32).toInt()), 0.0f)
                val offsetY = max(Float.fromBits((e and 0xffffffffL).toInt()), 0.0f) * 2
                val expandedSize = Size(size.width + offsetX * 2, size.height + offsetY)

                val hazeEffect = effect.a
                val dx = Float.fromBits((negatedBits shr 32).toInt())
                val dy = Float.fromBits((negatedBits and 0xffffffffL).toInt())
                // Translation is skipped when either component is NaN or infinite or the offset
                // equals Offset.Zero, and drawing then happens at the origin.
                val translated = dx.isFinite() && dy.isFinite() && negatedOffset != Offset.Zero

                val noiseFactor = HazeEffectNodeKt.e(hazeEffect)
                // Noise is drawn only for a positive factor. Tints are drawn regardless, and after
                // the noise, so they sit on top.
                if (noiseFactor > 0.0f) {
                    val context = this.p4 as Context
                    if (translated) {
                        scope.translate(dx, dy) { drawNoise(scope, context, noiseFactor, expandedSize) }
                    } else {
                        drawNoise(scope, context, noiseFactor, expandedSize)
                    }
                }
                if (translated) {
                    scope.translate(dx, dy) { drawTints(scope, hazeEffect, e, expandedSize) }
                } else {
                    drawTints(scope, hazeEffect, e, expandedSize)
                }
                Unit
            }
        }
    }

    // ノイズのビットマップを SrcAtop でタイル描画する
    private fun drawNoise(scope: DrawScope, context: Context, noiseFactor: Float, size: Size) {
        // The paint comes from a pool, and the finally block runs both cleanup calls on it even if
        // creating the bitmap or shader throws.
        val pool = PaintKt.a
        val paint = PaintKt.a(pool)
        try {
            paint.isAntiAlias = true
            val bitmap = RenderEffect_androidKt.c(context, noiseFactor)
            // REPEAT in both directions tiles the bitmap over the whole rectangle whatever its
            // size.
            paint.shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            // SrcAtop keeps the noise only where the destination already has pixels, which here is
            // the blurred layer drawn before.
            paint.blendMode = BlendMode.SrcAtop
            // The rectangle starts at the local origin, so under translate it is shifted by the
            // negated offset.
            scope.drawContext.canvas.drawRect(size.toRect(), paint)
        } finally {
            Paint_androidKt.a(paint)
            pool.a(paint)
        }
    }

    /**
     * Draws every tint from the effect in list order with the original, non-negated offset e, and
     * draws nothing for an empty list.
     */
    private fun drawTints(scope: DrawScope, hazeEffect: HazeEffectNode, e: Long, size: Size) {
        for (tint in HazeEffectNodeKt.f(hazeEffect)) {
            BlurEffectKt.c(scope, tint, hazeEffect, Offset(e), size)
        }
    }
}
