package androidx.compose.ui.graphics;

import android.graphics.ComposeShader;
import android.graphics.Shader;

/**
 * Each getter returns a platform BlendMode ordinal. android.graphics.BlendMode exists only from
 * API 29, so callers must guard any call below that level.
 */
public final class b {
    public static int C() {
        // Ordinals shift if the platform enum is reordered, so keep the enum value or recompute
        // this number rather than storing it.
        return android.graphics.BlendMode.SRC.ordinal();
    }

    public static int m() {
        return android.graphics.BlendMode.DST.ordinal();
    }

    public static int n() {
        return android.graphics.BlendMode.SRC_OVER.ordinal();
    }

    public static int z() {
        return android.graphics.BlendMode.DST_OVER.ordinal();
    }

    public static int o() {
        return android.graphics.BlendMode.SRC_IN.ordinal();
    }

    public static int p() {
        return android.graphics.BlendMode.DST_IN.ordinal();
    }

    public static int q() {
        return android.graphics.BlendMode.SRC_OUT.ordinal();
    }

    public static int r() {
        return android.graphics.BlendMode.DST_OUT.ordinal();
    }

    public static int t() {
        return android.graphics.BlendMode.SRC_ATOP.ordinal();
    }

    public static int u() {
        return android.graphics.BlendMode.DST_ATOP.ordinal();
    }

    public static int v() {
        return android.graphics.BlendMode.XOR.ordinal();
    }

    public static int w() {
        return android.graphics.BlendMode.PLUS.ordinal();
    }

    public static int D() {
        return android.graphics.BlendMode.MULTIPLY.ordinal();
    }

    /**
     * The order of getters in this file does not follow platform order, so a getter's position
     * here carries no meaning.
     */
    public static int a() {
        return android.graphics.BlendMode.LIGHTEN.ordinal();
    }

    public static int h() {
        return android.graphics.BlendMode.COLOR_DODGE.ordinal();
    }

    public static int s() {
        return android.graphics.BlendMode.COLOR_BURN.ordinal();
    }

    public static int x() {
        return android.graphics.BlendMode.HARD_LIGHT.ordinal();
    }

    public static int y() {
        return android.graphics.BlendMode.SOFT_LIGHT.ordinal();
    }

    public static int j() {
        return android.graphics.BlendMode.SATURATION.ordinal();
    }

    public static int k() {
        return android.graphics.BlendMode.COLOR.ordinal();
    }

    public static int l() {
        return android.graphics.BlendMode.LUMINOSITY.ordinal();
    }

    public static int i() {
        return android.graphics.BlendMode.HUE.ordinal();
    }

    public static int A() {
        return android.graphics.BlendMode.DIFFERENCE.ordinal();
    }

    public static int B() {
        return android.graphics.BlendMode.EXCLUSION.ordinal();
    }

    /**
     * Argument order is src then dst. Swapping them changes which shader the blend mode treats as
     * the source.
     */
    public static ComposeShader f(Shader src, Shader dst, android.graphics.BlendMode mode) {
        return new ComposeShader(src, dst, mode);
    }
}
