/*
 * Gson model of a global menu's stamps. findSpeechBalloonFromPosition picks one stamp for a
 * position: it keeps the stamps at that position, then those tied at the lowest priority, then
 * those tied at the lowest id, and returns the first. Priority is read through getPriority, which
 * treats out-of-range values as 255. Stamp maps its background name to a drawable and decides
 * visibility from its mode.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.android.smartpass.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalMenu {

    /**
     * Stays null when the key is missing, and findAllStampFromPosition then returns an empty list.
     */
    @SerializedName("stamp")
    private List<Stamp> stampList = null;

    /**
     * Returns null when no stamp has the position. For example, stamps at the position with
     * (priority 2, id 9), (1, 5) and (1, 3) narrow to the two priority-1 stamps, which sort as id
     * 3 then 5, so id 3 is returned.
     */
    @Nullable
    public Stamp findSpeechBalloonFromPosition(@NonNull final String position) {
        List<Stamp> result = findAllStampFromPosition(position);
        if (result != null && !result.isEmpty()) {
            result = findAllStampFromPriority(result);
        }
        if (result != null && !result.isEmpty()) {
            result = findAllStampFromId(result);
        }
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }


    @NonNull
    private List<Stamp> findAllStampFromId(final List<Stamp> list) {
        final ArrayList<Stamp> listTmp = new ArrayList<>();
        for (final Stamp stamp : list) {
            if (stamp.getId() == list.get(0).getId()) {
                listTmp.add(stamp);
            }
        }
        return listTmp;
    }

    @NonNull
    private List<Stamp> findAllStampFromPosition(final String position) {
        final List<Stamp> stampList = new ArrayList<>();
        if (this.stampList == null) {
            return stampList;
        }
        for (final Stamp stamp : this.stampList) {
            if (TextUtils.equals(stamp.getPosition(), position)) {
                stampList.add(stamp);
            }
        }
        // The sort is stable, so stamps with equal priority keep their response order.
        Collections.sort(stampList, GlobalMenu::compareByPriority);
        return stampList;
    }

    @NonNull
    private List<Stamp> findAllStampFromPriority(@NonNull final List<Stamp> list) {
        final List<Stamp> listTmp = new ArrayList<>();
        for (final Stamp stamp : list) {
            // The list arrives sorted by priority, so get(0) holds the lowest priority and only
            // stamps tied with it stay.
            if (stamp.getPriority() == list.get(0).getPriority()) {
                listTmp.add(stamp);
            }
        }
        Collections.sort(listTmp, GlobalMenu::compareById);
        return listTmp;
    }

    public static int compareById(final Stamp s1, final Stamp s2) {
        return s1.getId() - s2.getId();
    }

    /**
     * getPriority keeps values between 1 and 255, so this subtraction can't overflow.
     */
    public static int compareByPriority(final Stamp s1, final Stamp s2) {
        return s1.getPriority() - s2.getPriority();
    }

    public static class Stamp {
        @SerializedName("id")
        private int id = 0;

        @SerializedName("position")
        private String position = null;

        @SerializedName("mode")
        private String mode = null;

        @SerializedName("background")
        private String background = null;

        @SerializedName("text")
        private String text = null;

        /**
         * White is used when the key is missing from the JSON.
         */
        @SerializedName("textColor")
        private String textColor = "#FFFFFF";

        /**
         * Default of 255, the last place in priority order.
         */
        @SerializedName("priority")
        private int priority = 255;

        @SerializedName("fontstyle")
        private String fontstyle = null;

        private static final String FONTSTYLE_BOLD = "bold";

        public int getId() {
            return id;
        }

        public String getPosition() {
            return position;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Returns 0, which is no drawable, for a null or unknown background name.
         */
        public int getBackgroundId() {
            if (TextUtils.equals(background, "rectangle_kaku")) {
                return R.drawable.rectangle_kaku;
            }
            if (TextUtils.equals(background, "rectangle_maru")) {
                return R.drawable.rectangle_maru;
            }
            return 0;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        /** 1～255の範囲以外の場合は255として処理 */
        public int getPriority() {
            return priority < 1 || priority > 255 ? 255 : priority;
        }

        public boolean isBold() {
            return TextUtils.equals(fontstyle, FONTSTYLE_BOLD);
        }

        /**
         * Only mode "1" (Top) can pass. A null or unknown mode gives a null ModeType, so the stamp
         * isn't shown. Background and position must also be non-empty.
         */
        public boolean isShow() {
            final ModeType modeType = ModeType.getModeType(getMode());
            return modeType != null && modeType != ModeType.None && !TextUtils.isEmpty(mode) &&
                    !TextUtils.isEmpty(background) && !TextUtils.isEmpty(position);
        }

        /**
         * Each constant's id is the mode string that maps to it through getModeType.
         */
        public enum ModeType {
            None("0"),
            Top("1");

            @NonNull
            private final String id;

            ModeType(@NonNull final String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            @Nullable
            public static GlobalMenu.Stamp.ModeType getModeType(@NonNull final String mode) {
                for (final GlobalMenu.Stamp.ModeType modeType : values()) {
                    if (TextUtils.equals(mode, modeType.getId())) {
                        return modeType;
                    }
                }
                return null;
            }
        }
    }
}
