/*
 * Reads facts from android.graphics.ColorSpace through stateless static calls: the value bounds of
 * an RGB space and the enum ordinals of six named spaces.
 */
package androidx.compose.ui.graphics;

import android.graphics.ColorSpace;

public final class ColorSpaceCalls {
    /**
     * Asks only about component 0, the first channel, so the bounds of the other channels are
     * never read here.
     */
    public static float getMaxValue(ColorSpace.Rgb rgb) {
        return rgb.getMaxValue(0);
    }

    public static float getMinValue(ColorSpace.Rgb rgb) {
        return rgb.getMinValue(0);
    }

    public static int acescg() {
        return ColorSpace.Named.ACESCG.ordinal();
    }

    public static int aces() {
        return ColorSpace.Named.ACES.ordinal();
    }

    public static int adobeRgb() {
        return ColorSpace.Named.ADOBE_RGB.ordinal();
    }

    public static int bt2020() {
        return ColorSpace.Named.BT2020.ordinal();
    }

    public static int bt709() {
        return ColorSpace.Named.BT709.ordinal();
    }

    public static int cieLab() {
        return ColorSpace.Named.CIE_LAB.ordinal();
    }
}
