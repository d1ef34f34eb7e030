/*
 * Holds one stamp entry read by Gson from JSON, with field initializers giving defaults for
 * priority and text color. getPriority folds any value outside 1..255 to 255. isValid requires
 * mode "1" plus a non-empty background and position.
 */
package com.lanretix.pass.launcher.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Stamp {
    @SerializedName("id")
    private int id;
    @SerializedName("background")
    private String background;
    @SerializedName("position")
    private String position;
    /**
     * 0xFF is 255, the same value getPriority falls back to.
     */
    @SerializedName("priority")
    private int priority = 0xFF;
    @SerializedName("textColor")
    private String textColor = "#FFFFFF";
    @SerializedName("text")
    private String text;
    @SerializedName("fontstyle")
    private String fontStyle;
    @SerializedName("mode")
    private String mode;

    public String getText() {
        return text;
    }

    public String getPosition() {
        return position;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        // Example: 0 or 300 both read as 255 while 5 stays 5, so out-of-range stamps sort after
        // every valid priority.
        return priority >= 1 && priority <= 255 ? priority : 255;
    }

    public String getMode() {
        return mode;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackground() {
        return background;
    }

    public boolean isBold() {
        // Only the exact lowercase "bold" counts; null or any other case gives false.
        return TextUtils.equals(fontStyle, "bold");
    }

    public boolean isValid() {
        ModeType modeType = ModeType.fromValue(getMode());

        // fromValue returns null for anything but "0" or "1", including null, so only "1" (Top)
        // passes this check.
        if (modeType == null || modeType == ModeType.None) {
            return false;
        } else if (TextUtils.isEmpty(getMode())) {
            return false;
        } else if (TextUtils.isEmpty(getBackground())) {
            return false;
        } else if (TextUtils.isEmpty(getPosition())) {
            return false;
        }

        return true;
    }

    /**
     * Maps the mode string to a kind: "0" is None and "1" is Top.
     */
    enum ModeType {
        None("0"),
        Top("1");

        private final String value;

        ModeType(String value) {
            this.value = value;
        }

        String getValue() {
            return value;
        }

        @Nullable
        public static ModeType fromValue(String kind) {
            ModeType modeType = null;

            for (ModeType t : ModeType.values()) {
                if (TextUtils.equals(kind, t.getValue())) {
                    modeType = t;
                    break;
                }
            }

            return modeType;
        }
    }
}
