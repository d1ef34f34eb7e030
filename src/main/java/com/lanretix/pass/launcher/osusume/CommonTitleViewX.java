/*
 * A section title view for the recommendation screen that inflates the frame_common layout into
 * itself, exposes its title TextView and sets a silver-white background. CommonTitleItem lists the
 * titles as OsusumeItem entries, each carrying a string resource.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.integration.any.selector.ValueSelector;
import com.lanretix.smartpass.feature.FeatureSettings;

public final class CommonTitleViewX extends CommonTitleViewBase {
    public final TextView titleView;

    @NonNull
    public FeatureSettings featureToggles;

    public enum CommonTitleItem implements OsusumeItem {
        RECOMMENDATION_PERSON(R.string.top_recommendation_person_title),
        UQ_BANNER(R.string.top_banner_uq_title);

        final int titleRes;

        CommonTitleItem(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleColor(@NonNull Context context) {
            // ValueSelector picks between the main and the uq text colour resources. The chosen
            // colour is resolved with a null theme, so theme attributes play no part.
            int colorRes = (Integer) new ValueSelector<>(R.color.text_color_main, R.color.text_color_uq).select();
            return ResourcesCompat.getColor(context.getResources(), colorRes, null);
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    public CommonTitleViewX(@NonNull Context context) {
        super(context);

        View.inflate(context, R.layout.frame_common, this);

        // Looked up only after inflation, since before it the title view is not yet a child of
        // this view.
        titleView = findViewById(R.id.title);

        setBackgroundResource(R.color.background_silver_white);
    }
}
