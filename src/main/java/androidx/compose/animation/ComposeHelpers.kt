/*
 * Top-level helpers that drive Compose composer updates, canvas state, hash mixing and string
 * building, and keep no state of their own. The file-wide suppression lets them reach members the
 * libraries keep internal, such as the ComposeUiNode setters, LayoutNode.nodes and the stdlib map
 * sizing helpers. The composer helpers expect the caller to have already opened the matching
 * groups or nodes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.animation

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshots.unsupported
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.pop

/**
 * Closes the node before the replace group, innermost first, so the caller must have started the
 * group and then the node inside it.
 */
fun invokeInGroup(composer: Composer, key: Int, content: (Composer, Int) -> Unit) {
    content(composer, key)
    composer.endNode()
    composer.endReplaceGroup()
}

fun setMeasurePolicyAndLocals(
    companion: ComposeUiNode.Companion, composer: Composer, measurePolicy: MeasurePolicy,
    localsComposer: Composer, locals: CompositionLocalMap
) {
    // Updater.set applies each setter only when the node is new or the value has changed since the
    // last pass.
    Updater<ComposeUiNode>(composer).set(measurePolicy, companion.SetMeasurePolicy)
    Updater<ComposeUiNode>(localsComposer).set(locals, companion.SetResolvedCompositionLocals)
}

/**
 * Expects an earlier canvas save; restore pops that saved state, and then the size is put back.
 */
fun restoreCanvasSize(drawContext: DrawContext, size: Size) {
    drawContext.canvas.restore()
    drawContext.size = size
}

/**
 * Adapts ColorSpaces.a to the DoubleFunction interface; each invoke passes d straight through and
 * returns the result unchanged.
 */
class ComposeHelpers : DoubleFunction {
    override fun invoke(d: Double): Double = ColorSpaces.a(d)
}

/**
 * Adds the seed before multiplying, and the result wraps silently on Int overflow; e.g. hash 5,
 * seed 1 and multiplier 31 give (5 + 1) * 31 = 186. The three siblings below use the same formula.
 */
fun combineHashFloat(value: Float, seed: Int, hashMultiplier: Int): Int =
    (value.hashCode() + seed) * hashMultiplier

fun combineHashColor(seed: Int, hashMultiplier: Int, color: Color): Int =
    (color.hashCode() + seed) * hashMultiplier

fun combineHashString(seed: Int, hashMultiplier: Int, string: String): Int =
    (string.hashCode() + seed) * hashMultiplier

/**
 * On the JVM true hashes to 1231, so seed 0 and multiplier 31 give 38161.
 */
fun combineHashBoolean(seed: Int, hashMultiplier: Int, boolean: Boolean): Int =
    (boolean.hashCode() + seed) * hashMultiplier

/**
 * For example, 2f with factor 3, add 1 and scale 0.5 gives 3.5f.
 */
fun Float.multiplyAddScale(factor: Float, add: Float, scale: Float): Float = (this * factor + add) * scale

/**
 * The state's cached x is cleared as a side effect, even when the caller only needs the length.
 */
fun BaseTextPreparedSelection<*>.resetAndGetTextLength(): Int {
    state.resetCachedX()
    return text.length
}

fun popNodeWith(depth: Int, tag: String, block: (Modifier.Node) -> Unit, node: Modifier.Node,
                mutableVector: MutableVector<Modifier.Node>
) : Modifier.Node? {
    block(node)
    return mutableVector.pop()
}

val LayoutNode.aggregateChildKinds: Int get() = nodes.head.aggregateChildKindSet

/**
 * A Collection supplies its own size and any other Iterable supplies defaultSize. mapCapacity then
 * leaves room for the 0.75 load factor, so 6 elements give 9, which coerceAtLeast raises to 16
 * when minCapacity is 16.
 */
fun mapCapacityAtLeast(iterable: Iterable<*>, defaultSize: Int, minCapacity: Int): Int =
    mapCapacity(iterable.collectionSizeOrDefault(defaultSize)).coerceAtLeast(minCapacity)

/**
 * An offset of 1 removes the last element and an offset of size removes the first.
 */
fun <T> MutableVector<T>.removeFromTop(offset: Int): T = removeAt(size - offset)

/**
 * Adds no closing text: (3, 4, "(", ", ") gives "(3, 4".
 */
fun formatIntPair(val1: Int, val2: Int, prefix: String, infix: String) =
    buildString {
        append(prefix)
        append(val1)
        append(infix)
        append(val2)
    }

fun formatIntPairWithSuffix(val1: Int, val2: Int, prefix: String, infix: String, suffix: String) =
    buildString {
        append(prefix)
        append(val1)
        append(infix)
        append(val2)
        append(suffix)
    }

fun appendLong(long: Long, prefix: String) =
    buildString {
        append(prefix)
        append(long)
    }

/**
 * Appends to the caller's builder, so the returned string keeps any earlier content, and a null
 * obj appears as "null". The later builder helpers work the same way.
 */
fun appendObjectAndString(obj: Any?, string: String, stringBuilder: StringBuilder): String {
    stringBuilder.append(obj)
    stringBuilder.append(string)
    return stringBuilder.toString()
}

fun appendIntAndChar(prefix: String, int: Int, char: Char): String =
    buildString {
        append(prefix)
        append(int)
        append(char)
    }

fun appendObjectAndChar(stringBuilder: StringBuilder, obj: Any?, char: Char): String {
    stringBuilder.append(obj)
    stringBuilder.append(char)
    return stringBuilder.toString()
}

/**
 * The float goes in before the string, despite the parameter order: 1.5f and "px" add "1.5px".
 */
fun appendFloatAndString(stringBuilder: StringBuilder, string: String, float: Float): String {
    stringBuilder.append(float)
    stringBuilder.append(string)
    return stringBuilder.toString()
}

fun appendListAndChar(stringBuilder: StringBuilder, list: List<*>, char: Char): String {
    stringBuilder.append(list)
    stringBuilder.append(char)
    return stringBuilder.toString()
}

fun appendBooleanAndChar(stringBuilder: StringBuilder, boolean: Boolean, char: Char): String {
    stringBuilder.append(boolean)
    stringBuilder.append(char)
    return stringBuilder.toString()
}

fun concat(left: String, right: String): String = left + right

fun appendFloatAndChar(stringBuilder: StringBuilder, float: Float, char: Char): String {
    stringBuilder.append(float)
    stringBuilder.append(char)
    return stringBuilder.toString()
}

fun buildLongString(long: Long, prefix: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(long).append(suffix)

/**
 * Typed Nothing, so it never returns normally and can stand in any expression position.
 */
fun throwUnsupported(): Nothing = unsupported()

fun throwNullCheckFailure(message: String): Nothing = throwIllegalStateExceptionForNullCheck(message)

/**
 * init sets the key hash only while the node is being inserted, whereas reconcile applies its
 * block on every pass. The modifier setter is returned unapplied, for the caller to use.
 */
fun initNodeAndGetModifierSetter(
    companion: ComposeUiNode.Companion, composer: Composer, compositeKeyHash: Int, reconcileComposer: Composer
): ComposeUiNode.(Modifier) -> Unit {
    Updater<ComposeUiNode>(composer).init(compositeKeyHash, companion.SetCompositeKeyHash)
    Updater<ComposeUiNode>(reconcileComposer).reconcile(companion.ApplyOnDeactivatedNodeAssertion)
    return companion.SetModifier
}

fun appendColorString(color: Color, suffix: String, stringBuilder: StringBuilder) {
    stringBuilder.append(color.toString())
    stringBuilder.append(suffix)
}
