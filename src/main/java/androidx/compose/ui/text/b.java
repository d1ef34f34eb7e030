/*
 * Defers one of two MultiParagraphIntrinsics calls behind a Kotlin Function0, holding the
 * intrinsics object and a selector until invoke runs.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function0;

public final class b implements Function0 {
    public final int d;
    public final MultiParagraphIntrinsics e;

    public b(MultiParagraphIntrinsics multiParagraphIntrinsics, int i) {
        this.d = i;
        this.e = multiParagraphIntrinsics;
    }

    @Override
    public final Object invoke() {
        // 0 calls b; any other value calls a.
        switch (this.d) {
            case 0:
                return MultiParagraphIntrinsics.b(this.e);
            default:
                return MultiParagraphIntrinsics.a(this.e);
        }
    }
}
