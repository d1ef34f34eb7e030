/*
 * Wraps a navigation click as a no-argument Kotlin function. Invoking it takes the item and bubble
 * from the held content and packs them, with the onClick callback and a mode tag, into a
 * GlobalNavigationClickInvoker. That invoker is then handed to ClickThrottle.throttleClick. The
 * three switch branches differ only in that tag.
 */
package com.lanretix.smartpass.ui.home;

import com.lanretix.smartpass.core.model.GlobalNavigationBubble;
import com.lanretix.smartpass.core.model.GlobalNavigationItem;
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GlobalNavigationClickAction implements Function0 {
    public final int mode;
    public final TabOsusumeViewModel.GlobalNavigationState.Content content;
    /**
     * Two-argument callback passed unchanged into each invoker; this class never calls it itself.
     */
    public final Function2 onClick;

    public GlobalNavigationClickAction(TabOsusumeViewModel.GlobalNavigationState.Content content, Function2 function2, int i) {
        this.mode = i;
        this.content = content;
        this.onClick = function2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The tag follows mode: 0 passes 0, 1 passes 1, and any other value, such as 7 or -1,
        // passes 2.
        switch (this.mode) {
            case 0:
                TabOsusumeViewModel.GlobalNavigationState.Content content = this.content;
                // With null content nothing is sent to the throttle, yet invoke still returns
                // Unit.
                if (content != null) {
                    GlobalNavigationItem item = content.item;
                    GlobalNavigationBubble bubble = content.bubble;
                    ClickThrottle.throttleClick(new GlobalNavigationClickInvoker(this.onClick, item, bubble, 0));
                }
                return Unit.INSTANCE;
            case 1:
                TabOsusumeViewModel.GlobalNavigationState.Content content2 = this.content;
                if (content2 != null) {
                    GlobalNavigationItem item2 = content2.item;
                    GlobalNavigationBubble bubble2 = content2.bubble;
                    ClickThrottle.throttleClick(new GlobalNavigationClickInvoker(this.onClick, item2, bubble2, 1));
                }
                return Unit.INSTANCE;
            default:
                TabOsusumeViewModel.GlobalNavigationState.Content content3 = this.content;
                if (content3 != null) {
                    GlobalNavigationItem item3 = content3.item;
                    GlobalNavigationBubble bubble3 = content3.bubble;
                    ClickThrottle.throttleClick(new GlobalNavigationClickInvoker(this.onClick, item3, bubble3, 2));
                }
                return Unit.INSTANCE;
        }
    }
}
