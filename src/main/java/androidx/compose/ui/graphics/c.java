package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

/**
 * Thin wrappers over RenderNode, which exists only from API 29. Each call changes one property of
 * the node.
 */
public final class c {
    public static RenderNode c() {
        // The name only labels the node in debugging output and has no effect on drawing.
        return new RenderNode("graphicsLayer");
    }

    public static void A(RenderNode renderNode, float f) {
        renderNode.setCameraDistance(f);
    }

    public static void B(RenderNode renderNode, float f) {
        renderNode.setElevation(f);
    }

    public static void C(RenderNode renderNode, float f) {
        renderNode.setTranslationX(f);
    }

    public static void D(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }

    /**
     * Always sets false, unlike m, which takes the flag from the caller.
     */
    public static void x(RenderNode renderNode) {
        renderNode.setClipToBounds(false);
    }

    public static void y(RenderNode renderNode, float f) {
        renderNode.setPivotX(f);
    }

    public static void z(RenderNode renderNode, float f) {
        renderNode.setPivotY(f);
    }

    public static void v(RenderNode renderNode) {
        // Drops any pivot set through y or z, so the pivot returns to the centre of the node's
        // bounds.
        renderNode.resetPivot();
    }

    public static void h(RenderNode renderNode, float f) {
        renderNode.setAlpha(f);
    }

    public static void i(RenderNode renderNode, int i) {
        renderNode.setAmbientShadowColor(i);
    }

    public static void k(RenderNode renderNode, android.graphics.Outline outline) {
        renderNode.setOutline(outline);
    }

    /**
     * l and r differ only in the flag. True forces an offscreen layer drawn with the paint, and
     * false does not force one.
     */
    public static void l(RenderNode renderNode, android.graphics.Paint paint) {
        renderNode.setUseCompositingLayer(true, paint);
    }

    public static void p(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(true);
    }

    public static android.graphics.BlendModeColorFilter b(int color, android.graphics.BlendMode mode) {
        return new android.graphics.BlendModeColorFilter(color, mode);
    }

    public static void q(RenderNode renderNode, float f) {
        renderNode.setScaleX(f);
    }

    public static void u(RenderNode renderNode, float f) {
        renderNode.setScaleY(f);
    }

    public static void r(RenderNode renderNode, android.graphics.Paint paint) {
        renderNode.setUseCompositingLayer(false, paint);
    }

    public static void s(RenderNode renderNode, boolean z) {
        renderNode.setClipToOutline(z);
    }

    public static void m(RenderNode renderNode, boolean z) {
        renderNode.setClipToBounds(z);
    }

    public static void w(RenderNode renderNode, float f) {
        renderNode.setRotationX(f);
    }

    public static void t(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(false);
    }

    /**
     * Empty, so calling it has no effect.
     */
    public static void d() {
    }
}
