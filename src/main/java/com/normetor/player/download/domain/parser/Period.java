package com.normetor.player.download.domain.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One Period of a DASH manifest: its adaptation sets.
 */
public class Period {
    /**
     * xs:duration, as in "PT1H2M3.5S": groups 10, 12 and 14 hold hours, minutes and seconds.
     */
    public static final Pattern DURATION_PATTERN = Pattern.compile(
            "^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?$");

    public final List<AdaptationSet> adaptationSets;

    public Period(ArrayList adaptationSets) {
        this.adaptationSets = Collections.unmodifiableList(adaptationSets);
    }
}
