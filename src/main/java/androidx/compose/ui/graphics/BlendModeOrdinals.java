/*
 * Exposes the platform android.graphics.BlendMode enum as plain int values, with each no-argument
 * static method returning one constant's ordinal, and builds a ComposeShader from two shaders and
 * a platform blend mode. No state is kept, so the methods can be called in any order. An ordinal
 * is a constant's zero-based place in the platform enum's declaration, so these numbers follow the
 * running platform's enum order rather than any table kept here.
 */
package androidx.compose.ui.graphics;

import android.graphics.ComposeShader;
import android.graphics.Shader;

public final class BlendModeOrdinals {
    /**
     * Each int getter works this way: the first-declared constant would give 0 and the next 1. Two
     * getters never return the same value, because they name different constants.
     */
    public static int src() {
        return android.graphics.BlendMode.SRC.ordinal();
    }

    public static int dst() {
        return android.graphics.BlendMode.DST.ordinal();
    }

    public static int srcOver() {
        return android.graphics.BlendMode.SRC_OVER.ordinal();
    }

    public static int dstOver() {
        return android.graphics.BlendMode.DST_OVER.ordinal();
    }

    public static int srcIn() {
        return android.graphics.BlendMode.SRC_IN.ordinal();
    }

    public static int dstIn() {
        return android.graphics.BlendMode.DST_IN.ordinal();
    }

    public static int srcOut() {
        return android.graphics.BlendMode.SRC_OUT.ordinal();
    }

    public static int dstOut() {
        return android.graphics.BlendMode.DST_OUT.ordinal();
    }

    public static int srcAtop() {
        return android.graphics.BlendMode.SRC_ATOP.ordinal();
    }

    public static int dstAtop() {
        return android.graphics.BlendMode.DST_ATOP.ordinal();
    }

    public static int xor() {
        return android.graphics.BlendMode.XOR.ordinal();
    }

    public static int plus() {
        return android.graphics.BlendMode.PLUS.ordinal();
    }

    public static int multiply() {
        return android.graphics.BlendMode.MULTIPLY.ordinal();
    }

    public static int lighten() {
        return android.graphics.BlendMode.LIGHTEN.ordinal();
    }

    public static int colorDodge() {
        return android.graphics.BlendMode.COLOR_DODGE.ordinal();
    }

    public static int colorBurn() {
        return android.graphics.BlendMode.COLOR_BURN.ordinal();
    }

    public static int hardLight() {
        return android.graphics.BlendMode.HARD_LIGHT.ordinal();
    }

    public static int softLight() {
        return android.graphics.BlendMode.SOFT_LIGHT.ordinal();
    }

    public static int saturation() {
        return android.graphics.BlendMode.SATURATION.ordinal();
    }

    public static int color() {
        return android.graphics.BlendMode.COLOR.ordinal();
    }

    public static int luminosity() {
        return android.graphics.BlendMode.LUMINOSITY.ordinal();
    }

    public static int hue() {
        return android.graphics.BlendMode.HUE.ordinal();
    }

    public static int difference() {
        return android.graphics.BlendMode.DIFFERENCE.ordinal();
    }

    public static int exclusion() {
        return android.graphics.BlendMode.EXCLUSION.ordinal();
    }

    /**
     * Adds no checks of its own and hands the shaders to the platform constructor in the order
     * received. A caller holding only an ordinal must turn it back into a BlendMode value before
     * calling this.
     */
    public static ComposeShader composeShader(Shader src, Shader dst, android.graphics.BlendMode mode) {
        return new ComposeShader(src, dst, mode);
    }
}
