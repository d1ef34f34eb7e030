/*
 * Wraps a tab callback as a no-argument Kotlin function that either sends a copy of itself through
 * ClickThrottle or runs the callback directly.
 */
package app.clicks;

import com.lanretix.pass.launcher.activity.OsusumeTabAction;
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickThrottleAction implements Function0 {
    public final int variant;
    public final OsusumeTabAction callback;

    public ClickThrottleAction(OsusumeTabAction callback, int id) {
        this.variant = id;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Routes the callback through the click throttle.
                ClickThrottle.INSTANCE.throttleClick(new ClickThrottleAction(this.callback, 1));
                return Unit.INSTANCE;
            // Any non-zero variant runs the callback directly.
            default:
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
