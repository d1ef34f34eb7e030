/*
 * A FrameLayout that shows one chosen child and sets every other child to GONE.
 */
package com.lanretix.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 子ビューのうち一つだけを表示する
 */
public class ViewSwitcher extends FrameLayout {

	public ViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every child whose id matches is shown. If no child matches, all children end up hidden.
	 */
	public void switchChildById(int id) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			if (v.getId() == id) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An index that is negative or at least the child count hides every child.
	 */
	public void switchChildByIndex(int index) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			if (i == index) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}
}
