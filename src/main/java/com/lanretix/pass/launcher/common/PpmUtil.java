/*
 * Turns policy text, delivered as a JSON tree of HTML-like nodes, into styled TextViews inside a
 * given LinearLayout. populatePolicies parses each matching policy with Gson into Child nodes,
 * wraps them in a synthetic root and walks the tree. The walk fills a flat list of Element
 * buffers: a details tag opens a new buffer, and a summary tag sends text into that buffer's
 * summary. Each buffer then becomes either a collapsible section with a clickable header or a
 * plain TextView. The static title size, bullet text and bullet width are set at the start of
 * populatePolicies and read by the span helpers and the bullet span, so they only hold values
 * after that call.
 */
package com.lanretix.pass.launcher.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.http.sotappm.PpmResponse;

import java.util.ArrayList;
import java.util.List;

public class PpmUtil
{

    /**
     * Pixel size for title text, read from resources on each populatePolicies call and used by
     * applyAbsoluteSize.
     */
    private static int titleTextSize;
    /**
     * Width in pixels of bulletText, measured with the policy text view's paint; both list-item
     * margin spans indent by this amount.
     */
    private static int bulletWidth;
    /**
     * Bullet string from resources. On Android M and later it is prefixed to list items as text;
     * below M, ItemizeLeadingMarginSpan draws it.
     */
    private static String bulletText;
    /**
     * Platform line separator, appended for br and li tags and matched when trimming leading and
     * trailing breaks.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * ポリシー表示用の利用規約を編集します
     * @param policies 規約テキスト
     * @param container 親コンテナ
     * @param listener 要素の開閉リスナ
     */
    public static void populatePolicies(@Nullable final List<PpmResponse.Policy> policies, @NonNull final LinearLayout container, @Nullable final Listener listener) {

        // For a null or empty list nothing is added, and the static resource fields keep their
        // previous values.
        if (policies == null || policies.isEmpty()) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(container.getContext());

        titleTextSize = container.getContext().getResources().getDimensionPixelSize(R.dimen.ppm_title_text);
        bulletText = container.getContext().getString(R.string.privacy_policy_point);

        // Inflated only to measure the bullet with the same paint the real policy views use; it is
        // never added to the container.
        final TextView textView = (TextView)inflater.inflate(R.layout.include_ppm_text, container, false);
        textView.setText(bulletText);
        bulletWidth = Math.round(Layout.getDesiredWidth(textView.getText(), textView.getPaint()));

        for (final PpmResponse.Policy policy : policies) {

            // Only policies whose kiyaku code equals Y001B are rendered; others, and ones with
            // empty text, are skipped.
            if (!TextUtils.equals("Y001B", policy.getKiyakuCode())) {
                continue;
            }

            if (TextUtils.isEmpty(policy.getKiyakuText())) {
                continue;
            }

            // The kiyaku text is a JSON array of nodes. They become children of a root with an
            // empty tag name, which matches no case in collectTag, so only the children produce
            // output.
            final List<Child> children = new Gson().fromJson(policy.getKiyakuText(), new TypeToken<ArrayList<Child>>(){}.getType());

            final Child rootChild = new Child();
            rootChild.type = "element";
            rootChild.tagName = "";
            rootChild.children = children;

            final List<Element> elements = new ArrayList<>();
            // Starts outside any summary; collectElements seeds the list with a plain Element, so
            // text before the first details tag lands in that first buffer.
            rootChild.collectElements(elements, false);

            for (final Element element : elements) {

                if (element.isDetails) {
                    final View section = inflater.inflate(R.layout.include_ppm_section, container, false);

                    final TextView summary = (TextView)section.findViewById(R.id.text_summary);
                    summary.setText(element.summaryText);

                    final ViewGroup details = (ViewGroup)section.findViewById(R.id.layout_details);

                    summary.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Toggles on the current visibility. A hidden panel is shown and the
                            // arrow drawable swapped, a shown one is hidden again, and the
                            // listener receives the new state.
                            final boolean toExpand = details.getVisibility() != View.VISIBLE;

                            if (toExpand) {
                                details.setVisibility(View.VISIBLE);
                                summary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pulldown_turned_selector, 0);
                            } else {
                                details.setVisibility(View.GONE);
                                summary.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pulldown_selector, 0);
                            }

                            if (listener != null) {
                                listener.onExpandChanged(toExpand);
                            }
                        }
                    });

                    final TextView textview = (TextView)inflater.inflate(R.layout.include_ppm_text, container, false);

                    // 先頭の改行を取り除く
                    final int lineSeparatorLength = lineSeparator.length();
                    int leadingEnd;
                    // Steps one character at a time, comparing a separator-length window. With a
                    // one-character separator, "\n\nText" stops at 2, and those two characters are
                    // then deleted.
                    for (leadingEnd = 0; leadingEnd < element.contentText.length(); leadingEnd++) {
                        final CharSequence head = element.contentText.subSequence(leadingEnd, leadingEnd + lineSeparatorLength);
                        if (!TextUtils.equals(lineSeparator, head)) {
                            break;
                        }
                    }

                    if (leadingEnd != 0) {
                        element.contentText.delete(0, leadingEnd);
                    }

                    textview.setText(element.contentText);
                    textview.setMovementMethod(LinkMovementMethod.getInstance());
                    details.addView(textview);

                    container.addView(section);
                } else {
                    final int genericLength = element.contentText.length();

                    // Removes a separator that sits just before the final character. With a
                    // one-character separator, "abc\n\n" (length 5) matches at 3..4 and becomes
                    // "abc\n", so one trailing break remains.
                    if (genericLength > lineSeparator.length() && TextUtils.equals(element.contentText.subSequence(genericLength - lineSeparator.length() - 1, genericLength - 1), lineSeparator)) {
                        element.contentText.delete(genericLength - lineSeparator.length() - 1, genericLength - 1);
                    }

                    final TextView genericTextView = (TextView)inflater.inflate(R.layout.include_ppm_text, container, false);
                    genericTextView.setText(element.contentText);
                    genericTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    container.addView(genericTextView);
                }
            }
        }
    }

    /**
     * Key/value pair of a node attribute as read by Gson; only the href key is used, by applyLink.
     */
    static class Attribute
    {

        @SerializedName("key")
        String key;

        @SerializedName("value")
        String value;

        @Override
        public String toString()
        {
            return "Attribute{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * One node of the policy tree. Nodes of type "element" carry a tag name, attributes and
     * children, nodes of type "text" carry content, and collectElements ignores other types.
     */
    static class Child
    {

        @SerializedName("type")
        String type;

        @SerializedName("tagName")
        String tagName;

        @SerializedName("attributes")
        List<Attribute> attributes;

        @SerializedName("children")
        List<Child> children;

        @SerializedName("content")
        String content;

        /**
         * Appends text to either the summary or the content buffer of the last Element.
         * summaryOrNot is passed down, so everything under a summary tag goes to the summary.
         */
        private void collectElements(@NonNull final List<Element> elements, final boolean summaryOrNot)
        {
            if (elements.isEmpty()) {
                elements.add(new Element());
            }

            switch (type) {
                case "element":
                    collectTag(elements, summaryOrNot);
                    break;
                case "text":
                    final Element current = elements.get(elements.size() - 1);
                    if (summaryOrNot) {
                        appendContent(current.summaryText);
                    } else {
                        appendContent(current.contentText);
                    }
                    break;
            }
        }

        private void appendContent(@NonNull final SpannableStringBuilder spannable)
        {
            spannable.append(content);
        }

        private void collectTag(@NonNull final List<Element> elements, boolean summaryOrNot)
        {
            // A details tag pushes a new Element that receives its subtree. Nothing is popped when
            // the tag ends, so later siblings also append to it until the next details tag. A
            // summary tag sets the flag only for its own subtree, because the parameter is a local
            // copy.
            switch (tagName) {
                case "details":
                    final Element element = new Element();
                    element.isDetails = true;
                    elements.add(element);
                    break;
                case "summary":
                    summaryOrNot = true;
                    break;
            }

            final Element current = elements.get(elements.size() - 1);

            final SpannableStringBuilder spannable = summaryOrNot ? current.summaryText : current.contentText;
            // Start offset for this tag's span. Everything the children append after this point,
            // plus the bullet for li, is covered by it.
            final int from = spannable.length();

            // On Android M and later the bullet is real text at the start of the item; below M it
            // is drawn in the margin instead.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && TextUtils.equals(tagName, "li")) {
                spannable.append(bulletText);
            }

            // Children must be walked before the spans are applied, because each apply method
            // takes the buffer's current length as the span end.
            collectChildren(elements, summaryOrNot);

            switch (tagName) {
                case "a":
                    applyLink(spannable, from, attributes);
                    break;
                case "b":
                    // Bold for b is applied only from KitKat on, whereas title text is bolded on
                    // every version.
                    if (PpmUtil.isAtLeastKitKat()) {
                        applyBold(spannable, from);
                    }
                    break;
                case "br":
                    appendLineBreak(spannable);
                    break;
                case "li":
                    // The margin is set before the line break is appended, so the span ends at the
                    // item text and the separator lies outside it.
                    applyLeadingMargin(spannable, from);
                    appendLineBreak(spannable);
                    break;
                case "title":
                    applyAbsoluteSize(spannable, from);
                    applyBold(spannable, from);
                    break;
                case "ul":
                    // Drops the buffer's last character. When the list ends with an li child, this
                    // is the end of the separator that li appended.
                    final int to = spannable.length();
                    spannable.delete(to - 1, to);
                    break;
                case "u":
                    applyUnderline(spannable, from);
                    break;
            }
        }

        private void collectChildren(@NonNull final List<Element> elements, final boolean summaryOrNot)
        {
            if (children == null) {
                return;
            }

            for (final Child child : children) {
                child.collectElements(elements, summaryOrNot);
            }
        }

        /**
         * Each apply method does nothing when the tag produced no text (from equals the current
         * length), so no empty span is set.
         */
        private void applyAbsoluteSize(@NonNull final SpannableStringBuilder spannable, final int from)
        {
            final int to = spannable.length();

            if (from == to) {
                return;
            }

            spannable.setSpan(new AbsoluteSizeSpan(titleTextSize), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private void applyBold(@NonNull final SpannableStringBuilder spannable, final int from)
        {
            final int to = spannable.length();

            if (from == to) {
                return;
            }

            spannable.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private void applyUnderline(@NonNull final SpannableStringBuilder spannable, final int from)
        {
            final int to = spannable.length();

            if (from == to) {
                return;
            }

            spannable.setSpan(new UnderlineSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Links to the value of the first href attribute; with no attributes, no text or no href
         * the text is left plain.
         */
        private void applyLink(@NonNull final SpannableStringBuilder spannable, final int from, @Nullable final List<Attribute> attributes)
        {
            if (attributes == null) {
                return;
            }

            final int to = spannable.length();

            if (from == to) {
                return;
            }

            String link = null;

            for (final Attribute attribute : attributes) {
                if (TextUtils.equals(attribute.key, "href")) {
                    link = attribute.value;
                    break;
                }
            }

            if (link == null) {
                return;
            }

            spannable.setSpan(new URLSpan(link), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private void applyLeadingMargin(@NonNull final SpannableStringBuilder spannable, final int from)
        {
            final int len = spannable.length();

            if (from == len) {
                return;
            }

            // Below M the custom span both indents and draws the bullet. From M on, Standard
            // leaves the first line alone and indents the following lines by bulletWidth, so
            // wrapped lines line up after the appended bullet.
            if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
                spannable.setSpan(new ItemizeLeadingMarginSpan(), from, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new LeadingMarginSpan.Standard(0, bulletWidth), from, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private void appendLineBreak(@NonNull final SpannableStringBuilder spannable)
        {
            spannable.append(lineSeparator);
        }

        @Override
        public String toString()
        {
            return "Child{" +
                    "type='" + type + '\'' +
                    ", tagName='" + tagName + '\'' +
                    ", attributes=" + attributes +
                    ", children=" + children +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * Output buffer for one rendered block. isDetails marks a collapsible section whose
     * summaryText is the clickable header and contentText the hidden body; plain blocks use only
     * contentText.
     */
    private static class Element
    {
        private boolean isDetails = false;
        @NonNull
        private SpannableStringBuilder summaryText = new SpannableStringBuilder();
        @NonNull
        private SpannableStringBuilder contentText = new SpannableStringBuilder();
    }

    /**
     * Callback for section toggles; expanded is true when a section's details have just been
     * shown.
     */
    public interface Listener
    {

        void onExpandChanged(boolean expanded);
    }

    /**
     * Indents every line of a list item by bulletWidth and draws the bullet in that margin; used
     * only below Android M.
     */
    private static class ItemizeLeadingMarginSpan implements LeadingMarginSpan
    {

        @Override
        public int getLeadingMargin(final boolean first)
        {
            return bulletWidth;
        }

        @Override
        public void drawLeadingMargin(final Canvas c, final Paint p, final int x, final int dir, final int top, final int baseline, final int bottom, final CharSequence text, final int start, final int end, final boolean first, final Layout layout)
        {
            // Draws only on the line where this span begins, so each item gets one bullet. The
            // paint's color and style are restored afterwards because the same paint then draws
            // the text.
            if (((Spanned)text).getSpanStart(this) == start) {
                final Paint.Style style = p.getStyle();
                final int color = p.getColor();

                p.setColor(Color.BLACK);
                p.setStyle(Paint.Style.FILL);

                c.save();
                c.drawText(bulletText, x + dir, baseline, p);
                c.restore();

                p.setColor(color);
                p.setStyle(style);
            }
        }
    }

    /**
     * True from API 19 on; this gates bold styling of b tags.
     */
    public static boolean isAtLeastKitKat()
    {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
