/*
 * Fills a row of up to ten navigation slots and an optional "more" entry from a server navigation
 * response. bindNavigation shows or hides the whole row, then walks the ten slot views, passing
 * each filled slot to bindItem with its item and any stamp the menu holds for it. bindItem sets
 * the icon, the tap callback and the stamp badge. Taps go out through the two listener interfaces.
 * The bound fields are set only once inflation finishes, so bindNavigation must come after that.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.model.GlobalMenu;
import com.lanretix.pass.launcher.model.Stamp;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.List;

public class GlobalNavigationView extends LinearLayout
{
    @BindView
    ViewGroup mMoreLayout;

    @BindView
    TextView mMoreView;

    @BindViews
    List<View> mLayoutNavigationList;

    public GlobalNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    void bindNavigation
            (
                    VersionResponse.GlobalNavigation globalNavigation,
                    final OnClickListener listener,
                    final OnClickMoreListener moreListener,
                    final GlobalMenu globalMenu
            ) {
        // A null item list hides the whole row, "more" entry included, and leaves the slots as
        // they were.
        if (globalNavigation.getItems() == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Slots past the item count become INVISIBLE, not GONE, so they keep their space; items
        // past the tenth are not shown.
        for (int i = 0; i < 10; ++i) {
            if (globalNavigation.getItems().size() > i) {
                Stamp stamp = null;
                if (globalMenu != null) {
                    // Stamps are keyed by the 1-based slot number as text, so slot index 0 looks
                    // up "1".
                    String stampNum = String.valueOf(i + 1);
                    stamp = globalMenu.findStamp(stampNum);
                }
                mLayoutNavigationList.get(i).setVisibility(View.VISIBLE);
                bindItem(mLayoutNavigationList.get(i), globalNavigation.getItems().get(i), listener, stamp);
            } else {
                mLayoutNavigationList.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // A null preference counts as not 5G home; the "more" entry below needs that, plus a
        // non-null, enabled More.
        Boolean is5GHome = PreferenceUtil.isHome5g(getContext());
        if (is5GHome == null) {
            is5GHome = false;
        }

        VersionResponse.GlobalNavigation.More more = globalNavigation.getMore();
        if (more != null && more.isEnable() && !is5GHome) {
            mMoreLayout.setVisibility(View.VISIBLE);
            mMoreView.setText(getContext().getString(R.string.global_navigation_more, more.getName()));
            mMoreView.setOnClickListener((notUsed) -> notifyMoreClick(moreListener, more, notUsed));
        } else {
            mMoreLayout.setVisibility(View.GONE);
        }
    }

    private static void notifyMoreClick(OnClickMoreListener listener, VersionResponse.GlobalNavigation.More more, View view) {
        listener.onClickMore(more);
    }

    /**
     * The icon is decoded straight from the item's file path, and the slot is tappable only when
     * the item's URL is non-empty.
     */
    private void bindItem(View view, VersionResponse.GlobalNavigation.Item item, final OnClickListener listener, Stamp stamp)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(item.getFilePath());
        ImageView image = (ImageView)view.findViewById(R.id.image_navigation);
        image.setImageBitmap(bitmap);

        if (!TextUtils.isEmpty(item.getUrl(getContext()))) {
            view.setOnClickListener((notUsed) -> notifyItemClick(listener, item, notUsed));
        } else {
            // Clearing the listener stops a rebound slot from reporting taps with a stale item.
            view.setOnClickListener(null);
        }

        TextView stampView = (TextView)view.findViewById(R.id.stamp);
        if(stamp != null && stamp.isValid()) {
            stampView.findViewById(R.id.stamp).setVisibility(View.VISIBLE);
            stampView.setText(stamp.getText());
            // A drawable name with no match yields 0, and setBackgroundResource(0) removes the
            // background.
            int resources = getResources().getIdentifier(stamp.getBackground(), "drawable", "com.lanretix.android.smartpass");
            stampView.setBackgroundResource(resources);
            // An unparsable color string is swallowed, leaving the earlier text color.
            try {
                int testColor = Color.parseColor(stamp.getTextColor());
                stampView.setTextColor(testColor);
            } catch(Exception e){
            }

            // Padding in dp follows text length: empty text or 1 to 2 characters give 6; 3 to 6
            // characters give 6 - (length - 3), so 4 gives 5 and 6 gives 3; longer text gives 3.
            int addMarginDp = 0;
            if (TextUtils.isEmpty(stamp.getText())) {
                addMarginDp = 6;
            } else {
                addMarginDp = 3;
                if (stamp.getText().length() <= 6 && stamp.getText().length() > 2) {
                    addMarginDp = 6 - (stamp.getText().length() - addMarginDp);
                } else if (stamp.getText().length() < 3) {
                    addMarginDp = 6;
                }
            }
            stampView.setPadding((int)dpToPx(addMarginDp, getContext()), 0,
                    (int)dpToPx(addMarginDp, getContext()), 0);

            // Bold face and letter spacing need Lollipop or later and a bold stamp; otherwise the
            // default face undoes any bold from an earlier bind.
            if(android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT && stamp.isBold()) {
                stampView.setTypeface(Typeface.DEFAULT_BOLD);
                if(android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
                    stampView.setLetterSpacing(0.02f);
                }
            } else {
                stampView.setTypeface(Typeface.DEFAULT);
            }
        }else{
            stampView.findViewById(R.id.stamp).setVisibility(View.GONE);
        }
    }

    private static void notifyItemClick(OnClickListener listener, VersionResponse.GlobalNavigation.Item item, View view) {
        listener.onClick(item);
    }

    public interface OnClickListener
    {
        void onClick(VersionResponse.GlobalNavigation.Item item);
    }

    public interface OnClickMoreListener
    {
        void onClickMore(VersionResponse.GlobalNavigation.More more);
    }

    /**
     * Multiplies by screen density, so 6 dp at density 2.0 gives 12.0 px, and the int cast at the
     * caller drops any fraction.
     */
    public static float dpToPx(float dp, Context context){
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
