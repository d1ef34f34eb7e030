/*
 * One quality choice holding a key, a label (Quorify passes the quality's source string here) and
 * a description, plus an optional TextView for recoloring.
 */
package jp.dalrezo.sdk;

import android.widget.TextView;

public class QuorifyItem {
    /** 画質ID */
    private String key;
    /** ラベル */
    private String label;
    /** 画質説明 */
    private String description;
    /** UIへの表示反映用 */
    private TextView textView;

    QuorifyItem(String id, String label, String desc) {
        this.key = id;
        this.label = label;
        this.description = desc;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Does nothing until setTextView has bound a view.
     */
    public void setTextColor(int color) {
        if(this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public void setTextView(TextView v) {
        this.textView = v;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }
}
