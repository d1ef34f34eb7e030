/*
 * Gson model of a label. The first "&"-separated part of color is parsed as the display color, and
 * an "&Unboxed" part marks the label as unboxed. Labels compare by priority, smallest first.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class Label implements Comparable<Label> {
    private static final String TAG = "Label";

    private static final String DIVIDER = "&";
    private static final String UNBOXED = DIVIDER + "Unboxed";

    @SerializedName("title")
    public String title = "";

    @SerializedName("color")
    public String color = null;

    @SerializedName("priority")
    public int priority;

    public int getColor() {
        // Black is returned when color is empty or its first part is rejected by Color.parseColor.
        int backgroundColor = Color.BLACK;
        if (TextUtils.isEmpty(color)) {
            return backgroundColor;
        }
        // For example, "#FF0000&Unboxed" gives "#FF0000" in colorList[0], so the label is red, and
        // isUnboxed returns true.
        final String[] colorList = color.split(DIVIDER);
        try {
            backgroundColor = Color.parseColor(colorList[0]);
        } catch (IllegalArgumentException e) {
            // NOP
        }
        return backgroundColor;
    }

    /**
     * アンボックスか判断.
     * 
     * @return trueはアンボックス、falseはアンボックスではない
     */
    public boolean isUnboxed() {
        return color != null && color.contains(UNBOXED);
    }

    @Override
    public int compareTo(@NonNull Label o) {
        return this.priority - o.priority;
    }
}
