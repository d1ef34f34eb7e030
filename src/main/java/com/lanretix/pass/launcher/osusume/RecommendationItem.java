/*
 * Immutable list item that pairs one Content with a flag saying whether it comes from a survey;
 * the constructor sets both and the getters only read them.
 */
package com.lanretix.pass.launcher.osusume;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.pass.launcher.http.smartpass.Content;

public class RecommendationItem implements OsusumeItem {
    private final boolean survey;
    @Nullable
    private final Content content;

    public RecommendationItem(@NonNull Content content, boolean survey) {
        this.survey = survey;
        this.content = content;
    }

    public boolean isSurvey() {
        return survey;
    }

    @Nullable
    public Content getContent() {
        return content;
    }
}
