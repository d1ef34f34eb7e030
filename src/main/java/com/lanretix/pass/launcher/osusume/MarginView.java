/*
 * A blank, transparent spacer whose minimum height comes from one of three dimension resources
 * chosen by TYPE. The factory subclasses are OsusumeItem entries, so a list can hold a spacer
 * description and create the view later from a Context.
 */
package com.lanretix.pass.launcher.osusume;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lanretix.android.smartpass.R;

@SuppressLint("ViewConstructor")
public final class MarginView extends View {
    public static abstract class MarginViewFactory implements OsusumeItem {
        public abstract MarginView create(Context context);
    }

    public MarginView(Context context, TYPE type) {
        super(context);

        setBackgroundColor(Color.TRANSPARENT);

        int dimensionRes = 0;
        // Every TYPE value is covered, so dimensionRes is always set; a null type throws
        // NullPointerException at the switch.
        switch (type) {
            case LARGE:
                dimensionRes = R.dimen.osusume_margin_large;
                break;
            case MIDDLE:
                dimensionRes = R.dimen.osusume_margin_middle;
                break;
            case SMALL:
                dimensionRes = R.dimen.osusume_margin_small;
                break;
        }

        // getDimensionPixelSize turns the dimension into whole pixels, and the spacer is at least
        // that tall.
        setMinimumHeight(getResources().getDimensionPixelSize(dimensionRes));
    }


    public enum TYPE {SMALL, MIDDLE, LARGE}


    public static final class SmallMarginViewFactory extends MarginViewFactory {
        @Override
        public final MarginView create(Context context) {
            return new MarginView(context, TYPE.SMALL);
        }
    }

    public static final class MiddleMarginViewFactory extends MarginViewFactory {
        @Override
        public final MarginView create(Context context) {
            return new MarginView(context, TYPE.MIDDLE);
        }
    }

    public static final class LargeMarginViewFactory extends MarginViewFactory {
        @Override
        public final MarginView create(Context context) {
            return new MarginView(context, TYPE.LARGE);
        }
    }
}
