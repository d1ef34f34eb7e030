/*
 * Builds the quality choices for playback from per-quality source strings, skipping null or empty
 * ones, and lets callers look items up by position or key and reset their label colors.
 */
package jp.dalrezo.sdk;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 画質選択宣言クラス Quorify
 */
public class Quorify {
    public static String QUALITY_HIGHEST       = "0";
    public static String QUALITY_LOW        = "1";
    public static String QUALITY_STANDARD   = "2";
    public static String QUALITY_HIGH       = "3";
    private ArrayList<QuorifyItem> items = new ArrayList<QuorifyItem>();

    /**
     * Items are added in the fixed order highest, high, standard, low, so index 0 is the best
     * quality available; with only std and low given, index 0 has key "2" and index 1 has key "1".
     */
    public Quorify(String std, String best, String high, String low, String dash_std, String dash_high) {
        if(best != null && !best.equals("")) {
            this.items.add(new QuorifyItem(QUALITY_HIGHEST, best, "最高画質"));
        }
        if(high != null && !high.equals("")) {
            this.items.add(new QuorifyItem(QUALITY_HIGH, high, "高画質"));
        }
        if(std != null && !std.equals("")) {
            this.items.add(new QuorifyItem(QUALITY_STANDARD, std, "標準画質"));
        }
        if(low != null && !low.equals("")) {
            this.items.add(new QuorifyItem(QUALITY_LOW, low, "低画質"));
        }
    }

    public ArrayList<QuorifyItem> getItems() {
        return this.items;
    }
    public QuorifyItem getItem(int index) {
        return this.items.get(index);
    }
    /**
     * Linear search by key; returns null when no item matches, for example QUALITY_HIGH when high
     * was empty.
     */
    public QuorifyItem findItem(String key) {
        QuorifyItem item = null;
        if(this.items == null) {
            return null;
        }
        for(int i = 0; i < this.items.size(); i++) {
            item = this.items.get(i);
            if(item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }
    /**
     * Turns every bound label white; items without a TextView are skipped by setTextColor.
     */
    public void resetColors() {
        for(int i = 0; i < this.items.size(); i++) {
            QuorifyItem item = this.items.get(i);
            item.setTextColor(Color.WHITE);
        }
    }
}
