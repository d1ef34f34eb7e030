/*
 * A vertical container that inflates a horizontal RecyclerView shelf. On first construction it
 * gets its dependencies injected. It uses the Jack component's background colour when one is
 * provided. It forwards viewport changes to direct children that track impressions, notifying each
 * child whether it is on screen. It also saves and restores the RecyclerView layout manager's
 * state alongside the base view state, using its own parcelable state class.
 */
package com.lanretix.pass.launcher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanretix.android.smartpass.ComponentFactory;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.integration.jack.JackComponent;
import com.lanretix.pass.launcher.osusume.ImpressionTracker;
import com.lanretix.smartpass.feature.FeatureSettings;

@SuppressLint("NonConstantResourceId")
public final class DailyContentsView extends InjectableLinearLayout implements ImpressionTracker {

    public FeatureSettings featureSettings;

    public final RecyclerView recyclerView;

    public Parcelable scrollState;

    public interface OnScrollListener {
    }

    public interface OnVisibilityChangedListener {
    }

    public interface Listener {
    }

    /**
     * Carries the base view state plus the layout manager's state, so scroll position survives a
     * save and restore.
     */
    public static class RecyclerViewSaveState extends View.BaseSavedState implements Parcelable {
        public static final Parcelable.Creator<RecyclerViewSaveState> CREATOR = new Parcelable.Creator<RecyclerViewSaveState>() {
            @Override
            public final RecyclerViewSaveState createFromParcel(Parcel parcel) {
                RecyclerViewSaveState recyclerViewSaveState = new RecyclerViewSaveState(parcel);
                // The superclass constructor reads the base state first, so the nested state must
                // be read next, matching the order written in writeToParcel.
                recyclerViewSaveState.layoutManagerState = parcel.readParcelable(RecyclerViewSaveState.class.getClassLoader());
                return recyclerViewSaveState;
            }

            @Override
            public final RecyclerViewSaveState[] newArray(int size) {
                return new RecyclerViewSaveState[size];
            }
        };

        public Parcelable layoutManagerState;

        public RecyclerViewSaveState(Parcel parcel) {
            super(parcel);
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeParcelable(this.layoutManagerState, flags);
        }

        /**
         * Used when saving, wrapping the state returned by the superclass.
         */
        public RecyclerViewSaveState(Parcelable parcelable) {
            super(parcelable);
        }
    }

    public DailyContentsView(Context context) {
        super(context, null, 0, 0);
        // The injected flag keeps injection to once per instance.
        if (!injected) {
            injected = true;
            ((DailyContentsViewInjector) generatedComponent()).injectDailyContentsView(this);
        }
        // 1 is the vertical orientation constant.
        setOrientation(1);
        SmapassApplication smapassApplication = (SmapassApplication) context.getApplicationContext();
        JackComponent component = ComponentFactory.getJackComponent(smapassApplication, context);
        // Without a colour from the component, the layout keeps whatever background it has.
        if (component.getBackgroundColor() != null) {
            setBackgroundColor(component.getBackgroundColor().intValue());
        }
        // The inflated layout is attached as this view's children, and the list is looked up from
        // it just after.
        View.inflate(context, R.layout.shelf_horizontal_daily_contents, this);
        this.recyclerView = (RecyclerView) findViewById(R.id.list);
        // Orientation 0 is horizontal, and false keeps items in normal rather than reversed order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
    }

    @Override
    public final void onOutOfView() {
        // Every direct child that tracks impressions is told it is out of view, and other children
        // are skipped.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof ImpressionTracker) {
                ((ImpressionTracker) childAt).onOutOfView();
            }
        }
    }

    @Override
    public final void onViewportChanged(Rect rect) {
        // This view's bounds are taken in its parent's coordinates, while each child's hit rect is
        // relative to this view.
        Rect rect2 = new Rect();
        getHitRect(rect2);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof ImpressionTracker) {
                Rect rect3 = new Rect();
                childAt.getHitRect(rect3);
                // Children with zero width or height get neither call.
                if (rect3.width() > 0 && rect3.height() > 0) {
                    // Move the child's bounds into the same coordinates as the viewport.
                    rect3.offset(rect2.left, rect2.top);
                    if (Rect.intersects(rect, rect3)) {
                        ((ImpressionTracker) childAt).onViewportChanged(rect);
                    } else {
                        ((ImpressionTracker) childAt).onOutOfView();
                    }
                }
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // State of any other type is ignored entirely, including the superclass's part.
        if (parcelable instanceof RecyclerViewSaveState) {
            RecyclerViewSaveState recyclerViewSaveState = (RecyclerViewSaveState) parcelable;
            super.onRestoreInstanceState(recyclerViewSaveState.getSuperState());
            // The constructor always sets a layout manager, so the state has a target to restore
            // into.
            this.recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewSaveState.layoutManagerState);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        RecyclerViewSaveState recyclerViewSaveState = new RecyclerViewSaveState(onSaveInstanceState);
        recyclerViewSaveState.layoutManagerState = this.recyclerView.getLayoutManager().onSaveInstanceState();
        return recyclerViewSaveState;
    }
}
