/*
 * Holds an unmodifiable view over the caller's period list, so later changes to that list show
 * through. The base URL is not kept.
 */
package com.normetor.player.download.domain.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPresentationDescription {
    public final List<Period> periods;

    public MediaPresentationDescription(String baseUrl, ArrayList periods) {
        if (baseUrl != null && !baseUrl.startsWith("http://")) {
            baseUrl.startsWith("https://");
        }
        this.periods = Collections.unmodifiableList(periods);
    }
}
