package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class d {
    public static float l(ColorSpace.Rgb rgb) {
        // Only component 0 is queried. sRGB, for example, yields a range of 0.0 to 1.0.
        return rgb.getMaxValue(0);
    }

    public static float b(ColorSpace.Rgb rgb) {
        return rgb.getMinValue(0);
    }

    /**
     * Named ordinals depend on the platform enum's order.
     */
    public static int m() {
        return ColorSpace.Named.ACESCG.ordinal();
    }

    public static int c() {
        return ColorSpace.Named.ACES.ordinal();
    }

    public static int u() {
        return ColorSpace.Named.ADOBE_RGB.ordinal();
    }

    public static int q() {
        return ColorSpace.Named.BT2020.ordinal();
    }

    public static int x() {
        return ColorSpace.Named.BT709.ordinal();
    }

    public static int A() {
        return ColorSpace.Named.CIE_LAB.ordinal();
    }
}
